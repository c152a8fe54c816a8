/*
 * Holds one byte array item; the constructor and setter store the given array reference without
 * copying it.
 */
package com.solrerix.mapapp;

public class WaitDataDto {
    private byte[] waitDataItem;

    public WaitDataDto(byte[] waitDataItem){
        this.waitDataItem=waitDataItem;
    }
    public byte[] getWaitDataItem() {
        return waitDataItem;
    }

    public void setWaitDataItem(byte[] waitDataItem) {
        this.waitDataItem = waitDataItem;
    }
}
