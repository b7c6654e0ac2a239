/*
 * Image bubble. During init it fills the paopao container with paopao_image. On each bind it loads
 * a small square thumbnail, taken from the local file when the message has one and from the remote
 * URL otherwise.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 图片气泡：本机发出的显示本地文件，其余显示服务器上的图片
 */
public abstract class Item_PaopaoImage extends Item_Paopao {

    protected ImageView ivImage;

    public Item_PaopaoImage(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Inflation has to come before the ivImage lookup, which searches the freshly added child
        // views.
        inflate(getContext(), R.layout.paopao_image, (ViewGroup) findViewById(R.id.paopao));
        super.init();
        ivImage = (ImageView) findViewById(R.id.ivImage);
    }

    @Override
    public void updateUI(List<EMMessage> msgList, int position) {
        super.updateUI(msgList, position);
        ImageMessageBody body = (ImageMessageBody) getMessage().getBody();
        if (body.getLocalUrl().length() > 0) {
            ImageDisplayUtil.displaySquareSmall(ivImage, ImageDownloader.Scheme.FILE.wrap(body.getLocalUrl()));
        } else {
            ImageDisplayUtil.displaySquareSmall(ivImage, body.getRemoteUrl());
        }
    }
}
