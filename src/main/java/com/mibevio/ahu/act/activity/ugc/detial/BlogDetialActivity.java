/*
 * Shows one blog with its comments in a pull-to-refresh list plus a comment box, leaving the data
 * work to a Presenter and acting as its IView. onCreate builds the Presenter and adapter first,
 * then finds the views and wires the listeners, and only then calls presenter.onCreate, which
 * fills the shared row list and starts the first load. Pulling down reloads the blog and then its
 * comments, and pulling up loads more comments. Otto bus events open comment mode or reload the
 * comments. The top-right button opens one of two drop-down menus, depending on whether the
 * signed-in user wrote the blog.
 */
package com.mibevio.ahu.act.activity.ugc.detial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.commom.FastComentActivity;
import com.mibevio.ahu.act.event.BlogDeleteEvent;
import com.mibevio.ahu.act.event.BlogDetialRefreshEvent;
import com.mibevio.ahu.act.event.CmtDisapperEvent;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.act.widget.CommentBox;
import com.mibevio.ahu.act.widget.ShareDialog;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.util.StringUtil;
import com.squareup.otto.Subscribe;

/**
 * 动态详情
 */

public class BlogDetialActivity extends FastComentActivity implements IView {

    /**
     * Created in initData; it owns the row list the adapter displays.
     */
    Presenter presenter;

    private PullToRefreshListView mListview;

    private BlogDetailAdapter blogDetailAdapter;

    /**
     * Comment input, handed to the fast-comment base class through getCommentBox.
     */
    public CommentBox makeCmtBox;

    //---------------
    private ImageView ivBack;
    private ImageView ivRight;
    private TextView tvTitle;

    //======================
    //生命周期方法
    //======================

    public void initData() {
        // Registers for bus events here and unregisters in onDestroy. The two calls must stay
        // paired, or the bus keeps delivering to a finished activity.
        AppManager.getOtto().register(this);
        hideCommentBoxWhileScrolling =false ;

        presenter= new Presenter(this);
        // Reads the blog from the session and may call finish when none is found. onCreate still
        // runs on after that, which is why presenter.onCreate checks for a missing blog.
        presenter.initData(getIntent());

        // The adapter gets the Presenter's own list object, so Presenter changes show after
        // notifyDataChanged without any copying.
        blogDetailAdapter = new BlogDetailAdapter(this , presenter.getBeanList());
    }


    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.act_blogdetial);

        // Must run before the listeners below, because they call into presenter.
        initData();

        //--------------------------
        mListview = (PullToRefreshListView) findViewById(R.id.listview);
        // The lookups come after initData, so the presenter and adapter already exist while the
        // views are wired.
        makeCmtBox = (CommentBox) findViewById(R.id.commentBox);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvTitle = (TextView)findViewById(R.id.tv_title);


        initFastComment();


        //=====================
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the blog author's user id with the signed-in user's id. The author gets
                // the menu with share and delete; anyone else gets the menu with share and report.
                if(presenter.getBlogData().getAuthor().getUserId().longValue() == UserManager.loadUid().longValue() ){
                    PopWindows popWindows = new PopWindows(BlogDetialActivity.this) ;
                    popWindows.showPopupWindow(BlogDetialActivity.this, findViewById(R.id.iv_right));
                } else {
                    PopWindow popWindow = new PopWindow(BlogDetialActivity.this);
                    popWindow.showPopupWindow(BlogDetialActivity.this, findViewById(R.id.iv_right));
                }
            }
        });


        //================
        WidgetFactory.setDefaultPullToRefreshListView(mListview);
        // The list is given the default pull-to-refresh setup before the adapter is attached.
        mListview.getRefreshableView().setAdapter(blogDetailAdapter);

        mListview.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A firstVisibleItem above 0 means the blog row at position 0 has scrolled away.
                // The title then shows the blog's own text with tags removed, at size 12 and up to
                // two lines. Back at the top it returns to the fixed title at size 20 on one line.
                if(firstVisibleItem>0){
                    tvTitle.setTextSize(12);
                    tvTitle.setMaxLines(2);
                    tvTitle.setText(StringUtil.removeTextTag(presenter.getBlogData().getRealContent()));
                }else{
                    tvTitle.setTextSize(20);
                    tvTitle.setMaxLines(1);
                    tvTitle.setText("动态详情");
                }
            }
        });
        //====================
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            // Pulling down reloads the blog, and that request then reloads the first page of
            // comments. Pulling up appends the next page of comments.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //动态内容 + 评论列表更新
                presenter.runRefreshBlog();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //评论更新 更多
                presenter.runRefreshComment(true);
            }
        });

        // Called last so the list, adapter and listeners all exist before rows are added and
        // requests start. It also opens comment mode when the intent asks for it.
        presenter.onCreate(getIntent());

        AppManager.getOtto().post(new CmtDisapperEvent());
    }

    @Override
    protected void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }


    //==========================
    //   界面更新操作
    //==========================

    @Override
    public void doRefreshing() {
        // The null checks here and in the methods below cover calls that arrive before onCreate
        // has looked up the views, since the Presenter exists from initData on.
        if (mListview != null) {
            mListview.doPullRefreshing(true, 300);
        }
    }

    @Override
    public void notifyDataChanged() {
        if (blogDetailAdapter != null) {
            blogDetailAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPullDownRefreshComplete() {
        if (mListview != null) {
            mListview.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        if (mListview != null) {
            mListview.onPullUpRefreshComplete();
        }
    }


    //===========================
    // 事件响应方法
    //===========================

    @Subscribe
    public void onWantToCommentEvent(WantToCmtEvent event) {
        // Forwards the target blog, user, comment, nickname, top value and row callback to the
        // base class's comment mode.
        toCommentMode(event.getObjBlogId(), event.getObjUserId(), event.getObjCmtId(), event.getObjNick(),event.gettop(), event.getItemCallback());
    }


    //===========================
    // 实现基类方法
    //===========================

    @Override
    public void onSendClick(String cmt, long blogId, long userId, long commentId, WantToCmtEvent.ItemCallback commentListener) {
        // The argument order changes here: the Presenter takes the user id first, then the blog
        // id.
        presenter.runSendComment(userId , blogId , commentId , cmt , commentListener);
    }


    @Override
    public ListView getListView() {
        return mListview.getRefreshableView();
    }

    @Override
    public PullToRefreshListView getPTRListView() {
        return mListview;
    }

    @Override
    public CommentBox getCommentBox() {
        return makeCmtBox;
    }


    //========================
    //  本地方法
    //========================

    @Override
    @Subscribe
    public void onBlogDeleteEvent(BlogDeleteEvent event){
    }

    @Subscribe
    public void onBlogDetialRefreshEvent(BlogDetialRefreshEvent event){
        // Reloads from the first page, which replaces every loaded comment.
        presenter.runRefreshComment(false);
    }

    @Override
    public void scrollToEnd() {
        // The last row is the status row, so this brings the newest comment and the status row
        // into view.
        mListview.getRefreshableView().setSelection(mListview.getRefreshableView().getCount() - 1);
    }


    //=============================
    //
    //=============================

    private class PopWindow extends PopupWindow {
        private View conentView;
        private Activity context;

        /**
         * Menu shown for someone else's blog, with share and report entries.
         */
        public PopWindow(final Activity context) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            conentView = inflater.inflate(R.layout.popup_window, null);
            context.getWindowManager().getDefaultDisplay().getHeight();
            // The menu width is a third of the screen width, for example 360 on a display 1080
            // wide; the height wraps the content.
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            this.setContentView(conentView);
            this.setWidth(w / 3);
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable, together with a background drawable, let a tap
            // outside the menu close it.
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.update();
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            this.setBackgroundDrawable(dw);
            this.setAnimationStyle(R.style.AnimationPreview);
            // Restores full window opacity, undoing the 0.5 dimming that showPopupWindow applies,
            // whichever way the menu is closed.
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lpp = context.getWindow().getAttributes();
                    lpp.alpha = 1f; //0.0-1.0
                    context.getWindow().setAttributes(lpp);
                }
            });

            conentView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //捕获分享弹出菜单事件
                    ShareDialog shareDialog = new ShareDialog(context);
                    Window window = shareDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    // The share dialog sits at the bottom of the screen and is configured with the
                    // blog id converted to a string.
                    shareDialog.config(1, String.valueOf(presenter.getBlogId()), false, false, 3, null);
                    shareDialog.show();
                    dismiss();
                }
            });
            conentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a toast and closes the menu.
                    Toast.makeText(BlogDetialActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });


        }

        /**
         * 显示popupWindow
         *
         * @param parent
         */
        public void showPopupWindow(Activity context, View parent) {
            // Works as a toggle: a call while the menu is shown closes it. Otherwise the menu
            // drops down under the anchor, shifted right by half the anchor's layout width (for
            // example 24 for a width of 48) and down by 5, and the activity window is dimmed to
            // half opacity.
            if (!this.isShowing()) {
                // 计算控件的坐标
                this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 5);
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 0.5f;
                context.getWindow().setAttributes(lp);
            } else {
                this.dismiss();
            }
        }
    }
    private class PopWindows extends PopupWindow {
        private View conentView;
        private Activity context;

        /**
         * Menu shown for the signed-in user's own blog, with share and delete entries; it is built
         * the same way as PopWindow.
         */
        public PopWindows(final Activity context) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            conentView = inflater.inflate(R.layout.popup_windows, null);
            context.getWindowManager().getDefaultDisplay().getHeight();
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            this.setContentView(conentView);
            this.setWidth(w / 3);
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.update();
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            this.setBackgroundDrawable(dw);
            this.setAnimationStyle(R.style.AnimationPreview);
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lpp = context.getWindow().getAttributes();
                    lpp.alpha = 1f; //0.0-1.0
                    context.getWindow().setAttributes(lpp);
                }
            });

            conentView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //捕获分享弹出菜单事件
                    ShareDialog shareDialog = new ShareDialog(context);
                    Window window = shareDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    shareDialog.config(1, String.valueOf(presenter.getBlogId()), false, false, 3, null);
                    shareDialog.show();
                    dismiss();
                }
            });
            // Deletion goes through the Presenter, which shows a loading overlay and, on success,
            // finishes the activity and posts BlogDeleteEvent. The menu closes right away either
            // way.
            conentView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //捕获删除事件
                    presenter.runDeleteBlog();
                    dismiss();
                }
            });


        }

        /**
         * 显示popupWindow
         *
         * @param parent
         */
        public void showPopupWindow(Activity context, View parent) {
            // Same toggle, offsets and dimming as PopWindow.showPopupWindow.
            if (!this.isShowing()) {
                // 计算控件的坐标
                this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 5);
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 0.5f;
                context.getWindow().setAttributes(lp);
            } else {
                this.dismiss();
            }
        }
    }
}
