// Stand-in for FastBle's BleException: the reason a connect or write failed.
package com.clj.fastble.exception;

/**
 * FastBle's BleException is abstract and carries a numeric code; this one holds only a
 * description.
 */
public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
