package com.mibevio.ahu.act.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters: rows are found by position, so item and id default to nothing
 * and the position.
 */
public abstract class ParentAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
