package com.valrivex.kidnapransom.down;

/** Lifecycle of a downed victim. */
public enum DownState {
    /** Fallen on the ground. */
    DOWNED,
    /** Taken captive. */
    CAPTIVE
}
