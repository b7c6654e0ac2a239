/*
 * Card whose content is a plain LinearLayout that holds one large service icon per Service; each
 * updateUI call removes every child and rebuilds the icons from the given list.
 */
package com.mibevio.ahu.act.activity.main.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mibevio.ahu.act.widget.CardLayout;
import com.mibevio.ahu.component.toolicon.NewIcon;
import com.mibevio.ahu.component.toolicon.NewIconLarge;
import com.mibevio.ahu.model.Service;

import java.util.List;

/**
 * 我的
 */
public class ToolLayout extends CardLayout<LinearLayout>{
    public ToolLayout(Context context) {
        super(context);
    }

    public ToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LinearLayout giveContentLayout() {
        return new LinearLayout(getContext());
    }


    public void updateUI(List<Service> serviceList){

        getContentLayout().removeAllViews();
        for(Service service : serviceList){
            NewIconLarge icon = Service.createServiceIcon(getContext(), service, NewIcon.IconType.LONG_LINE);
            // The child count is zero only before the first addView, so only the first icon hides
            // its divider.
            if(getContentLayout().getChildCount()==0){
                icon.hideDivide();
            }
            getContentLayout().addView(icon,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        }

    }

}
