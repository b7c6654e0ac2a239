/*
 * Blog block at the top of the detail page, built from the shared blog item sub-views. updateUI
 * passes the Blog to the header, content, share and bottom parts and keeps it for the count
 * setters. Tapping the block or the bottom comment control posts a CmtObjChangeEvent for the
 * blog's author with comment id 0. The comment control also asks IView to open the keyboard. The
 * count methods change both the Blog and the bottom text, so updateUI must run before them.
 */
package com.mibevio.ahu.act.activity.ucg.detial.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.ucg.detial.IView;
import com.mibevio.ahu.act.event.CmtObjChangeEvent;
import com.mibevio.ahu.act.item.Blog_Item_Bottom;
import com.mibevio.ahu.act.item.Blog_Item_Content;
import com.mibevio.ahu.act.item.Blog_Item_Header;
import com.mibevio.ahu.act.item.Blog_Item_Hint;
import com.mibevio.ahu.act.item.Blog_Item_Share;
import com.mibevio.ahu.model.Blog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

public class Item_blog extends LinearLayout {

    @ViewInject(R.id.blog_item_header)
    private Blog_Item_Header item_Header;

    @ViewInject(R.id.blog_item_content)
    private Blog_Item_Content item_Content;

    @ViewInject(R.id.blog_item_hint)
    private Blog_Item_Hint item_hint;

    @ViewInject(R.id.blog_item_footer)
    private Blog_Item_Bottom item_Bottom;

    @ViewInject(R.id.blog_item_trans)
    private Blog_Item_Share item_share;

    private Blog blogData;

    private IView iview;


    public Item_blog(Context context) {
        super(context);
        init();
    }

    public Item_blog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_blog, this);
        ViewUtils.inject(this);
        // Sets isOneBlog on the content view and hides the hint part before any data is bound.
        item_Content.isOneBlog=true;
        item_hint.setVisibility(GONE);
    }

    public void updateUI(final Blog data, IView iview) {

        blogData = data;
        this.iview = iview;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getOtto().post(new CmtObjChangeEvent(data.getAuthor().getShowName(),
                        data.getAuthor().getUserId(), 0L));
            }
        });
        item_Header.updateUI(blogData);
        item_Content.updateUI(blogData);
        item_share.updateUI(blogData.getExt());
        // The share part is filled from the blog's ext data but made non-clickable in this view.
        item_share.setClickable(false);
        item_Bottom.updateUI(blogData, onCmtClickListener);

    }
    /**
     * A single listener is handed to the bottom part. It reads blogData and iview at click time,
     * so it uses whatever updateUI bound last.
     */
    View.OnClickListener onCmtClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AppManager.getOtto().post(new CmtObjChangeEvent(blogData.getAuthor().getShowName(),
                    blogData.getAuthor().getUserId(), 0L));
            iview.openKeyboard();
            // Runs on a Timer thread 300 ms after openKeyboard.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // After the 300 ms delay, the toggle is requested only when the input method
                    // manager reports itself active.
                    if (imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // One run only: the timer's thread ends with it.
                    timer.cancel();
                }
            }, 300);
        }
    };

    public void addCommentCount() {
        blogData.setCommentCount(blogData.getCommentCount() + 1);
        // The count is shown by string concatenation, so 9 incremented becomes "10".
        item_Bottom.getCommentCountTextView().setText("" + blogData.getCommentCount());
    }

    public void addTransCount() {
        blogData.setTransCount(blogData.getTransCount() + 1);
        item_Bottom.getTransCountTextView().setText("" + blogData.getTransCount());
    }

    /**
     * Replaces the stored count instead of incrementing it, then refreshes the text the same way.
     */
    public void setCommentCount(int count) {
        blogData.setCommentCount(count);
        item_Bottom.getCommentCountTextView().setText("" + blogData.getCommentCount());
    }

    public void setTransCount(int count) {
        blogData.setTransCount(count);
        item_Bottom.getTransCountTextView().setText("" + blogData.getTransCount());
    }

    /**
     * Only the field is swapped. Later updateUI calls bind data to the given view, not to the one
     * inflated in this layout.
     */
    public void setItem_Content(Blog_Item_Content item_Content) {
        this.item_Content = item_Content;
    }
}
