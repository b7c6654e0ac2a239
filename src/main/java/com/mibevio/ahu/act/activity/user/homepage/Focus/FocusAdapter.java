/*
 * Turns each User in a list into a User_Item row. The adapter holds the list it was given, not a
 * copy, and builds a fresh row on every getView call without reusing convertView.
 */
package com.mibevio.ahu.act.activity.user.homepage.Focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.model.dbmodel.User;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends ParentAdapter {

    private Context context;
    private List<User> list = new ArrayList<>();

    public FocusAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User_Item item = new User_Item(context);
        item.updateUI(list.get(position));
        return item;
    }

}
