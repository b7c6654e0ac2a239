/*
 * Inflates a layout into this frame, keeps two image resource ids stored by setResocuse, and puts
 * one or the other into the inner image view when setBig or setSmall is called, so setResocuse has
 * to run first for either call to show the intended image.
 */
package com.mibevio.ahu.act.activity.user.register;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mibevio.ahu.R;

/**
 * 大小变换的图片
 */

public class BigSmallImage extends FrameLayout {

    public ImageView imageView;
    public boolean isSmall;

    private int big;
    private int small;

    public BigSmallImage(Context context) {
        super(context);
        init();

    }

    public BigSmallImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public void init(){
        inflate(getContext(), R.layout.big_small_image, this);

        // Lookup runs after inflate, since the image view only exists once the layout is attached
        // to this frame.
        imageView=(ImageView)findViewById(R.id.image);
    }

    public void setResocuse(int resId_big,int resId_small){
        this.big=resId_big;
        this.small=resId_small;
    }

    public void setBig(){
        imageView.setImageResource(big);
    }
    public void setSmall(){
        imageView.setImageResource(small);
    }
}
