/*
 * Message carrying a single list position, fixed at construction and read back through
 * getPosotion.
 */
package com.mibevio.ahu.act.event;

public class ResendMessageEvent {
    private int posotion;

    public ResendMessageEvent(int posotion) {
        this.posotion = posotion;
    }

    public int getPosotion() {
        return posotion;
    }
}
