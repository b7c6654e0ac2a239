/*
 * Shows a vertical list of service icons. initUI inflates the container once, and updateUI
 * rebuilds its children from a list of Service objects. Each icon is created by
 * Service.createServiceIcon in the long-line style.
 */
package com.mibevio.ahu.act.activity.main.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.component.toolicon.NewIcon;
import com.mibevio.ahu.component.toolicon.NewIconLarge;
import com.mibevio.ahu.model.Service;

import java.util.List;

public class SmallToolLayout extends RelativeLayout {
    private LinearLayout rlTool;

    public SmallToolLayout(Context context) {
        super(context);
        initUI();
    }

    public SmallToolLayout(Context context, AttributeSet attributeSet) {
        super(context);
        initUI();
    }

    public void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_tool, this);
        rlTool = (LinearLayout) findViewById(R.id.rlTool);
    }

    public void updateUI(List<Service> serviceDoList) {
        // Clearing the container first means repeated calls replace the icons instead of adding to
        // them.
        rlTool.removeAllViews();
        for (Service service : serviceDoList) {
            NewIconLarge icon = Service.createServiceIcon(getContext(), service, NewIcon.IconType.LONG_LINE);
            // Only the first icon hides its divider, so dividers appear only between icons.
            if (rlTool.getChildCount() == 0)
                icon.hideDivide();
            rlTool.addView(icon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // An empty list leaves no children, so the whole container is hidden. A null list throws
        // in the loop above before this point.
        if (rlTool.getChildCount() == 0)
            rlTool.setVisibility(GONE);
        else
            rlTool.setVisibility(VISIBLE);
    }

}
