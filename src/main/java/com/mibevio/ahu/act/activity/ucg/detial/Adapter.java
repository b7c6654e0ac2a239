/*
 * Turns the list of BlogBean rows into list item views. Each row's type picks one of three item
 * classes, a recycled view is reused only when it is already that class, and the row's data is
 * passed in through updateUI. The list is held by reference, so changes made by its owner appear
 * after notifyDataSetChanged.
 */
package com.mibevio.ahu.act.activity.ucg.detial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.activity.ucg.detial.item.Item_Comment;
import com.mibevio.ahu.act.activity.ucg.detial.item.Item_CommentDynamic;
import com.mibevio.ahu.act.activity.ucg.detial.item.Item_blog;
import com.mibevio.ahu.act.adapter.ParentAdapter;

import java.util.List;

public class Adapter extends ParentAdapter {
    Context ctx;
    List<BlogBean> beanList;
    IView iview;

    public Adapter(Context ctx, List<BlogBean> beanList, IView iview) {
        this.ctx = ctx;
        this.beanList = beanList;
        this.iview = iview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row type decides both the view class and which part of the list the view is given.
        if (getItem(position).getType() == BlogBean.BlogBeanType.blog) {
            if (convertView == null || !(convertView instanceof Item_blog)) {
                convertView = new Item_blog(ctx);
            }
            ((Item_blog) convertView).updateUI(getItem(position).getBlog(), iview);
        } else if (getItem(position).getType() == BlogBean.BlogBeanType.comment) {
            // Comment rows also receive the blog from row 0 and their own position, so row 0 must
            // be a blog row whenever comment rows exist.
            if (convertView == null || !(convertView instanceof Item_Comment)) {
                convertView = new Item_Comment(ctx);
            }
            ((Item_Comment) convertView).updateUI(getItem(position).getComment(), getItem(0).getBlog(), position);
        } else if (getItem(position).getType() == BlogBean.BlogBeanType.status) {
            // The status row is given the whole list and the view callbacks rather than its own
            // bean.
            if (convertView == null || !(convertView instanceof Item_CommentDynamic)) {
                convertView = new Item_CommentDynamic(ctx);
            }
            ((Item_CommentDynamic) convertView).updateUI(beanList, iview);
        }
        return convertView;
    }


    @Override
    public int getCount() {
        // The count and the items read the held list directly, with no copy, so they match the
        // owner's list at each redraw.
        return beanList.size();
    }

    @Override
    public BlogBean getItem(int position) {
        return beanList.get(position);
    }


}
