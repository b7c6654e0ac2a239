/*
 * Shows an organisation's forms as a column of blue text rows, rebuilt from scratch on each
 * setList call.
 */
package com.mibevio.ahu.component.NewChatBox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.model.Form;
import com.mibevio.ahu.util.DensityUtil;

import java.util.List;

/**
 * 组织的表单服务：每个表单一行，点击打开表单的链接
 */
public class ServicePanel extends LinearLayout {

    public ServicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<Form> list) {
        // Drops the old rows, so a second call replaces the list instead of appending to it; an
        // empty list leaves the panel empty.
        removeAllViews();
        for (Form form : list) {
            TextView row = new TextView(getContext());
            row.setText(form.getName());
            row.setTextColor(getResources().getColor(R.color.blue));
            // 16dp left and right and 10dp top and bottom, converted to pixels for this screen's
            // density.
            row.setPadding(DensityUtil.dip2px(16), DensityUtil.dip2px(10), DensityUtil.dip2px(16), DensityUtil.dip2px(10));
            // A click is handled by the ListenerFactory listener built from this form's DoUrl.
            row.setOnClickListener(ListenerFactory.createShareSmartListner(getContext(), form.getDoUrl()));
            addView(row);
        }
    }
}
