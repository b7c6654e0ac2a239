/*
 * An ImageView switch whose state is kept in checked and shown by swapping between two drawables
 * in setChecked.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mibevio.ahu.R;

/**
 * The app's switch: a tap flips it and tells the listener.
 */
public class StandardCheckBox extends ImageView {

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private boolean checked;
    private CheckedChangeListener listener;

    public StandardCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any image set from XML attributes with the unchecked drawable.
        setChecked(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told only on taps, after the state and image have changed;
                // calling setChecked directly does not notify it.
                setChecked(!checked);
                if (listener != null) {
                    listener.onCheckedChanged(checked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.icon_standard_checkbox_blue_selected : R.drawable.icon_standard_checkbox_blue_normal);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }
}
