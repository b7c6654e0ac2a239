/*
 * Turns each Card in a list into a Blog_Item row that shows the card's blog. The adapter reads a
 * list it was handed rather than its own copy, so its size and rows follow that list's current
 * contents.
 */
package com.mibevio.ahu.act.activity.user.homepage.Blog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.act.item.Blog_Item;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Card;

import java.util.ArrayList;
import java.util.List;

public class BlogAdapter extends ParentAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before setList is called.
     */
    private List<Card> list = new ArrayList<>();

    public BlogAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Card> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item is built on every call and convertView is never reused.
        Blog_Item item = new Blog_Item(context);
        Blog blog = list.get(position).getBlog();
        item.updateUI(blog);
        item.updateHintItem(false, 1);
        return item;
    }

}
