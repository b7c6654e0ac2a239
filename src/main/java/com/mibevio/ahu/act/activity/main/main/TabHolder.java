/*
 * Wraps one bottom tab and its page. It takes the icon, label, count badge and dot out of a
 * RelativeLayout by child position and creates the tab's Fragment once from the Tab's type.
 * Callers then change the selection and unread state through the update methods, which only touch
 * these four views.
 */
package com.mibevio.ahu.act.activity.main.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.act.activity.main.discover.DiscoverFragment;
import com.mibevio.ahu.act.activity.main.mine.MineFrament;
import com.mibevio.ahu.act.activity.main.square.SquareFragment;
import com.mibevio.ahu.model.Tab;
import com.mibevio.ahu.util.ImageDisplayUtil;

public class TabHolder {
    private TextView redotNumber;
    private ImageView redot;
    private Tab tab;
    private ImageView btIcon;
    private TextView indicator;
    private Fragment fragment;


    /**
     * The children must be in the order icon, label, number badge, dot; any other order breaks
     * these casts.
     */
    public TabHolder(RelativeLayout rl, Tab tab) {
        btIcon = (ImageView) rl.getChildAt(0);
        indicator = (TextView) rl.getChildAt(1);
        redotNumber = (TextView) rl.getChildAt(2);
        redot = (ImageView) rl.getChildAt(3);
        this.tab = tab;
        fragment = createFragmentByType(tab.getType());
    }


    /**
     * Shows a number or a dot, never both. A count of 5 with needNumber shows "5" and hides the
     * dot, without needNumber it shows only the dot, and zero or a negative count hides both.
     * INVISIBLE keeps their layout space.
     */
    public void updateUnreadCount(int unreadCount, boolean needNumber) {
        if (unreadCount > 0) {
            if (needNumber) {
                redotNumber.setVisibility(View.VISIBLE);
                redotNumber.setText(unreadCount + "");
                redot.setVisibility(View.INVISIBLE);
            } else {
                redotNumber.setVisibility(View.INVISIBLE);
                redot.setVisibility(View.VISIBLE);
            }
        } else {
            redotNumber.setVisibility(View.INVISIBLE);
            redot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The label text is set again on every call, and the icon URL is chosen by the selection
     * state.
     */
    public void updateSelected(boolean isSelected) {
        indicator.setText(tab.getName());
        indicator.setSelected(isSelected);

        if (isSelected) {
            ImageDisplayUtil.displaySquareSmall(btIcon, tab.getIconSelectedUrl());
        } else {
            ImageDisplayUtil.displaySquareSmall(btIcon, tab.getIconUnselectedUrl());
        }
    }

    public Fragment getFragment() {
        return fragment;
    }


    public Tab getTab() {
        return tab;
    }

    /**
     * Types 1 to 4 map to fixed pages, and any other type yields an empty Fragment, so getFragment
     * never returns null.
     */
    private Fragment createFragmentByType(int type) {
        Fragment fragment = null;
        switch (type) {
            case 1:
                fragment = new SquareFragment();
                break;
            case 2:
                fragment = new ComFragment();
                break;
            case 3:
                fragment = new DiscoverFragment();
                break;
            case 4:
                fragment = new MineFrament();
                break;
            default:
                fragment = new Fragment();
        }
        return fragment;
    }


}
