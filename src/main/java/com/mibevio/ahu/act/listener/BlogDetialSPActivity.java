package com.mibevio.ahu.act.listener;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.commom.FastComentActivity;
import com.mibevio.ahu.act.activity.ugc.detial.IView;
import com.mibevio.ahu.act.activity.ugc.detial.Presenter;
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
 * A screen showing one blog post and its comments in a pull-to-refresh list. It acts as the IView
 * for Presenter, which owns the bean list shared with BlogDetailSPAdapter. onCreate first runs
 * initData, which registers on the Otto bus, builds the presenter from the intent and creates the
 * adapter. It then binds views, wires the refresh gestures to presenter methods, and calls
 * presenter.onCreate last. Bus events switch to comment mode or refresh comments. The top-right
 * button opens a share-and-delete popup for the post's author, or a share-and-report popup for
 * anyone else. Pausing releases all video players, and destroying unregisters from the bus.
 */
public class BlogDetialSPActivity extends FastComentActivity implements IView {

    private PullToRefreshListView mListview;
    private BlogDetailSPAdapter blogDetailAdapter;
    Presenter presenter;
    public CommentBox makeCmtBox;//用于发动态评论
    private ImageView ivBack;
    private ImageView ivRight;
    private TextView tvTitle;

    /**
     * The adapter is built after presenter.initData because it wraps the presenter's bean list.
     * The inherited hideCommentBoxWhileScrolling flag is turned off here.
     */
    public void initData(){
        AppManager.getOtto().register(this);
        hideCommentBoxWhileScrolling =false;
        presenter=new Presenter(this);
        presenter.initData(getIntent());
        blogDetailAdapter=new BlogDetailSPAdapter(this,presenter.getBeanList());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blogdetial);
        // initData must run before setAdapter below, which needs blogDetailAdapter to exist.
        initData();
        mListview = (PullToRefreshListView) findViewById(R.id.listview);
        makeCmtBox=(CommentBox) findViewById(R.id.commentBox);
        ivBack=(ImageView)findViewById(R.id.iv_left);
        ivRight=(ImageView)findViewById(R.id.iv_right);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        // Called after makeCmtBox is assigned, since getCommentBox returns that field.
        initFastComment();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares unboxed long values, because == on two Long objects would compare
                // references. The current user's id comes from UserManager.
                if(presenter.getBlogData().getAuthor().getUserId().longValue()==UserManager.loadUid().longValue()){
                    PopWindows mPopWin = new PopWindows(BlogDetialSPActivity.this);
                    mPopWin.showPopupWindow(BlogDetialSPActivity.this,findViewById(R.id.iv_right));
                }else{
                    PopWindow mPopWin = new PopWindow(BlogDetialSPActivity.this);
                    mPopWin.showPopupWindow(BlogDetialSPActivity.this,findViewById(R.id.iv_right));
                }

            }
        });

        WidgetFactory.setDefaultPullToRefreshListView(mListview);
        mListview.getRefreshableView().setAdapter(blogDetailAdapter);
        mListview.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               // Once the first row (the blog body) has scrolled past the top, the title shows the
               // post text with tags removed, at 12 sp over up to two lines. Otherwise it shows
               // the fixed heading at 20 sp on one line.
               if (firstVisibleItem>0){
                   tvTitle.setTextSize(12);
                   tvTitle.setMaxLines(2);
                   tvTitle.setText(StringUtil.removeTextTag(presenter.getBlogData().getRealContent()));
               }else {
                   tvTitle.setTextSize(20);
                   tvTitle.setMaxLines(1);
                   tvTitle.setText("动态详情");
               }
            }
        });

        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down reloads the blog; pulling up reloads comments with true, while a
                // bus refresh event passes false.
                presenter.runRefreshBlog();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                presenter.runRefreshComment(true);
            }
        });

        // Runs after the list view, adapter and listeners are in place, so presenter callbacks
        // such as doRefreshing and notifyDataChanged find them.
        presenter.onCreate(getIntent());

        AppManager.getOtto().post(new CmtDisapperEvent());

    }

    @Override
    protected void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Override
    public void doRefreshing() {
        // The null checks cover presenter calls that arrive before onCreate assigns the views,
        // since the presenter exists from initData onward.
        if (mListview!=null) mListview.doPullRefreshing(true,300);
    }

    @Override
    public void notifyDataChanged() {
        if (blogDetailAdapter!=null) blogDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownRefreshComplete() {
        if (mListview!=null) mListview.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpRefreshComplete() {
        if (mListview!=null) mListview.onPullUpRefreshComplete();
    }

    @Subscribe
    public void onWantToCommentEvent(WantToCmtEvent event){
        // Passes the event's target blog, user, comment, nickname, position and callback to the
        // inherited toCommentMode.
        toCommentMode(event.getObjBlogId(),event.getObjUserId(),event.getObjCmtId(),event.getObjNick(),event.gettop(),event.getItemCallback());
    }


    @Subscribe
    public void onBlogDetialRefreshEvent(BlogDetialRefreshEvent event){
        presenter.runRefreshComment(false);
    }

    @Override
    public void onSendClick(String content, long objBlogId, long directParentId, long replyToId, WantToCmtEvent.ItemCallback commentListener) {
        // The argument order differs between the two methods. This callback receives content, blog
        // id, direct parent id, then reply-to id. runSendComment takes direct parent id, blog id,
        // reply-to id, then content.
        presenter.runSendComment(directParentId,objBlogId,replyToId,content,commentListener);
        }

    /**
     * Subscribed so the bus delivers the event, but nothing is done with it here.
     */
    @Override
    @Subscribe
    public void onBlogDeleteEvent(BlogDeleteEvent event) {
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
    @Override
    public void scrollToEnd() {
        // Selects the last row, using the list view's own count.
        mListview.getRefreshableView().setSelection(mListview.getRefreshableView().getCount()-1);
    }

    @Override
    public void onBackPressed() {
        // The activity only handles back when the video player does not consume the press.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever this screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }



    /**
     * The popup shown to users who did not write the post. It is a third of the screen width, and
     * offers share and report. Report only shows a toast and makes no presenter call.
     */
    private class PopWindow extends PopupWindow {
        private View conentView;
        private Activity context;


        public PopWindow( Activity context){
            LayoutInflater  inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
            conentView = inflater.inflate(R.layout.popup_window, null);
            int h = context.getWindowManager().getDefaultDisplay().getHeight();
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            // 设置弹出窗体的View
            this.setContentView(conentView);
            // 设置弹出窗体的宽
            this.setWidth(w/3);
            // 设置弹出窗体的高
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // Together with the transparent background set below, this lets a touch outside the
            // popup close it.
            this.setOutsideTouchable(true);
            // 刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimationPreview);
            // Restores full window opacity when the popup closes, undoing the 0.5 dimming applied
            // in showPopupWindow.
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lpp = context.getWindow().getAttributes();
                    lpp.alpha = 1f;
                    context.getWindow().setAttributes(lpp);
                }
            });
            conentView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShareDialog sd = new ShareDialog(context);
                    sd.getWindow().setGravity(Gravity.BOTTOM);
                    // The share dialog is configured with this post's id as a string.
                    sd.config(1, String.valueOf(presenter.getBlogId()),false,false,3,null);
                    sd.show();
                    dismiss();

                }
            });
            conentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(BlogDetialSPActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
        }

        /**
         * Toggles the popup: if it is showing, it is dismissed; otherwise it drops below the
         * anchor and dims the window. The horizontal offset is half the anchor's layout width, so
         * a 96 px wide anchor shifts it 48 px right, and it sits 5 px below the anchor.
         */
        public void showPopupWindow(Activity context,View parent){
            if(!this.isShowing()){
                this.showAsDropDown(parent,parent.getLayoutParams().width/2, 5);
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 0.5f;
                context.getWindow().setAttributes(lp);
            }else{
                this.dismiss();
            }
        }
    }

    /**
     * The popup shown to the post's author. It has the same size, dimming and share action as
     * PopWindow, but offers delete in place of report.
     */
    private class PopWindows extends PopupWindow {
        private View conentView;
        private Activity context;


        public PopWindows( Activity context){
            LayoutInflater  inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
            conentView = inflater.inflate(R.layout.popup_windows, null);
            int h = context.getWindowManager().getDefaultDisplay().getHeight();
            int w = context.getWindowManager().getDefaultDisplay().getWidth();
            // 设置弹出窗体的View
            this.setContentView(conentView);
            // 设置弹出窗体的宽
            this.setWidth(w/3);
            // 设置弹出窗体的高
            this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimationPreview);
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lpp = context.getWindow().getAttributes();
                    lpp.alpha = 1f;
                    context.getWindow().setAttributes(lpp);
                }
            });
            conentView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShareDialog sd = new ShareDialog(context);
                    sd.getWindow().setGravity(Gravity.BOTTOM);
                    sd.config(1, String.valueOf(presenter.getBlogId()),false,false,3,null);
                    sd.show();
                    dismiss();

                }
            });
            conentView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is left to the presenter; the popup closes right away, without
                    // waiting for the result.
                    presenter.runDeleteBlog();
                    dismiss();
                }
            });
        }

        /**
         * The same toggle and 0.5 dimming as PopWindow.showPopupWindow; the dismiss listener
         * restores opacity.
         */
        public void showPopupWindow(Activity context,View parent){
            if(!this.isShowing()){
                this.showAsDropDown(parent,parent.getLayoutParams().width/2, 5);
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 0.5f;
                context.getWindow().setAttributes(lp);
            }else{
                this.dismiss();
            }
        }
    }
}
