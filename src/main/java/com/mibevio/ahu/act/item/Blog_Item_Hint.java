/*
 * Shows either a hint row with icon and text or a blank image in the same spot. updateUI switches
 * the visibility of both every call, so exactly one is shown, and when the row is shown it picks
 * the icon, text and color from the type.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;

/**
 * Title Blog_Item_Hint
 * <p>
 * Description 这个item是一个提示
 *             显示时展示图标和文字
 *             不显示时就显示一个kong
 */
public class Blog_Item_Hint extends FrameLayout {
    private ImageView imgIcon;
    private TextView tvIcon;
    private LinearLayout man;
    private ImageView kong;
    public Blog_Item_Hint(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(),R.layout.item_hint,this);
        imgIcon=(ImageView)findViewById(R.id.imgIcon);
        tvIcon=(TextView)findViewById(R.id.tvIcon);//要显示的文字
        kong=(ImageView) findViewById(R.id.kong);
        man=(LinearLayout) findViewById(R.id.man);
    }

    /**
     *
     * @param isShow 显示还是kong
     * @param type 1新的回复  其他新鲜事
     */
    public void updateUI(boolean isShow,int type){
        // Both visibilities are set on every call, so a reused row never keeps the state of the
        // blog it showed before.
        if(isShow){
            man.setVisibility(View.VISIBLE);
            kong.setVisibility(View.GONE);
            //说明为有的情况
            if(type==1){
                // Type 1 gets this icon, text and a red-orange color; any other value, such as 2,
                // takes the other branch with an orange color.
                imgIcon.setImageResource(R.mipmap.square_icon_news);
                tvIcon.setText("新的回复");
                tvIcon.setTextColor(Color.argb(0xff,0xe9,0x52,0x32));
            }else{
                imgIcon.setImageResource(R.mipmap.square_icon_newreply);
                tvIcon.setText("新鲜事");
                tvIcon.setTextColor(Color.argb(0xff,0xe6,0x8c,0x32));
            }

        }else{
            //kong
            man.setVisibility(View.GONE);
            kong.setVisibility(View.VISIBLE);
        }
    }

}
