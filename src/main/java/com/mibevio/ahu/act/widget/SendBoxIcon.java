package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.widget.ImageView;

import com.mibevio.ahu.R;

/**
 * Action-bar icon that opens the send box. It starts hidden; the screen shows it while posts wait
 * to be sent.
 */
public class SendBoxIcon extends ImageView {

    public SendBoxIcon(Context context, OnClickListener listener) {
        super(context);
        setImageResource(R.drawable.icon_actionbar_sendbox);
        setScaleType(ScaleType.CENTER);
        setOnClickListener(listener);
        setVisibility(GONE);
    }
}
