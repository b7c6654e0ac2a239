/*
 * Shows a full-area overlay whose panel slides up from the bottom; subclasses inflate their
 * content into timePartLayout. showPanel makes it visible, fades in the backdrop and slides the
 * panel up. hidePanel fades the backdrop, slides the panel down and sets the view GONE when the
 * slide ends. Both tell the optional IPopupFromBottom callback first.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DensityUtil;

public class PopupFromBottom extends RelativeLayout{

    LinearLayout timeAllLayout;
    LinearLayout timePartLayout;
     IPopupFromBottom ICallBack;

    public PopupFromBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestFocus();
        LayoutInflater.from(getContext()).inflate(R.layout.widget_popup_frombottom,this);
        timeAllLayout=(LinearLayout)findViewById(R.id.timeAllLayout);
        timePartLayout=(LinearLayout)findViewById(R.id.timePartLayout);
        // The empty listener makes the panel consume its own taps, so touching the panel does not
        // close the popup.
        timePartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the backdrop closes the popup.
        timeAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            hidePanel();
            }
        });
    }

    public void setCallBack(IPopupFromBottom ICallBack) {
        this.ICallBack=ICallBack;
    }


    public void hidePanel(){
        if(ICallBack!=null){
            ICallBack.onHide();
        }
        Animation a =new AlphaAnimation(1.0f, 0.0f);
        a.setDuration(200);
        timeAllLayout.startAnimation(a);
        // Slides 1000 px down, and fillAfter keeps the panel at that offset until GONE takes
        // effect.
        Animation anim = new TranslateAnimation(0,0,0,1000);
        anim.setDuration(200);
        anim.setFillAfter(true);
        timePartLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only when the slide ends, so the 200 ms animation stays on screen.
                setVisibility(View.GONE);
            }
        });
    }
    public void showPanel(){
        if(ICallBack!=null){
            ICallBack.onShow();
        }
        // Made visible before the animations start, so they are drawn.
        this.setVisibility(View.VISIBLE);
        Animation a =new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(200);
        timeAllLayout.startAnimation(a);
        // Starts one screen height below its place and slides up to its laid-out position.
        Animation anim = new TranslateAnimation(0,0,DensityUtil.getHeight(),0);
        anim.setFillAfter(true);
        anim.setDuration(200);
        timePartLayout.startAnimation(anim);
    }

    public interface IPopupFromBottom{
        void onShow();
        void onHide();
    }
}
