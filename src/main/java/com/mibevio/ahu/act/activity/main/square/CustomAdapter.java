/*
 * Backs a RecyclerView of headline articles in which one position, the focus, is drawn at twice
 * the normal height. addItems appends CustomObject rows, and FocusResizeScrollListener calls
 * setFocus when scrolling stops. Both changes rebind every row, so heights are recomputed
 * together.
 */
package com.mibevio.ahu.act.activity.main.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条的 RecyclerView 版：每条高 itemHeight，焦点所在的一条加高一倍
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.Holder> {

    private Context context;
    private int itemHeight;
    /**
     * Starts at 0, so the first row is drawn tall before any scroll has happened.
     */
    private int focus;
    /**
     * Only grows: addItems appends and nothing here removes, so positions of earlier items stay
     * fixed.
     */
    private List<CustomObject> items = new ArrayList<>();

    public CustomAdapter(Context context, int itemHeight) {
        this.context = context;
        this.itemHeight = itemHeight;
    }

    public void addItems(List<CustomObject> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    void setFocus(int position) {
        // Skipping an unchanged position avoids a full rebind each time scrolling settles on the
        // same row.
        if (position != focus) {
            focus = position;
            // A full refresh is needed because two rows change height: the old focus shrinks and
            // the new one grows.
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_headline, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CustomObject article = items.get(position);
        // The height is set on every bind because holders are recycled; with itemHeight 100, the
        // focused row gets 200 and every other row gets 100.
        holder.itemView.getLayoutParams().height = position == focus ? itemHeight * 2 : itemHeight;
        ImageDisplayUtil.displaySquareSmall(holder.ivCover, article.getCoverImage());
        holder.tvTitle.setText(article.getTitle());
        // Label and source are joined with two spaces; a null part shows as the text "null"
        // through string concatenation.
        holder.tvSource.setText(article.getLabel() + "  " + article.getSource());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle, tvSource;

        Holder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSource = (TextView) itemView.findViewById(R.id.tvSource);
        }
    }
}
