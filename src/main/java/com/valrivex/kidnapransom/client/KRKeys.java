/*
 * Defines the one rebindable key mapping that ClientSetup registers and polls each tick; both
 * strings are translation keys for the controls menu.
 */
package com.valrivex.kidnapransom.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class KRKeys {
    private KRKeys() {}

    public static final String CATEGORY = "key.categories.kidnapransom";

    /** Rebindable, default K. Opens the kidnapping tab screen. */
    public static final KeyMapping OPEN_TABS = new KeyMapping(
            "key.kidnapransom.open_tabs", InputConstants.Type.KEYSYM,
            InputConstants.KEY_K, CATEGORY);
}
