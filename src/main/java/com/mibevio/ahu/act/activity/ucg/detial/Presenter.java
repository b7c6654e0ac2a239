/*
 * Loads a blog and its comments into one row list: the blog at index 0, comment rows after it, and
 * a status footer last. The adapter draws this list directly. Network calls run on new threads,
 * and their results are posted to refreshCommentHandler, where the list is changed and the view is
 * told to redraw. The presenter also keeps the comment target (user id, nickname and comment id)
 * that launchComment sends. initData must run before onCreate, which builds the first rows.
 */
package com.mibevio.ahu.act.activity.ucg.detial;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.act.event.BlogDeleteEvent;
import com.mibevio.ahu.act.event.CmtObjChangeEvent;
import com.mibevio.ahu.constants.GSession;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.BlogComment;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {
    /**
     * cmtObjId is the user a new comment replies to and cmtObjCid the comment replied to, 0 when
     * none; launchComment sends both. blogId names the blog in every request.
     */
    public long blogId, cmtObjId, cmtObjCid;
    public String cmtObjNick;
    public boolean isOpenKeyboard;
    private Blog blog;
    /**
     * The adapter shares this list by reference, so it is only changed in place with clear and
     * add, and never replaced.
     */
    private List<BlogBean> beanList = new ArrayList<>();

    public Presenter(IView view) {
        super(view);
    }

    /**
     * A blogId that is missing or not positive, or no blog in the session, finishes the view.
     * Otherwise the comment target and the keyboard flag are read from the intent, and cmtObjId
     * keeps its current value when the extra is absent.
     */
    public void initData(Intent it) {
        try {
            blogId = it.getLongExtra("blogId", 0);
            blog = GSession.getSession().getBlog();
            if (blogId <= 0 || blog == null) {
                getView().finish();
            } else {
                cmtObjId = it.getLongExtra("cmtObjId", cmtObjId);
                cmtObjCid = it.getLongExtra("cmtId", 0);
                cmtObjNick = it.getStringExtra("cmtObjNick");
                isOpenKeyboard = it.getBooleanExtra("isOpenKeyboard", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getView().finish();
        }
    }

    public void onCreate() {
        if (isOpenKeyboard) {
            getView().openKeyboard();
        }

        // With session content, the rows start as [blog, footer] and the first comment page loads,
        // and the author becomes the target when the intent named none. With empty content the
        // whole blog is fetched instead, which rebuilds the rows.
        if (blog != null && !blog.getContent().equals("")) {
            BlogBean bean = BlogBean.createBlogBean(blog);
            beanList.add(bean);
            if (cmtObjId == 0) {
                cmtObjId = getBlogData().getAuthor().getUserId();
                cmtObjNick = getBlogData().getAuthor().getNickName();
            }
            beanList.add(BlogBean.createStatusBean(BlogBean.StatusType.normal));
            runRefreshComment(false);
        } else {
            runRefreshBlog();
        }
        // Pushes the target to the comment box right away, before any fetch has returned.
        cmtObjChanged(new CmtObjChangeEvent(cmtObjNick, cmtObjId, cmtObjCid));
    }

    /**
     * Shows a loading message and posts the delete; onCommon stops the loading. On success it
     * shows a toast, finishes the screen and posts BlogDeleteEvent; on failure it shows a toast
     * and the screen stays open.
     */
    public void deleteBlog() {
        getView().showLoading("删除微博中，请稍后");
        NetWork.post(RequestFactoryUgc.BlogDelete(blogId), new Handler(), new Callback() {
            @Override
            public void onCommon(Response resp, String errorDes) {
                getView().stopLoading();
            }

            @Override
            public void onSuccess(Response resp, String successDes) {
                getView().showToast(successDes, "删除成功");
                getView().finish();
                // Posted only once the server has deleted it, so lists drop only a deleted blog.
                AppManager.getOtto().post(new BlogDeleteEvent(beanList.get(0).getBlog().getBlogId()));
            }

            @Override
            public void onError(Response resp, String errorDes) {
                getView().showToast(errorDes, "删除失败");
            }
        });
    }

    /**
     * Never returns null. With no blog loaded, each call makes a new Blog(blogId), so changes made
     * to that object are not kept.
     */
    public Blog getBlogData() {
        return blog == null ? new Blog(blogId) : blog;
    }

    public List<BlogBean> getBeanList() {
        return beanList;
    }

    public void cmtObjChanged(CmtObjChangeEvent event) {
        cmtObjId = event.getObjId();
        cmtObjNick = event.getObjNick();
        cmtObjCid = event.getObjCid();
        // When the target is the blog's author, the comment box shows a fixed label in place of
        // the author's nickname.
        if (cmtObjId == getBlogData().getAuthor().getUserId()) {
            cmtObjNick = "楼主";
        }
        getView().changeCmtObj(cmtObjId, cmtObjNick);
    }

    public void launchComment(String content, long rootCmtId) {
        if (cmtObjId == 0) {
            getView().showToast("还未指定评论对象");
        } else {
            getView().toCmtDisableMode();
            NetWork.post(RequestFactoryUgc.BlogCommentAdd(cmtObjId, getBlogData().getBlogId(), cmtObjCid, content), new Handler(), new Callback() {
                @Override
                public void onCommon(Response resp, String errorDes) {
                }

                @Override
                public void onSuccess(Response resp, String successDes) {
                    getView().toCmtAbleMode(true);
                    getView().showToast(successDes);
                    blog.setCommentCount(blog.getCommentCount() + 1);

                    // Reloads the tail only when few unloaded comments remain. For example, the
                    // blog, 10 comments and the footer give size 12: with the count now 21, 22 >
                    // 21, so the list scrolls down and fetches the next page; with a count of 30
                    // nothing happens.
                    if (getBeanList().size() + 10 > getBlogData().getCommentCount()) {
                        getView().scrollToEnd();
                        runRefreshComment(true);
                    }
                }

                @Override
                public void onError(Response resp, String errorDes) {
                    getView().showToast(errorDes, "评论失败");
                    getView().toCmtAbleMode(false);
                }
            });

        }
    }

    /**
     * Created with the presenter, so it posts to the looper of the thread that built it, the
     * activity's thread during onCreate.
     */
    Handler refreshCommentHandler = new Handler();

    public void runRefreshComment(final boolean isMore) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the last bean in the list is always the status footer
                BlogBean statusBean = beanList.get(beanList.size() - 1);
                statusBean.setData(BlogBean.StatusType.loading);

                long lastId = 0;
                // lastId is the id of the last loaded comment, the row before the footer. With
                // only the blog and the footer there is none, and 0 asks for the first page; each
                // page holds 10.
                if (isMore && beanList.size() > 2) {
                    lastId = beanList.get(beanList.size() - 2).getComment().getCommentId();
                }

                final Response resp = NetWork.post(RequestFactoryUgc.BlogCommentListGet(blogId, lastId, 10));
                // The list changes on the handler's thread, the one the adapter reads it on.
                refreshCommentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resp.isSucc()) {
                            List<BlogComment> list = JsonUtil.string2List(resp.getDataString(), BlogComment.class);
                            BlogBean blogBean = beanList.get(0);
                            // Appending drops the footer and adds after the last comment, while a
                            // fresh load keeps only the blog row. In both cases the same footer
                            // bean is added back last.
                            if (isMore) {
                                beanList.remove(beanList.size() - 1);
                            } else {
                                beanList.clear();
                                beanList.add(blogBean);
                            }

                            for (BlogComment cmt : list) {
                                beanList.add(BlogBean.createCommentBean(cmt));
                                // Each comment's author is saved through DbUser as the rows are
                                // added.
                                DbUser.getInstance().saveUser(cmt.getAuthor());
                            }

                            beanList.add(statusBean);
                        }

                        // The footer and the indicators return to normal whether or not the request
                        // succeeded.
                        statusBean.setData(BlogBean.StatusType.normal);
                        getView().stopLoading();
                        getView().onPullDownRefreshComplete();
                        getView().onPullUpRefreshComplete();
                        getView().notifyDataChanged();
                    }
                });
            }
        }).start();
    }

    public void runRefreshBlog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response resp = NetWork.post(RequestFactoryUgc.BlogDetailGet(blogId));
                Log.v("gaojiba", "1===" + resp.getDataString());
                // The list changes on the handler's thread, the one the adapter reads it on.
                refreshCommentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resp.isSucc()) {
                            // Json2T is given a new Blog as its fallback. If blog still comes back
                            // null, a placeholder Blog(blogId) fills row 0, so the code that reads
                            // row 0 as a blog still gets one.
                            blog = JsonUtil.Json2T(resp.getDataString(), Blog.class, new Blog());
                            beanList.clear();
                            if (blog == null) {
                                Blog blog1 = new Blog(blogId);
                                beanList.add(BlogBean.createBlogBean(blog1));
                            } else {
                                BlogBean bean = BlogBean.createBlogBean(blog);
                                beanList.add(bean);
                                cmtObjId = getBlogData().getAuthor().getUserId();
                                cmtObjNick = getBlogData().getAuthor().getNickName();
                            }
                            // The footer must be in place before runRefreshComment, which takes
                            // the last row as the footer; that refresh also ends the pull-down
                            // indicator. On failure only the indicator is ended here.
                            beanList.add(BlogBean.createStatusBean(BlogBean.StatusType.normal));
                            runRefreshComment(false);
                        } else {
                            getView().onPullDownRefreshComplete();
                        }
                    }
                });
            }
        }).start();
    }
}
