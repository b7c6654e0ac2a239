/*
 * Message telling a list whether to fetch its data again and which position to scroll to. Both
 * values are fixed when it is created.
 */
package com.mibevio.ahu.act.event;

public class RefreshListViewEvent {
    private boolean regetData;
    private int scrollPos;

    public RefreshListViewEvent(boolean regetData, int scrollPos) {
        this.regetData = regetData;
        this.scrollPos = scrollPos;
    }

    public boolean isRegetData() {
        return regetData;
    }

    public int getScrollPos() {
        return scrollPos;
    }
}
