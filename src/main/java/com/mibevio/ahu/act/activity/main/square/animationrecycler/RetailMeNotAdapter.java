/*
 * ListView adapter for headline articles, inflating item_headline rows and filling cover, title
 * and label plus source from each CustomObject. It also carries an IFirstIndex listener that it
 * never calls itself. RetailMeNotLayout reads that field on every scroll and passes the top
 * visible position to it.
 */
package com.mibevio.ahu.act.activity.main.square.animationrecycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.square.CustomObject;
import com.mibevio.ahu.util.ImageDisplayUtil;

import java.util.List;

/**
 * 头条列表：封面、标题、标签和来源
 */
public class RetailMeNotAdapter extends BaseAdapter {

    /** 列表最上面一条变了，firstIndex 为它的位置 */
    public interface IFirstIndex {
        /**
         * Receives the first visible position each time the owning RetailMeNotLayout reports a
         * scroll.
         */
        void getFirstIndex(int firstIndex);
    }

    private Context context;
    /**
     * Holds the caller's list object itself, so later changes to that list show up once the
     * ListView is refreshed.
     */
    private List<CustomObject> list;
    /**
     * Package-private so that RetailMeNotLayout can read it on each scroll; null means scroll
     * positions are dropped.
     */
    IFirstIndex listener;

    public RetailMeNotAdapter(Context context, List<CustomObject> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(IFirstIndex listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CustomObject getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to articles if the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its contents are overwritten, so every view it
        // shows must be set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_headline, parent, false);
        }
        CustomObject article = getItem(position);
        // The views are looked up on each call; no holder is cached on the row.
        ImageDisplayUtil.displaySquareSmall((ImageView) convertView.findViewById(R.id.ivCover), article.getCoverImage());
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(article.getTitle());
        ((TextView) convertView.findViewById(R.id.tvSource)).setText(article.getLabel() + "  " + article.getSource());
        return convertView;
    }
}
