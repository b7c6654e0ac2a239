/*
 * Shows a shared-link card for a blog with an optional icon and the content text, and tapping it
 * opens the Ext's DoUrl. The card is hidden when both the title and the content are blank.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.util.BmpUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Item_BlogExt extends LinearLayout {

    /**
     * Filled by ViewUtils.inject in the constructor, which runs after inflation so the ids already
     * exist in this view.
     */
    @ViewInject(R.id.ivImage)
    private ImageView ivImage;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;

    private Ext extData;

    /**
     * This is the only constructor, so an AttributeSet is needed to create the view, as layout
     * inflation supplies.
     */
    public Item_BlogExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blog_share_item, this);
        ViewUtils.inject(this);
    }

    /**
     * ext must be non-null; its title only decides visibility, and the text shown is the content.
     */
    public void updateUI(Ext ext) {
        extData = ext;

        if (StringUtil.isDoBlank(extData.getTitle()) && StringUtil.isDoBlank(extData.getContent())) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // ivImage is made visible here and hidden again below when there is no image URL.
            ivImage.setVisibility(VISIBLE);
            tvContent.setVisibility(VISIBLE);

            String text = extData.getContent();

            if (!StringUtil.isDoBlank(ext.getImageUrl())) {
                ivImage.setVisibility(VISIBLE);
                // Only values starting with "http:" or "https:" are loaded as URLs. Any other
                // non-blank value goes to BmpUtil.convertStringToIcon.
                if (ext.getImageUrl().startsWith("http:") || ext.getImageUrl().startsWith("https:")) {
                    ImageDisplayUtil.displaySquareSmall(ivImage, ext.getImageUrl());
                } else {
                    ivImage.setImageBitmap(BmpUtil.convertStringToIcon(ext.getImageUrl()));
                }
            }else{
                ivImage.setVisibility(GONE);
            }

            // The content is converted to spannable text at size 16 by StringUtil before display.
            tvContent.setText(StringUtil.stringToSpannableString(text, getContext(), 16));

            View.OnClickListener listener = ListenerFactory.createShareSmartListner(getContext(), ext.getDoUrl());
            this.setOnClickListener(listener);
        }
    }

    /**
     * Removes the click-through set by updateUI; a later updateUI with non-blank data sets it
     * again.
     */
    public void clearClickListener() {
        this.setOnClickListener(null);
    }

}
