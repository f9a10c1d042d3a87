// Stand-in for SDM Economy's net.sixik.sdmeconomy.utils.ErrorCodeStruct.
package net.sixik.sdmeconomy.utils;

/** A value together with the outcome that produced it (value is null on failure). */
public class ErrorCodeStruct<T> {
    public final T value;
    public final ErrorCodes codes;

    public ErrorCodeStruct(T value, ErrorCodes codes) {
        this.value = value;
        this.codes = codes;
    }
}
