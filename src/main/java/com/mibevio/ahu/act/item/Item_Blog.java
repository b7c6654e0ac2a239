/*
 * Builds one blog card from six child views and fills them all from a Blog in one updateUI call.
 * The isOuter flag picks the mode: outer cards show the top bar and comment strip and open the
 * blog on click, while inner cards hide both and post a WantToCmtEvent on the Otto bus. Of the
 * three fields, updateUI assigns only upper, which hasUpper reads for the header.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.act.listener.ListenerFactory_Blog;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.DCCardUpper;
import com.mibevio.ahu.util.DensityUtil;

public class Item_Blog extends LinearLayout {

    private Blog blog;
    private boolean isOuter;
    private DCCardUpper upper;

    private Item_BlogTop item_BlogTop;
    private Item_BlogHeader item_BlogHeader;
    private Item_BlogContent item_BlogContent;
    private Item_BlogExt item_BlogExt;
    private Item_BlogOperate item_BlogOperate;
    private Item_BlogComment item_BlogComment;

    public Item_Blog(Context context) {
        super(context);
        init();
    }

    public Item_Blog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the card layout into this view and looks up its children; each cast assumes the
     * layout declares that id with that class.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_blogcard,this);

        item_BlogTop = (Item_BlogTop) findViewById(R.id.new_blog_topbar);
        item_BlogHeader = (Item_BlogHeader) findViewById(R.id.new_blog_header);
        item_BlogContent = (Item_BlogContent) findViewById(R.id.new_blog_content);
        item_BlogExt = (Item_BlogExt) findViewById(R.id.new_blog_share);
        item_BlogOperate = (Item_BlogOperate) findViewById(R.id.new_blog_actionbar);
        item_BlogComment = (Item_BlogComment) findViewById(R.id.new_blog_comment);
    }



    //顶部栏有文字时返回true
     boolean hasUpper() {
        // Reads the upper that updateUI stores, so it must run after that assignment; a null upper
        // counts as having no text.
        if (upper != null && upper.getText().length() > 0) {
            return true;
        } else {
            return false;
        }
    }



    public void updateUI(final Blog blog, DCCardUpper upper, final boolean isOuter) {
        this.upper = upper;

        item_BlogHeader.setVisibility(VISIBLE);
        item_BlogContent.setVisibility(VISIBLE);
        item_BlogOperate.setVisibility(VISIBLE);

        if (isOuter){
            item_BlogTop.setVisibility(VISIBLE);
            item_BlogComment.setVisibility(VISIBLE);
            // The bottom padding of DensityUtil.dip2px(8) is set only in outer mode; the inner
            // branch leaves the padding as it is.
            setPadding(0,0,0, DensityUtil.dip2px(8));
        }else {
            item_BlogTop.setVisibility(GONE);
            item_BlogComment.setVisibility(GONE);
        }

        // Every child is updated even when hidden, and blog must be non-null because its getters
        // are called directly here.
        item_BlogTop.updateUI(upper);
        item_BlogHeader.updateUI(blog,isOuter,hasUpper());
        item_BlogContent.updateUI(blog,isOuter);
        item_BlogExt.updateUI(blog.getExt());
        item_BlogOperate.updateUI(blog,isOuter);
        item_BlogComment.updateUI(blog.getExternalCommentList(),blog);

        if (isOuter){
            setOnClickListener(ListenerFactory_Blog.jumpBlogOneListner(getContext(),blog,false));
        }else{
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] point = new int[2];
                    getLocationInWindow(point);	//获得当前位置
                    // The window y of the card's top plus its height gives its bottom edge in
                    // window coordinates: a top of 300 and a height of 200 yield 500.
                    int topAddHeight = point[1] + getHeight();
                    // Comment id 0 and a fixed name go where the comment strip passes a comment's
                    // id and its author's nickname; the success callback is empty here.
                    AppManager.getOtto().post(new WantToCmtEvent(blog.getBlogId(),blog.getAuthor().getUserId(),0,"楼主",topAddHeight,new WantToCmtEvent.ItemCallback(){
                        @Override
                        public void onSucc(String content, long id) {
                        }
                    }));
                }
            });
        }

    }


}
