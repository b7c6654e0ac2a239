/*
 * Keeps the blog detail state and runs the network requests for the screen behind IView. The blog
 * comes from GSession. The row list holds the blog at index 0, a status row at the last index and
 * comments in between, and every insert goes just before the status row to keep that shape.
 * Request callbacks change the list or the blog and then ask the view to redraw, because the
 * adapter reads the same list object. initData must run before onCreate, and onCreate before any
 * refresh, because the refreshes read the first and last rows.
 */
package com.mibevio.ahu.act.activity.ugc.detial;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.act.event.BlogDeleteEvent;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.constants.GSession;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.DCComment;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Shared with BlogDetailAdapter; changes become visible only after notifyDataChanged.
     */
    private List<BlogBean> beanList = new ArrayList<>();

    /**
     * Stays the same object for the life of the screen; row 0's payload is set back to it after
     * each blog refresh.
     */
    private Blog blogData ;

    //======================
    //生命周期方法
    //======================


    public Presenter(IView mView){
        super(mView);
    }

    public void initData(Intent i){
        try{
            // A missing blog makes the view finish, but blogData stays null; onCreate checks for
            // that.
            blogData= GSession.getSession().getBlog();
            if(blogData == null){
                getView().finish();
            }
        }catch (Exception e ){
            // Any failure while reading the session leaves an empty Blog and finishes the screen.
            e.printStackTrace();
            blogData = new Blog();
            getView().finish();
        }
    }


    public void onCreate(Intent i){

        // initData has already called finish() when the session held no blog.
        if (blogData == null) return;

    // 首选进入就需要显示头部，所以要自己添加;
    //第二条是状态widget
        beanList.add(BlogBean.createBlogBean(blogData));
        // The status row sits at index 1 for now, since it is last while no comments are loaded.
        beanList.add(BlogBean.createStatusBean(BlogBean.StatusType.normal));

        //================================
        if(blogData.getContent().equals("")){

            // An empty content string leads to fetching the full blog first, and that request
            // reloads the comments itself.
            runRefreshBlog();

        }else{
            // With the extra set, comment mode opens aimed at the cmtObjId and cmtId from the
            // intent. These fall back to the author and to 0, meaning a direct comment on the
            // blog, and the nickname falls back to the author's.
            boolean openKeyboard=i.getBooleanExtra("isOpenKeyboard",false);//为 true 时自动打开键盘
            if (openKeyboard){
                // A message row passes its sender (and comment) as the one to reply to; otherwise the author.
                getView().toCommentMode(blogData.getBlogId(), i.getLongExtra("cmtObjId", blogData.getAuthor().getUserId()), i.getLongExtra("cmtId", 0L),
                        i.hasExtra("cmtObjNick") ? i.getStringExtra("cmtObjNick") : blogData.getAuthor().getNickName(),0,null);
            }else {
                // Without the extra, the comment target is still set to the author, but the
                // keyboard is not opened.
                getView().changeCmtObj(blogData.getBlogId(), blogData.getAuthor().getUserId(), 0L, blogData.getAuthor()
                        .getNickName(),null);
            }
            // Loads the first page of comments into the rows between the blog and the status row.
            runRefreshComment(false);
        }
    }

    //========================
    //   请求方法
    //========================

    //--------------------------
    // 此动态为自己所发，删除
    //--------------------------
    public void runDeleteBlog(){

        // The loading overlay is removed in onCommon.
        getView().showLoading("删除微博中，请稍后");
        NetWork.post(RequestFactoryUgc.BlogDelete(blogData.getBlogId()), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip,"删除失败");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip,"删除成功");
                getView().finish();

                // The id is read from row 0, which holds the same blog object as blogData.
                AppManager.getOtto().post(new BlogDeleteEvent(beanList.get(0).getBlog().getBlogId()));
            }
        });

    }
    //--------------------------
    // 发送评论 对一条blog回复
    //--------------------------
    public void runSendComment(long objUserId , long blogId , final long objCmtId , final String content , final WantToCmtEvent.ItemCallback commentListener){

        // The box stays disabled until the request answers; onError re-enables it with false and
        // onSuccess with true.
        getView().disableCommentBox();

        getView().hideKeyboard();
        new RequestFactoryUgc();
        NetWork.post(RequestFactoryUgc.BlogCommentAdd(objUserId, blogId, objCmtId, content), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                getView().hideKeyboard();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "评论出现未知错误");
                getView().enableCommentBox(false);
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "评论成功");

                //先处理 , 再丢到回调接口里去处理。
                getView().enableCommentBox(true);

                if(commentListener!=null){
                    // The caller's row callback receives the sent text and the new comment id from
                    // the response data.
                    commentListener.onSucc(content, response.getDataLong());
                }

                blogData.setCommentCount(blogData.getCommentCount() + 1);
                // Only a direct comment on the blog (objCmtId 0) is added as a row here; replies
                // to comments are left to commentListener.
                if(objCmtId ==0){
                    DCComment retComment = new DCComment() ;
                    retComment.setCommentId(response.getDataLong());
                    retComment.setAuthor(UserManager.getSelf());
                    retComment.setObjUser(blogData.getAuthor());
                    retComment.setContent(content);
                    retComment.setCreatetime(System.currentTimeMillis());

                    // size - 1 is the index of the status row, so [blog, c1, status] becomes
                    // [blog, c1, new, status].
                    beanList.add(beanList.size() - 1, BlogBean.createCommentBean(retComment));
                    getView().scrollToEnd();
                }
                getView().notifyDataChanged();
            }
        });
    }
    //--------------------------
    // 刷新此条blog，blog数据，评论数量。
    //--------------------------
    public void runRefreshBlog(){

        NetWork.post(RequestFactoryUgc.BlogDetailGet(blogData.getBlogId()), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                //加载评论
                runRefreshComment(false);
            }

            @Override
            public void onError(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {

                Blog tmpBlog = JsonUtil.Json2T(response.getDataString(), Blog.class, new Blog());
                if (tmpBlog != null) {
                    // 初化始动态输入框使用
                    if(blogData.getAuthor().getUserId().longValue() == 0L){
                        getView().changeCmtObj(tmpBlog.getBlogId() , tmpBlog.getAuthor().getUserId() , 0L ,tmpBlog.getAuthor().getNickName(),null);
                    }

                    // blogData keeps its identity and takes in the fetched blog through setBlog,
                    // then is set again as row 0's payload so the adapter reads the updated blog.
                    blogData.setBlog(tmpBlog);

                    //必须更新宿主的值 !!! 因为每次添加前 都取宿主的项目。
                    // 宿主和第一项共同维护动态内容
                    beanList.get(0).setData(blogData);

                    getView().notifyDataChanged();

                }
            }
        });

    }
    /**
     * 刷新评论列表；isMore 为 true 时在已有评论之后加载更多。
     */
    public void runRefreshComment(final boolean isMore) {

        //写入"正在刷新"
        final BlogBean statusBean = beanList.get(beanList.size() - 1);
        // Both edge rows are captured before the request, because a first-page success clears the
        // list and rebuilds it from these two.
        final BlogBean blogBean = beanList.get(0);

        // The status row shows loading until onCommon sets it back to normal.
        statusBean.setData(BlogBean.StatusType.loading);
        getView().notifyDataChanged();

        long lastId = 0;
        // The paging key is the id of the last loaded comment, just before the status row; with
        // [blog, c1..c10, status] that is c10 at index 10. A full refresh, or a list with no
        // comments, sends 0. Each page asks for 10 comments.
        if (isMore
                && beanList.size() > 2
                )
            lastId = beanList.get(beanList.size() - 2).getComment().getCommentId();

        NetWork.post(RequestFactoryUgc.DCBlogCommentListGet(getBlogId(), lastId, 10), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {

                // The status goes back to normal here, and the pull gesture that matches isMore is
                // ended.
                statusBean.setData(BlogBean.StatusType.normal);
                if (isMore) {
                    getView().onPullUpRefreshComplete();
                } else {
                    getView().onPullDownRefreshComplete();
                }

            }

            @Override
            public void onError(Response response, String tip) {
                // The status row leaves "loading" for the error icon that retries.
                getView().notifyDataChanged();
            }

            @Override
            public void onSuccess(Response response, String tip) {

                List<DCComment> tempList;
                tempList = JsonUtil.string2List(response.getDataString(), DCComment.class);


                // A full refresh drops the old comments and keeps only the captured blog and
                // status rows.
                if (!isMore) {
                    beanList.clear();
                    beanList.add(blogBean);
                    beanList.add(statusBean);
                }
                // Each comment is inserted just before the status row, so the order from the
                // server is kept.
                for (DCComment comment : tempList) {
                    BlogBean cmtBean = BlogBean.createCommentBean(comment);
                    beanList.add(beanList.size() - 1, cmtBean);
                }
                // Logs the type ordinal of every row: 0 for blog, 1 for comment, 2 for status.
                for (BlogBean bb : beanList) {
                    Log.v("BlogBean","type=="+bb.getType().ordinal());
                }
                getView().notifyDataChanged();
            }
        });
    }


    //========================
    //   数据访问方法
    //========================

    public List<BlogBean> getBeanList() {
        return beanList;
    }

    public Blog getBlogData() {
        // A missing blog yields a new empty Blog instead of null.
        return blogData==null?new Blog():blogData;
    }

    public long getBlogId(){
        // Returns 0 when no blog was loaded.
        return blogData==null? 0:blogData.getBlogId();
    }
}
