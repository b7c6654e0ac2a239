/*
 * Holds the square feed's card lists by page index and fills them first from a SharedPreferences
 * cache and then from the network. The page order is set in the constructor: 0 is newData, 1 is
 * hotData and 2 is friData. refreshPage parses cached JSON into an empty list. When the list is
 * still empty, or a network read is forced, it fetches 15 cards on a worker thread and applies the
 * result through the handler, replacing the list on pull-down or appending on pull-up. Every
 * change is reported to the view by page index, and pull spinners are closed through
 * onPullUp/DownRefreshComplete. onPageChanged picks cache or network for an empty page, and
 * launchComment posts a comment and drives the comment box.
 */
package com.mibevio.ahu.act.activity.main.square;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Card;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;
import com.mibevio.ahu.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView>{

    /**
     * Created with the looper of the thread that builds the Presenter, so the network result
     * posted from the worker thread changes the lists and calls the view on that thread instead of
     * the worker.
     */
    private Handler handler=new Handler();//加载完数据之后通知刷新

    private ArrayList<Card> newData = new ArrayList<>();//最新动态的数据源
    private ArrayList<Card> hotData = new ArrayList<>();//广场的数据源
    private ArrayList<Card> friData = new ArrayList<>();//圈子的数据源
    /**
     * Its positions are the page indexes used by every other method, so the order of the adds in
     * the constructor must match the SP keys and request types chosen per index in refreshPage.
     */
    private ArrayList<ArrayList<Card>> dataGroup = new ArrayList<>();//数据源数组

    public Presenter(IView view) {
        super(view);
        dataGroup.add(newData);
        dataGroup.add(hotData);
        dataGroup.add(friData);
    }


    //点击消息箱
    public void onMsgboxClick(){
        if (UserManager.getSelf().isGUEST()){//如果是游客，不让点
            getView().popUrGuest();
        }else {
            getView().gotoMsgbox();
        }
    }

    //帖子被删除啦
    public void onBlogDeleteEvent(long id){
        // Matching cards are collected first and removed afterwards, because removing inside the
        // for-each would throw ConcurrentModificationException. Only pages that really lost a card
        // are told to redraw.
        for (int i = 0; i < dataGroup.size(); i++) {
            boolean changed=false;
            List<Card> delList=new ArrayList<>();
            ArrayList<Card> pageList=dataGroup.get(i);
            for (Card card : pageList) {
                if (card.getCardType()==1&&card.getBlog().getBlogId().equals(id)){//这里标记出来要删的
                    delList.add(card);
                    changed=true;
                }
            }
            pageList.removeAll(delList);//删完
            if (changed){
                getView().notifyDataChanged(i);
            }
        }

    }


    /**
     * 刷新正在显示的页面
     * @param pageIndex 当前页的index
     * @param isMore 是否是要刷新更多吧
     * @param ForceNet 是否强制从网络读取
     */
    public void refreshPage(final int pageIndex,final boolean isMore, boolean ForceNet){

        //游客最多只能看二十条数据
        if (UserManager.getSelf().isGUEST()&&newData.size()>=20){
            // Guests are capped once 20 cards are loaded. The count is taken from newData whatever
            // pageIndex is, and the spinner of the pull's direction is still stopped so the view is
            // not left refreshing.
            getView().showToast("游客账号只能浏览这么多了，抱歉思密达~");
            if (isMore) getView().onPullUpRefreshComplete(pageIndex);
            else getView().onPullDownRefreshComplete(pageIndex);
            return;
        }

        // This is the same list object held in dataGroup and handed out by getPageData, so filling
        // it changes what an adapter bound to it shows after the notify.
        final ArrayList<Card> orginData=dataGroup.get(pageIndex);
        // The cache is read only into an empty list, so cards already shown are never duplicated
        // by cached copies.
        if (orginData.size()==0){
            try {
                String sp ="";//获取到SP中缓存的数据
                if (pageIndex==0){
                    sp= SpUtil.loadString(SpKey.SQUARE_NEW_STRING );
                }else if (pageIndex==1){
                    sp= SpUtil.loadString(SpKey.SQUARE_HOT_STRING);
                }else if (pageIndex==2){
                    sp= SpUtil.loadString(SpKey.SQUARE_FRI_STRING);
                }
                JSONArray jsonArray = JsonUtil.string2JArray(sp);//当前缓存的得到数组
                // Cards are parsed into a temporary list and added only after the whole array
                // parses, so a parse exception leaves orginData unchanged rather than half filled.
                ArrayList<Card> tempData = new ArrayList<>();//用来接的数据总量
                for (int i = 0; i < jsonArray.size(); i++) {
                    Card card = new Card(jsonArray.getJSONObject(i));
                    tempData.add(card);
                }
                orginData.addAll(tempData);
                getView().notifyDataChanged(pageIndex);//再通知变化吧
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // After a successful cache load the list is no longer empty, so a call with ForceNet false
        // stops here without a request. For example, onPageChanged with a cached page shows the
        // cache only.
        if (orginData.size()==0||ForceNet) {//如果现在缓存没有东西，或者强制从网上读取
            final long finalLastId;
            long lastId = 0;
            // A pull-up sends the last card's blog id as a cursor, for example 812 when the list
            // ends with blog 812. A pull-down, or an empty list, sends 0.
            if (isMore&&orginData.size()>0) {//如果是上啦刷新，则传入orglist中的最后一个item的ID
                // Any exception while reading the last card's blog id leaves lastId at 0, the same
                // cursor a pull-down sends.
                try {
                    lastId = orginData.get(orginData.size() - 1).getBlog().getBlogId();
                } catch (Exception e) {
                }
            }

            // A final copy is needed because the anonymous Runnable below can only capture final
            // locals.
            finalLastId=lastId;
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final Response response;
                    // The page index maps to the request's first argument as 0→1, 1→3 and 2→2. The
                    // page size is fixed at 15, which the short-page check below relies on.
                    if (pageIndex==0) {
                        response= NetWork.post(RequestFactoryUgc.DCCardListGet(1, finalLastId, 15,"0"));
                    }else if (pageIndex==1) {
                        response= NetWork.post(RequestFactoryUgc.DCCardListGet(3, finalLastId, 15,"0"));
                    }else if (pageIndex==2){
                        response= NetWork.post(RequestFactoryUgc.DCCardListGet(2, finalLastId, 15,"0"));
                    }else {
                        response= new Response();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSucc()){

                                // Only a pull-down writes the cache, with the raw response string.
                                // The cache therefore holds the latest first page and never the
                                // pages appended by pull-ups.
                                if (!isMore) {
                                    //如果是下拉刷新，那么把全部原数据清除
                                    if (pageIndex==0){
                                        SpUtil.saveString(SpKey.SQUARE_NEW_STRING ,response.getDataString());
                                    }else if (pageIndex==1){
                                        SpUtil.saveString(SpKey.SQUARE_HOT_STRING ,response.getDataString());
                                    }else if (pageIndex==2){
                                        SpUtil.saveString(SpKey.SQUARE_FRI_STRING ,response.getDataString());
                                    }
                                    orginData.clear();//如果是下拉刷新，不是上啦，那么把数据清空，SP里面的也会被刷新
                                    //不要在这里刷新，放在底部一并执行
                                }
                                //接下来得到返回的数据
                                JSONArray jsonArray= response.getDataJarray();//返回的是数组
                                ArrayList<Card> tempData=new ArrayList<>();//用来接的数据总量
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    Card card = new Card(jsonArray.getJSONObject(i));
                                    tempData.add(card);
                                }
                                // On pull-up the new cards go after the existing ones, and the
                                // next pull-up takes its cursor from the last of them.
                                orginData.addAll(tempData);//添加到原列表中
                                // A page shorter than the 15 asked for is the last one.
                                if (tempData.size() < 15) getView().showNoMoreData(pageIndex);
                                getView().notifyDataChanged(pageIndex);


                                //顺带在这里多保存一个user
                                for (Card card : tempData) {
                                    if (card.getCardType() == 1
                                            ||card.getCardType() == 2) {
                                        Blog b = card.getBlog();
                                        DbUser.getInstance().saveUser(b.getAuthor());
                                    }
                                }

                            }else{
                                // A failed response leaves both the list and the cache as they
                                // were.
                                getView().showToast(response.getTip());
                            }
                            // This runs on success and on failure alike, so the spinner of the
                            // pull's direction always stops once a request returns.
                            if (isMore) {
                                getView().onPullUpRefreshComplete(pageIndex);
                            } else {
                                getView().onPullDownRefreshComplete(pageIndex);
                            }
                        }
                    });
                }
            });
        }
    }


    //换页啦，要决定是不是要刷新新页面
    public void onPageChanged(int page){
        // Only an empty page is handled. With no cache, the view is asked to show a visible
        // refresh. With a cache, refreshPage(…, false, false) fills the page from SP and, as the
        // list is then non-empty, makes no request.
        if (page==0&&newData.size()==0){
            if (DoUtil.isNull(SpUtil.loadString(SpKey.SQUARE_NEW_STRING , ""))){//SP里面从来没有缓存过才强制刷新
                getView().doRefreshing(page);
            }else {//SP里面有缓存，就先加载啊
                refreshPage(0,false,false);
            }
        }else if (page==1&&hotData.size()==0){
            if (DoUtil.isNull(SpUtil.loadString(SpKey.SQUARE_HOT_STRING , ""))){//SP里面从来没有缓存过才强制刷新
                getView().doRefreshing(page);
            }else {//SP里面有缓存，就先加载啊
                refreshPage(1,false,false);
            }
        }else if (page==2&&friData.size()==0){
            if (DoUtil.isNull(SpUtil.loadString(SpKey.SQUARE_FRI_STRING , ""))){//SP里面从来没有缓存过才强制刷新
                getView().doRefreshing(page);
            }else {//SP里面有缓存，就先加载啊
                refreshPage(2,false,false);
            }
        }
    }



    //发表评论
    public void launchComment(long objUserId, long blogId, long objCmtId, final String content, final WantToCmtEvent.ItemCallback commentListener){
        // The box stays disabled while the request is in flight, and each of onError and onSuccess
        // enables it again.
        getView().disableCommentBox();
        getView().hideKeyboard();

        // The new Handler binds to the calling thread's looper, so the callbacks below run there
        // and can touch the view.
        NetWork.post(
                RequestFactoryUgc.BlogCommentAdd(objUserId,blogId,objCmtId,content),
                new Handler(),

                new Callback() {
                    @Override
                    public void onCommon(Response response, String tip) {

                    }

                    @Override
                    public void onError(Response response, String tip) {
                        getView().showToast(tip,"评论出现未知错误");
                        getView().enableCommentBox(false);
                    }

                    @Override
                    public void onSuccess(Response response, String tip) {
                        // On success the box is hidden and the main tab restored, undoing the
                        // hiding done when comment mode started. The item callback gets the text
                        // and the long returned in the response data.
                        getView().showToast(tip,"评论成功");
                        getView().enableCommentBox(true);
                        getView().hideCommentBox();
                        getView().showMainTab(true);
                        if (commentListener!=null)
                        commentListener.onSucc(content, response.getDataLong());


                    }
                });
    }



    /**
     * Returns the live list, not a copy, so an adapter built on it follows every change made here
     * once notifyDataChanged is called.
     */
    public ArrayList<Card> getPageData(int page){
        return dataGroup.get(page);
    }
}
