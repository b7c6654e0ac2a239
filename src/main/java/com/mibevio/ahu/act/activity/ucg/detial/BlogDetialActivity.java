/*
 * Screen that shows one blog, its comments as a pull-to-refresh list, and a comment box. In
 * onCreate it registers on the Otto bus and builds the Presenter, which reads the intent, before
 * it binds the views. It then hands the adapter the presenter's own row list and wires pull-down
 * to a full blog reload and pull-up to loading more comments. The presenter drives the screen back
 * through the IView methods implemented here: redraws, refresh indicators, scrolling and the
 * comment box's state. Comment-target events from the bus are passed on to the presenter.
 */
package com.mibevio.ahu.act.activity.ucg.detial;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.ucg.detial.item.CommentBox;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.event.CmtObjChangeEvent;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.ShareDialog;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.ImageLoaderUtil;
import com.mibevio.ahu.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.otto.Subscribe;

import java.util.List;

public class BlogDetialActivity extends ParentActivity implements IView, View.OnClickListener {
    private ActionBarLayout actionbar;
    private PullToRefreshListView mListview;
    Presenter presenter;
    private Adapter adapter;
    /**
     * The presenter is given this box, and the key and result handlers reach into its smilePanel,
     * blogEditText and list fields directly.
     */
    public CommentBox makeCmtBox;
    private RelativeLayout parentLayout;
    private ShareDialog shareDialog;

    public void initData() {
        presenter = new Presenter(this);
        presenter.initData(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so that onCmtItemClick can receive CmtObjChangeEvent posts; onDestroy
        // unregisters it to match.
        AppManager.getOtto().register(this);

        // initData runs before the layout is set, so the presenter already holds the blog and
        // comment target; when the intent has no usable blog it has already asked the screen to
        // finish.
        initData();

        setContentView(R.layout.act_blogdetial);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        mListview = (PullToRefreshListView) findViewById(R.id.listview);
        makeCmtBox = (CommentBox) findViewById(R.id.commentBox);

        actionbar.setHomeBtnAsBack(this);
        // The home button and the first left button both leave through onBackClick, which also
        // hides the keyboard.
        actionbar.getLeftOperateButtonList().get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });


        shareDialog = new ShareDialog(this);

        // initPop reads presenter.getBlogData, so it has to run after initData.
        initPop();

        actionbar.addOperateButton(R.mipmap.weibo_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        }, false);
        // The title allows two lines of 12sp text because the scroll listener fills it with the
        // blog's content.
        actionbar.getTvTitle().setSingleLine(false);
        actionbar.getTvTitle().setMaxLines(2);
        actionbar.getTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        //下拉刷新
        mListview = WidgetFactory.setDefaultPullToRefreshListView(mListview);

        // The two true flags pause image loading while the list is scrolling and while it is
        // flinging.
        mListview.setOnScrollListener(new onListViewScrollListener(ImageLoaderUtil.getImageLoader(this), true, true));

        // The adapter holds the presenter's own list, so presenter changes show once
        // notifyDataChanged is called.
        adapter = new Adapter(this, presenter.getBeanList(), this);

        mListview.getRefreshableView().setAdapter(adapter);

        // Pull-down reloads the blog and then its first comment page; pull-up appends the next
        // comment page.
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.runRefreshBlog();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.runRefreshComment(true);
            }
        });
        makeCmtBox.setPresenter(presenter);

        // This is called last because it can call openKeyboard and changeCmtObj, and both use the
        // makeCmtBox found above.
        presenter.onCreate();
    }

    /**
     * Sets the share dialog's extra action. The blog's author gets a delete action that calls
     * presenter.deleteBlog, and any other user gets a report action that only shows a toast. An
     * exception while reading the author or the logged-in user id is logged and leaves the dialog
     * unconfigured.
     */
    private void initPop() {
        try {
            if (presenter.getBlogData().getAuthor().getUserId().longValue() == UserManager.loadUid().longValue()) {
                shareDialog.config(1, presenter.getBlogData().getBlogId() + "", true, true, 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.deleteBlog();
                    }
                });
            } else {
                shareDialog.config(1, presenter.getBlogData().getBlogId() + "", true, true, 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("举报成功");
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callRefreshAfterCommentSucceed() {
        // Adds one to the comment count of the presenter's blog and redraws, so the blog row shows
        // the new count.
        int count = presenter.getBlogData().getCommentCount();
        presenter.getBlogData().setCommentCount(count + 1);
        notifyDataChanged();
    }

    @Subscribe
    public void onCmtItemClick(CmtObjChangeEvent event) {
        // Comment items post this event; the presenter stores the new reply target and pushes it
        // back to the comment box.
        presenter.cmtObjChanged(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When smilePanel is open, back only hides it and consumes the key; a second back
            // leaves the screen.
            if (makeCmtBox.smilePanel.isShown()) {
                makeCmtBox.smilePanel.setVisibility(View.GONE);
                return true;
            }
            handled = onBackClick();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void openKeyboard() {
        // The listener is set before requestFocus, so the focus gain that call causes forces the
        // soft keyboard to show.
        makeCmtBox.blogEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.
                            SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        makeCmtBox.blogEditText.requestFocus();
    }

    @Override
    public void changeCmtObj(long pid, String nick) {
        makeCmtBox.changeCmtObjPerson(pid, nick);
    }

    @Override
    public void toCmtDisableMode() {
        makeCmtBox.toDisableMode();
    }

    @Override
    public void toCmtAbleMode(boolean clear) {
        makeCmtBox.toAbleMode(clear);
    }

    @Override
    public void addDeleteActionButton() {
    }

    @Override
    public void refreshBlog() {
        mListview.doPullRefreshing(true, 500);
    }

    @Override
    public void onPullUpRefreshComplete() {
        if (mListview != null) {
            mListview.onPullUpRefreshComplete();
        }
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownRefreshComplete() {
        if (mListview != null) {
            mListview.onPullDownRefreshComplete();
        }
    }

    @Override
    public void scrollToEnd() {
        // Selects the last adapter row, not the last row that happens to be on screen.
        mListview.getRefreshableView().setSelection(mListview.getRefreshableView().getCount() - 1);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reloads the first comment page, replacing the comments already loaded.
     */
    @Override
    public void refreshComment() {
        presenter.runRefreshComment(false);
    }


    /**
     * Hides the soft keyboard of the comment field before finishing with RESULT_CANCELED, and
     * always reports the key as handled.
     */
    public boolean onBackClick() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(makeCmtBox.blogEditText.getWindowToken(), 0);
        finish(RESULT_CANCELED);
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 81 with RESULT_OK, the "atspan" extra carries the chosen users. onAtBack
        // receives the old list and the new one before the box's list is replaced, then onChange
        // runs.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 81: {
                    List<User> newList = (List<User>) data.getSerializableExtra("atspan");
                    makeCmtBox.onAtBack(makeCmtBox.list, newList);
                    makeCmtBox.list.clear();
                    makeCmtBox.list.addAll(newList);
                    makeCmtBox.onChange();
                }
                break;

            }
        }
    }


    /**
     * Pauses image loading during scroll as the constructor flags ask, and keeps the action bar
     * title in step with the scroll position.
     */
    public class onListViewScrollListener extends PauseOnScrollListener {

        public onListViewScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Once the list is scrolled past its first row, the title shows row 0's blog text,
            // passed through getRealContent, removeTextTag and the spannable conversion. At the
            // top the title is cleared. This reads row 0 as a blog row on every scroll event.
            if (firstVisibleItem > 0) {
                String real = StringUtil.getRealContent(presenter.getBeanList().get(0).getBlog().getContent());
                real = StringUtil.removeTextTag(real);
                actionbar.getTvTitle().setText(StringUtil.stringToSpannableString(real, BlogDetialActivity.this));
            } else {
                actionbar.setTittle("");
            }
        }
    }


}
