/*
 * Shows a user's profile page as a pull-to-refresh list, working as the view half of a Presenter
 * that holds the person, the follow list and the card list. onCreate builds the Presenter from the
 * launching intent before anything else, feeds its data to the adapter, and starts a refresh. The
 * Presenter then calls back through the IView methods, such as updateUI and the refresh-complete
 * calls. Profile actions come either from adapter buttons or from the action-bar menu, and both
 * routes go through one IOperateListener. Head and background changes run as two steps, first
 * picking an image and then cropping it, chained in onActivityResult by request code, before the
 * Presenter uploads the result. While the list scrolls, the action bar moves between a transparent
 * style and a solid, titled one.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.imgchoose.ImgChooseActivity;
import com.mibevio.ahu.act.activity.commom.imgcrop.ImgCropActivity;
import com.mibevio.ahu.act.activity.user.editinfo.EditInfoOrgActivity;
import com.mibevio.ahu.act.activity.user.editinfo.EditInfoUserActivity;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.listener.ListenerFactory_Chat;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.ShareDialog;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.mibevio.ahu.constants.UmengEvent;
import com.mibevio.ahu.model.AppConfig;
import com.mibevio.ahu.util.BmpUtil;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Act_PersonPage extends ParentActivity implements IView {
    /**
     * These request codes must stay distinct because onActivityResult tells the pick, crop and
     * edit steps apart only by this value.
     */
    public static final int REQ_CROP_BACK = 4;
    public static final int REQ_CROP_HEAD = 5;
    public static final int GOTO_CHOOSE_BACKGROUND = 1;
    public static final int GOTO_CHOOSE_HEAD = 2;
    public static final int GOTO_EDIT_USER_INFO = 3;

    private PullToRefreshListView mListView;
    private ActionBarLayout actionBar;
    private Adp_PersonPage mAdapter;
    private Presenter presenter;
    /**
     * Kept so the anonymous listeners and dialogs have a plain reference to this Activity as their
     * Context.
     */
    private Activity thisAct;
    Button btLeft, btRight;
    ImageView ivBangBang;
    TextView tvBangBangNum;
    private RelativeLayout relativeLayout;

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view,
                                         final int scrollState) {
        }

        @Override
        public void onScroll(final AbsListView view,
                             final int firstVisibleItem,
                             final int visibleItemCount,
                             final int totalItemCount) {
            // 滑动时切换标题栏样式
            View firstChild = view.getChildAt(0);
            // If the first visible row is tagged "top" (the header), the scroll distance is how
            // far it has moved above the list's top edge. Any other first row means the header has
            // scrolled off, so the full 250dp is used. With no rows at all the distance stays 0.
            int scrollPosition = 0;
            if (firstChild != null) {
                if (firstChild.getTag() != null && firstChild.getTag().equals("top")) {
                    scrollPosition = -firstChild.getTop();
                } else
                    scrollPosition = DensityUtil.dip2px(250);
            }

            // Worked example at a density giving 250dp = 500px: the header scrolled up 100px
            // leaves 400, which keeps the bar transparent; scrolled 250px leaves 250, under the
            // 300px threshold, so the bar turns solid. Once the header is gone the value is 0 and
            // the bar stays solid.
            int remainHeight = DensityUtil.dip2px(250) - scrollPosition;
            Log.v("triwpirwoep", remainHeight + "");
            if (remainHeight < 300) {
                // Uses the person's online background when its URL is non-empty, and the plain
                // top-bar color otherwise; the title is the nickname in white with a dark shadow
                // so it reads on either.
                if(presenter.getPerson().getBackgroundImage().getImageUrl().length()>0)
                    actionBar.setOnlineBackground(presenter.getPerson().getBackgroundImage().getImageUrl());
                else
                    actionBar.ivBackground.setImageResource(R.color.topbarColor);
                actionBar.getTvTitle().setTextColor(Color.WHITE);
                actionBar.getTvTitle().setShadowLayer(6, 0, 0, Color.BLACK);
                actionBar.setTittle(presenter.getPerson().getNickName());
            } else {
                // Back near the top, the bar background and title become transparent, so only the
                // header underneath shows.
                actionBar.getTvTitle().setShadowLayer(0, 0,0,R.color.white);
                actionBar.ivBackground.setImageResource(R.color.transparent);
                actionBar.getTvTitle().setTextColor(Color.TRANSPARENT);
            }
        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The pull-down indicator is closed straight away rather than when loading ends; the
            // Presenter reloads the person and reports back through the IView methods.
            onPullDownRefreshComplete();
            presenter.runGetPerson();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up asks the Presenter for more cards, passing true.
            presenter.runGetCardList(true);
        }
    };


    /**
     * Shared by the adapter's buttons and the overflow menu, so both routes cause the same
     * Presenter calls and the same screen changes.
     */
    IOperateListener operateListener = new IOperateListener() {
        @Override
        public void onFollow() {
            presenter.runAddFollow();
        }

        @Override
        public void onChangeHead() {
            // Nothing happens unless the shown person's id equals the signed-in user's id, so no
            // one can change another user's head from this page.
            if (presenter.getPerson().getUserId().equals(UserManager.loadUid())) {
                Intent it = new Intent(thisAct, ImgChooseActivity.class);
                // The picker is limited to one image and closes once it is chosen; the result
                // comes back as GOTO_CHOOSE_HEAD and goes on to cropping.
                it.putExtra("maxCount", 1);
                it.putExtra("title", "选择你的头像");
                it.putExtra("autoFinish", true);
                thisAct.startActivityForResult(it, GOTO_CHOOSE_HEAD);
            }
        }

        @Override
        public void onChangeBack() {
            // As with the head, only the page owner gets the background picker; this check
            // compares against UserManager.getSelf().getUserId().
            if (presenter.getPerson().getUserId().equals(UserManager.getSelf().getUserId())) {
                Intent it = ImgChooseActivity.createIntent(thisAct, 1, "选择主页背景", true);
                thisAct.startActivityForResult(it, GOTO_CHOOSE_BACKGROUND);
            }
        }

        @Override
        public void onEditInfo() {
            // isSTG decides whether the user or the organisation editor opens; both return under
            // GOTO_EDIT_USER_INFO, so the same reload follows either one.
            if (presenter.getPerson().isSTG())//说明是正常用户
                thisAct.startActivityForResult(new Intent(thisAct, EditInfoUserActivity.class), GOTO_EDIT_USER_INFO);
            else
                thisAct.startActivityForResult(new Intent(thisAct, EditInfoOrgActivity.class), GOTO_EDIT_USER_INFO);

        }

        @Override
        public void onRemark() {
            // The remark box is single line and 12 ems wide, and it is filled in advance with the
            // current remark unless that is blank. Confirming sends whatever text is in the box,
            // even an empty one, to runRemark; cancel does nothing.
            final EditText etRemark = WidgetFactory.createEditText(thisAct,
                    "填写备注", 0, 0);
            etRemark.setSingleLine();
            etRemark.setMaxEms(12);
            if (!StringUtil.isDoBlank(presenter.getPerson().getRemarkName()))
                etRemark.setText(presenter.getPerson().getRemarkName());
            new AlertDialog.Builder(thisAct)
                    .setMessage("好友备注")
                    .setView(etRemark)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int i) {
                                    presenter.runRemark(etRemark.getText().toString());
                                }
                            }).create().show();
        }

        @Override
        public void onCancelFollow() {
            presenter.runDeleteFollow();
        }

        @Override
        public void onZan() {
            presenter.sendBangBang();
        }

        @Override
        public void onHaveChat() {
            ListenerFactory_Chat.jumpSingleChat(thisAct, presenter.getPerson().getUserId());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views because the adapter, the scroll listener and the menu all read
        // the person and lists from the Presenter.
        presenter = new Presenter(this, getIntent());
        setContentView(R.layout.act_personpage);
        ivBangBang = (ImageView) findViewById(R.id.ivBangbang);
        btLeft = (Button) findViewById(R.id.btLeft);
        btRight = (Button) findViewById(R.id.btRight);
        tvBangBangNum = (TextView) findViewById(R.id.tvBangBangNum);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // The list returned by the helper is kept and used from here on, so the listeners below
        // are set on it.
        mListView = WidgetFactory.setDefaultPullToRefreshListView(mListView);
        thisAct = this;
        mListView.setOnRefreshListener(mOnRefreshListener);

        // The adapter asks the Presenter, through this callback, whether blog cards are still
        // loading, so it can show a loading state.
        mAdapter = new Adp_PersonPage(this, new Adp_PersonPage.Loading() {
            @Override
            public boolean showLoadingBlog() {
                return presenter.isLoadingBlog();
            }
        });
        //设置adapter
        mAdapter.setListener(operateListener);
        mAdapter.setPerson(presenter.getPerson());
        mAdapter.setFoucsHimList(presenter.focusHimList);
        mAdapter.setCardList(presenter.cardList);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.setOnScrollListener(mOnScrollListener);

        actionBar = (ActionBarLayout) findViewById(R.id.actionbar);
        // The bar starts transparent over the header; the scroll listener makes it solid later.
        actionBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        actionBar.setHomeBtnAsBack(this);
        actionBar.showLogo(false);
        actionBar.addOperateButton(R.drawable.nav_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu entries come from the Presenter each time the button is tapped, so they
                // follow the current person and relation. They are copied into an array because
                // setItems needs one, and the final array is what the click handler reads.
                ArrayList<String> opList = presenter.getOperateList();
                int i = 0;
                final String[] item = new String[opList.size()];
                for (; i < opList.size(); i++) {
                    item[i] = opList.get(i);
                }

                new AlertDialog.Builder(thisAct)
                        .setItems(item, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String operate = item[which];

                                // Actions are picked by matching the tapped label text, so each
                                // label must exactly equal a string from getOperateList; a label
                                // that matches none of these branches does nothing. Some branches
                                // first record an analytics event.
                                if (operate.equals("更改头像")) {
                                    UmengEvent.onEvent("homepage_changehead_bymenu_v2");
                                    operateListener.onChangeHead();
                                } else if (operate.equals("更改背景")) {
                                    UmengEvent.onEvent("homepage_changebg_bymenu_v2");
                                    operateListener.onChangeBack();
                                } else if (operate.equals("修改资料")) {
                                    operateListener.onEditInfo();
                                } else if (operate.equals("添加备注")) {
                                    operateListener.onRemark();
                                } else if (operate.equals("赠送棒棒糖")) {
                                    UmengEvent.onEvent("homepage_zan_launch_bymenu_v2");
                                    operateListener.onZan();
                                } else if (operate.equals("分享")) {
                                    new ShareDialog(Act_PersonPage.this)
                                            .config(3, presenter.getPerson().getUserId() + "",
                                                    true, true, 0, null).show();
                                } else if (operate.equals("聊一聊")) {
                                    operateListener.onHaveChat();
                                } else if (operate.equals("取消关注")) {
                                    // Unfollowing from the menu calls the Presenter directly,
                                    // which is the same call onCancelFollow makes.
                                    presenter.runDeleteFollow();
                                }
                            }
                        }).create().show();
            }
        }, false);
        // Starts the first load through the list's pull-down refresh, whose listener asks the
        // Presenter for the person.
        doRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void updateUI() {
        // Every piece of Presenter data is pushed to the adapter again rather than only notifying
        // it, because reloadPerson can swap in a new person object.
        mAdapter.setListener(operateListener);
        mAdapter.setPerson(presenter.getPerson());
        mAdapter.setFoucsHimList(presenter.focusHimList);
        mAdapter.setCardList(presenter.cardList);
        actionBar.showProgressBar(presenter.showLoading());
        mAdapter.notifyDataSetChanged();

        // The lollipop count is shown as a whole number; intValue assumes getLollipopCount is not
        // null.
        tvBangBangNum.setText("" + presenter.getPerson().getLollipopCount().intValue());
        // On the user's own page the lollipop icon opens the intro web page from AppConfig. On
        // anyone else's page the bottom bar is shown, the icon asks for confirmation before
        // sending a lollipop, and the follow and chat buttons are wired up.
        if (presenter.getPerson().getUserId().equals(UserManager.loadUid())) {
            ivBangBang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(thisAct, WebAcitivity.class);
                    Log.v("fjslkjfdskl", AppConfig.getInstance().getLollipopIntroUrl());
                    it.putExtra("startUrl", AppConfig.getInstance().getLollipopIntroUrl());
                    DoUtil.startActivityNiuB(thisAct, it);
                }
            });
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            ivBangBang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(thisAct);
                    builder.setMessage("确定要送她一个棒棒糖吗")
                            .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    presenter.sendBangBang();
                                }
                            })
                            .setNegativeButton("不送", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                    builder.create();
                }
            });
            // When already following, the button is disabled and gets no listener. Otherwise it is
            // enabled and follows on tap; the next updateUI switches it over once the Presenter
            // reports the follow.
            if (presenter.getPerson().getIsFollowHim()) {
                btLeft.setText("已关注");
                btLeft.setEnabled(false);
            } else {
                btLeft.setText("关注一下");
                btLeft.setEnabled(true);
                btLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.runAddFollow();
                    }
                });
            }

            btRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListenerFactory_Chat.jumpSingleChat(thisAct, presenter.getPerson().getUserId());
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list on returning to the page, since screens opened from here may have
        // changed what the rows show.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doRefreshing() {
        // Starts the pull-down refresh from code, with true and a 300 delay argument, so the same
        // listener runs as for a manual pull.
        mListView.doPullRefreshing(true, 300);
    }

    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListviewPullLoadEnabled(boolean enable) {
        mListView.setPullLoadEnabled(enable);
    }

    @Override
    public void onPullUpRefreshComplete() {
        mListView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownRefreshComplete() {
        mListView.onPullDownRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled pick, crop or edit falls through to
        // super with no change.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {

                case GOTO_CHOOSE_BACKGROUND://选择修改背景
                    // An empty pick shows a toast and stops the chain. Otherwise the first path
                    // goes to the cropper along with the chosen clarity level and the arguments 3,
                    // 2; the crop result comes back as REQ_CROP_BACK.
                    List<String> backPathList = ImgChooseActivity.getResultPicList(data);
                    if (backPathList.size() == 0) {
                        DoUtil.showToast(thisAct, "你没有选择图片");
                    } else {
                        BmpUtil.DefinationLevel defination = ImgChooseActivity.getResultDefinationLevel(data);
                        Intent intent = ImgCropActivity.createIntent(
                                thisAct, true, defination, 3, 2, backPathList.get(0));
                        startActivityForResult(intent, REQ_CROP_BACK);
                    }
                    break;

                case REQ_CROP_BACK://更改背景完成
                    // A null crop path is ignored; otherwise the Presenter uploads it as the new
                    // background.
                    String backPath = ImgCropActivity.getResultPath(data);
                    if (backPath != null)
                        presenter.changeBackground(backPath);
                    break;


                case GOTO_CHOOSE_HEAD://选择修改头像
                    // Same chain as the background, but with 1, 1 passed to the cropper and the
                    // result returning as REQ_CROP_HEAD.
                    List<String> headPathList = ImgChooseActivity.getResultPicList(data);
                    if (headPathList.size() == 0) {
                        DoUtil.showToast(thisAct, "你没有选择图片");
                    } else {
                        BmpUtil.DefinationLevel defination = ImgChooseActivity.getResultDefinationLevel(data);
                        Intent intent = ImgCropActivity.createIntent(
                                thisAct, true, defination, 1, 1, headPathList.get(0));
                        startActivityForResult(intent, REQ_CROP_HEAD);
                    }
                    break;

                case REQ_CROP_HEAD://更改头像完成
                    // A null crop path is ignored; otherwise the Presenter uploads it as the new
                    // head image.
                    String headPath = ImgCropActivity.getResultPath(data);
                    if (headPath != null)
                        presenter.changeHead(headPath);
                    break;

                case GOTO_EDIT_USER_INFO:
                    // The person is reloaded first so that updateUI pushes the edited profile and
                    // not the old one.
                    presenter.reloadPerson();
                    updateUI();
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
