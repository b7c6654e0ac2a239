/*
 * Abstract tile view for one Service entry, built by the constructor in a fixed order. Subclasses
 * inflate their layout and set the view fields in localCommonInition; then the title colour is
 * applied, clicks on ripple are wired, and childSpecialTask runs only when getOverrride() is 0. A
 * click calls availableClick or unavailableClick depending on the service's available flag.
 */
package com.mibevio.ahu.component.toolicon;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.act.widget.DotGroup2;
import com.mibevio.ahu.model.Service;
import com.mibevio.ahu.util.DensityUtil;

public abstract class NewIcon extends RelativeLayout {
    public static enum IconType{
        LONG_LINE,BIG_SQUARE,SMALL_LINE,NEWS;
    }

    protected Service toolInfo;
    protected IconType iconType;

    protected TextView mTitle;
    protected TextView mContent;
    protected ImageView mIcon;
    protected ImageView mRedot;
    protected ImageView mDivide;
    protected RelativeLayout ripple;
    protected ViewPager viewPager;
    protected DotGroup2 dotGroup;


    View.OnClickListener onIconClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isAvailable()) {
                availableClick();
            } else {
                unavailableClick();
            }
        }
    };
    protected int mScrnWidth;
    protected int mScrnHeight;


    public NewIcon(Context context, Service ti, IconType type) {
        super(context);
        this.toolInfo = ti;
        this.iconType = type;
        mScrnWidth  = DensityUtil.getWidth();
        mScrnHeight  = DensityUtil.getHeight();
        // Runs from this superclass constructor, before any subclass field initializers, so
        // implementations must not rely on their own initialized fields.
        localCommonInition();
        try{
            // A missing title view (mTitle null) or an unparsable colour string throws here, and
            // the exception is only printed.
            this.mTitle.setTextColor(Color.parseColor(toolInfo.getColor()));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(ripple!=null){
            ripple.setOnClickListener(onIconClickListener);
        }

        if(toolInfo.getOverrride() == 0){
            childSpecialTask();
        }
    }

    protected abstract void localCommonInition();

    protected abstract void childSpecialTask();

    protected boolean isAvailable() {
        // Only the value 1 counts as available.
        return toolInfo.getAvailable()==1;
    }

    protected abstract void availableClick();

    protected abstract void unavailableClick();

}
