/*
 * Fills the screen with one line of grey 14-size tip text, centred horizontally and 32dp below the
 * top; updateUI changes the text.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DensityUtil;

public class Item_Tip extends FrameLayout {
    TextView textView;

    public Item_Tip(Context context) {
        super(context);
        textView=WidgetFactory.createTextView(context,"",getResources().getColor(R.color.fzd_grey),14);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, DensityUtil.getPxPerDP() * 32, 0, 0);
        // The text view is sized to the whole screen, so the tip fills the frame rather than
        // wrapping its text.
        addView(textView,DensityUtil.getWidth(),DensityUtil.getHeight());
    }

    public void updateUI(String text){
        textView.setText(text);
    }
}
