// Stand-in for SDM Economy's net.sixik.sdmeconomy.utils.ErrorCodeStruct.
package net.sixik.sdmeconomy.utils;

public class ErrorCodeStruct<T> {
    public final T value;
    public final ErrorCodes codes;

    public ErrorCodeStruct(T value, ErrorCodes codes) {
        this.value = value;
        this.codes = codes;
    }
}
