/*
 * A frame, inflated from layout_matong, that shows a hint text and an optional action button.
 * Passing a null action hides the button; otherwise the button gets the label and listener. The
 * one-argument updateUI is shorthand for a hint with no button.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;

public class Item_Matong extends FrameLayout {
    private TextView tvHint;
    private Button btOperate;

    public Item_Matong(Context context) {
        super(context);
        init();
    }

    public Item_Matong(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.layout_matong,this);
        tvHint=(TextView)findViewById(R.id.tvHint);
        btOperate=(Button)findViewById(R.id.btOperate);
    }

    public void updateUI(String hint, String action, View.OnClickListener onClickListener){
        tvHint.setText(hint);
        // A hidden button keeps any listener set earlier; it is replaced the next time an action
        // is passed.
        if (action==null) btOperate.setVisibility(GONE);
        else {
            btOperate.setVisibility(VISIBLE);
            btOperate.setText(action);
            btOperate.setOnClickListener(onClickListener);
        }
    }

    public void updateUI(String hint){
        updateUI(hint,null,null);
    }

}
