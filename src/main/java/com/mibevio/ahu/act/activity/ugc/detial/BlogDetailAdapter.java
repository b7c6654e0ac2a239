/*
 * Turns the shared row list into views for the blog detail ListView, choosing a row widget by each
 * BlogBean's type. The list object belongs to the Presenter, so its changes appear only after
 * notifyDataSetChanged runs.
 */
package com.mibevio.ahu.act.activity.ugc.detial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.activity.ugc.detial.item.Item_Comment;
import com.mibevio.ahu.act.activity.ugc.detial.item.Item_CommentDynamic;
import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.act.item.Item_Blog;

import java.util.List;

public class BlogDetailAdapter extends ParentAdapter {

    Context ctx ;
    List<BlogBean> beanList ;

    public BlogDetailAdapter(Context ctx, List<BlogBean> beanList) {
        this.ctx = ctx;
        this.beanList = beanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItem(position).getType() == BlogBean.BlogBeanType.blog) {
            // A recycled view is reused only when it is already the widget class this row needs;
            // otherwise a new widget is built.
            if (convertView == null || !(convertView instanceof Item_Blog)) {
                convertView = new Item_Blog(ctx);
            }
            ((Item_Blog) convertView).updateUI(getItem(position).getBlog(), null, false);
        } else if (getItem(position).getType() == BlogBean.BlogBeanType.comment) {
            // Comment rows also receive the blog from row 0, which the Presenter always keeps as
            // the blog row.
            if (convertView == null || !(convertView instanceof Item_Comment)) {
                convertView = new Item_Comment(ctx);
            }
            ((Item_Comment) convertView).updateUI(getItem(position).getComment(), getItem(0).getBlog());
            // Position 1 is the first comment, directly under the blog row at position 0.
            if (position == 1) {
                //第一条(即头像下面哪条)不要分隔线
                ((Item_Comment) convertView).showDivide(false);
            }
        } else if (getItem(position).getType() == BlogBean.BlogBeanType.status) {
            // The status widget receives the whole row list rather than a single payload.
            if (convertView == null || !(convertView instanceof Item_CommentDynamic)) {
                convertView = new Item_CommentDynamic(ctx);
            }
            ((Item_CommentDynamic) convertView).updateUI(beanList);

        }

        return convertView;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public BlogBean getItem(int position) {
        return beanList.get(position) ;
    }
}
