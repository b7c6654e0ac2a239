/*
 * A list adapter for a blog detail screen over a shared list of BlogBean. It picks each row's view
 * by the bean's type: the blog body as Item_Blog_SP, a comment as Item_Comment, or a status row as
 * Item_CommentDynamic. The list is the caller's own list, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.mibevio.ahu.act.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.activity.ugc.detial.BlogBean;
import com.mibevio.ahu.act.activity.ugc.detial.item.Item_Comment;
import com.mibevio.ahu.act.activity.ugc.detial.item.Item_CommentDynamic;
import com.mibevio.ahu.act.adapter.ParentAdapter;

import java.util.List;

public class BlogDetailSPAdapter extends ParentAdapter {

    Context ctx;
    List<BlogBean> beanList;

    public BlogDetailSPAdapter( Context ctx, List<BlogBean> list){
        this.ctx=ctx;
        beanList=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItem(position).getType()== BlogBean.BlogBeanType.blog){
            // A recycled view is reused only if it is already the class this type needs; otherwise
            // a new one is built, because rows of different types share one recycling pool here.
            if (convertView==null||!(convertView instanceof Item_Blog_SP)){
                convertView = new Item_Blog_SP(ctx);
            }
            ((Item_Blog_SP) convertView).updateUI(getItem(position).getBlog(),null,false);
        }else if (getItem(position).getType()== BlogBean.BlogBeanType.comment){
            if (convertView==null||!(convertView instanceof Item_Comment)){
                convertView = new Item_Comment(ctx);
            }
            ((Item_Comment) convertView).updateUI(getItem(position).getComment(),getItem(0).getBlog());
            if (position==1) ((Item_Comment) convertView).showDivide(false);
        }
        else if (getItem(position).getType()== BlogBean.BlogBeanType.status){
            if (convertView==null||!(convertView instanceof Item_CommentDynamic)){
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
        return beanList.get(position);
    }
}
