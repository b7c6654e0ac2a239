/*
 * Callback through which chooser cells report counts after toggles.
 */
package com.mibevio.ahu.act.activity.commom.imgchoose;

public interface OnPicCountChangeListener {
    public void onPicCountChange(int count);
}
