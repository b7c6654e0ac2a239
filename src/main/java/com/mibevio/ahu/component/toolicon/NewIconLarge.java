/*
 * Fills the tile from one of four layouts chosen by iconType and keeps a red dot for each service.
 * The last service version the user clicked is stored under a key built from the service id, and
 * the dot shows when the service's version is newer. Either click saves the current version, hides
 * the dot and posts an UnreadCountUpdateEvent. An available service then opens its doUrl through
 * ListenerFactory, while an unavailable one shows its error text.
 */
package com.mibevio.ahu.component.toolicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Service;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.SpUtil;

public abstract class NewIconLarge extends NewIcon {
    public NewIconLarge(Context context, Service ti, IconType type) {
        super(context, ti, type);
    }

    @Override
    protected void localCommonInition() {
        // The TOOL_CLICKED_VERSION_ key with the service id appended, the same key that both click
        // handlers write.
        SpKey key = SpKey.TOOL_CLICKED_VERSION_.setAppend("" + toolInfo.getServiceId());
        // -1 means no click has been stored for this service.
        long loacalVersion = SpUtil.loadLong(key, -1);
        if(iconType == IconType.LONG_LINE){
            LayoutInflater.from(getContext()).inflate(R.layout.item_toolicon_longline, this);
            mIcon = (ImageView) findViewById(R.id.icon);
            mTitle = (TextView)findViewById(R.id.title);
            mContent = (TextView)findViewById(R.id.content);
            mIcon = (ImageView) findViewById(R.id.icon);
            mRedot = (ImageView) findViewById(R.id.redot);
            mDivide = (ImageView) findViewById(R.id.divide);
            ripple = (RelativeLayout) findViewById(R.id.ripple);

            if (!DoUtil.isNull(toolInfo.getIcon())) {
                ImageDisplayUtil.displayCircle(mIcon,toolInfo.getIcon());
            }

            mTitle.setText(toolInfo.getName());
            mContent.setText(toolInfo.getText());
            // The dot needs a stored version older than the current one: stored 3 with version 5
            // shows it, while -1 (never clicked) or stored 5 hides it.
            if (loacalVersion < toolInfo.getVersion() && loacalVersion != -1) {
                mRedot.setVisibility(View.VISIBLE);
            } else {
                mRedot.setVisibility(View.INVISIBLE);
            }
        }else if(iconType == IconType.SMALL_LINE){
            LayoutInflater.from(getContext()).inflate(R.layout.item_toolicon_smallline, this);
            mIcon = (ImageView) findViewById(R.id.icon);
            mTitle = (TextView)findViewById(R.id.title);
            mContent = (TextView)findViewById(R.id.content);
            mIcon = (ImageView) findViewById(R.id.icon);
            mRedot = (ImageView) findViewById(R.id.redot);
            mDivide = (ImageView) findViewById(R.id.divide);
            ripple = (RelativeLayout) findViewById(R.id.ripple);

            if (!DoUtil.isNull(toolInfo.getIcon())) {
                ImageDisplayUtil.displayCircle(mIcon,toolInfo.getIcon());
            }
            mTitle.setText(toolInfo.getName());
            mContent.setText(toolInfo.getText());
            // Same rule, except that a service id of 0 never shows the dot.
            if (toolInfo.getServiceId()!=0 && loacalVersion < toolInfo.getVersion() && loacalVersion != -1) {
                mRedot.setVisibility(View.VISIBLE);
            } else {
                mRedot.setVisibility(View.INVISIBLE);
            }
        } else if(iconType == IconType.BIG_SQUARE){
            // This layout sets no title, content or divide view, so those fields stay null for
            // BIG_SQUARE tiles.
            LayoutInflater.from(getContext()).inflate(R.layout.item_toolicon_large, this);
            mIcon = (ImageView) findViewById(R.id.icon);
            mRedot = (ImageView) findViewById(R.id.redot);
            ripple = (RelativeLayout) findViewById(R.id.ripple);

            if (!DoUtil.isNull(toolInfo.getIcon())) {
                ImageDisplayUtil.displayRound(mIcon,toolInfo.getIcon());
            }
            if (loacalVersion < toolInfo.getVersion()) {
                mRedot.setVisibility(View.INVISIBLE);
            } else {
                mRedot.setVisibility(View.INVISIBLE);
            }
        } else if(iconType == IconType.NEWS){
            LayoutInflater.from(getContext()).inflate(R.layout.item_toolicon_news, this);
            mIcon = (ImageView) findViewById(R.id.icon);
            mTitle = (TextView)findViewById(R.id.title);
            mContent = (TextView)findViewById(R.id.content);
            mRedot = (ImageView) findViewById(R.id.redot);
            mDivide = (ImageView) findViewById(R.id.divide);
            ripple = (RelativeLayout) findViewById(R.id.ripple);

            if (!DoUtil.isNull(toolInfo.getIcon())) {
                ImageDisplayUtil.displayCircle(mIcon,toolInfo.getIcon());
            }
            mTitle.setText(toolInfo.getName());
            mContent.setText(toolInfo.getText());
            if (loacalVersion < toolInfo.getVersion() && loacalVersion != -1) {
                mRedot.setVisibility(View.VISIBLE);
            } else {
                mRedot.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void unavailableClick() {
        SpKey key = SpKey.TOOL_CLICKED_VERSION_.setAppend("" + toolInfo.getServiceId());
        // Storing the current version keeps the dot hidden until the service's version grows
        // again.
        SpUtil.saveLong(key, toolInfo.getVersion());
        mRedot.setVisibility(View.INVISIBLE);
        DoUtil.showToast(getContext(), toolInfo.getError());
        // Posted on the Otto bus from AppManager after the dot is hidden, for any subscriber to
        // UnreadCountUpdateEvent.
        AppManager.getOtto().post(new UnreadCountUpdateEvent());
    }

    @Override
    protected void availableClick() {
        SpKey key = SpKey.TOOL_CLICKED_VERSION_.setAppend("" + toolInfo.getServiceId());
        // Loaded before the save below, so the help text shows only on the first click after a
        // version increase, e.g. stored 2 with version 3; a never-clicked service (-1) or id 0
        // gets no help toast.
        long loacalVersion = SpUtil.loadLong(key, -1);
        if (toolInfo.getServiceId()!=0 && loacalVersion < toolInfo.getVersion() && loacalVersion != -1) {
            DoUtil.showToast(getContext(), toolInfo.getHelp());
        }

        SpUtil.saveLong(key, toolInfo.getVersion());
        mRedot.setVisibility(View.INVISIBLE);
        AppManager.getOtto().post(new UnreadCountUpdateEvent());

        ListenerFactory.smartMthod(getContext(), toolInfo.getDoUrl());
    }

    /**
     * Needs a layout that sets mDivide; on a BIG_SQUARE tile mDivide is null.
     */
    public void hideDivide(){
        this.mDivide.setVisibility(GONE);
    }
}
