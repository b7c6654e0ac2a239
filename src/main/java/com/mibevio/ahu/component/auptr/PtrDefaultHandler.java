package com.mibevio.ahu.component.auptr;

/**
 * Told when a PtrFrameLayout starts refreshing; the frame lets the user pull whenever its content
 * is scrolled to the top.
 */
public abstract class PtrDefaultHandler {
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
