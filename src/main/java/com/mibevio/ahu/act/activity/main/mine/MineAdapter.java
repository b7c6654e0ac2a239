/*
 * Supplies the two fixed rows of the "mine" list: a profile card for the user set through setUser,
 * then a tool list for the services set through setSmallList. Both setters must be called before
 * the list asks for views, because getView passes the values straight into each row's updateUI.
 */
package com.mibevio.ahu.act.activity.main.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.model.Service;
import com.mibevio.ahu.model.dbmodel.User;

import java.util.List;

public class MineAdapter extends ParentAdapter {
    private User user;
    private Context context;
    private List<Service> smallList;

    public void setUser(User user) {
        this.user = user;
    }

    public void setSmallList(List<Service> smallList) {
        this.smallList = smallList;
    }

    public MineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is built on every call and the recycled convertView is ignored. Any
        // position other than 0 or 1 would return convertView unchanged, but getCount never
        // reports more than two rows.
        if (position == 0) {
            Item_profilecard item_mine_top = new Item_profilecard(context);
            convertView = item_mine_top;
            item_mine_top.updateUI(user);
        } else if (position == 1) {
            SmallToolLayout item_tool = new SmallToolLayout(context);
            convertView = item_tool;
            item_tool.updateUI(smallList);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
