/*
 * Hosts the square screen, a two-tab pager whose first tab is a pull-to-refresh list of cards
 * backed by the presenter's page 0 and whose second is a headline list filled from a separate
 * headline request. As the presenter's IView, it applies every index-based call to its single feed
 * list and adapter. onCreateView creates the presenter and finds the views. onActivityCreated
 * registers on the Otto bus, builds the action bar buttons and tabs, sets up fast comment and
 * starts the first refresh. Bus events open comment mode, hide the keyboard, update the unread dot
 * and the send-box icon, and remove deleted posts.
 */
package com.mibevio.ahu.act.activity.main.square;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.chat.singlechat.SPUtil;
import com.mibevio.ahu.act.activity.commom.FastComentFragment;
import com.mibevio.ahu.act.activity.commom.search.SearchActivity;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.main.square.animationrecycler.RetailMeNotAdapter;
import com.mibevio.ahu.act.activity.main.square.animationrecycler.RetailMeNotLayout;
import com.mibevio.ahu.act.activity.ucg.msg.BlogMsgActivity;
import com.mibevio.ahu.act.activity.commom.sendbox.Act_SendBox;
import com.mibevio.ahu.act.adapter.CardAdapter;
import com.mibevio.ahu.act.event.BlogDeleteEvent;
import com.mibevio.ahu.act.event.PostLaterUpdateEvent;
import com.mibevio.ahu.act.event.CmtDisapperEvent;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.CommentBox;
import com.mibevio.ahu.act.widget.IconWithRedot;
import com.mibevio.ahu.act.widget.SendBoxIcon;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.component.sliding.SlidingPager;
import com.mibevio.ahu.component.sliding.SlidingTab;
import com.mibevio.ahu.component.sliding.TabPagerSpec;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.mibevio.ahu.model.dbmodel.Task;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryHeadline;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.UnreadUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends FastComentFragment implements IView, SlidingPager.ISlidingPager{

    private ActionBarLayout actionbar;

    /**
     * Created in onCreateView, before giveTabSpec asks it for page 0's list.
     */
    Presenter presenter;

    private PullToRefreshListView feedListView;
    private CommentBox makeCmtBox;
    /**
     * Built over presenter.getPageData(0), the presenter's own list, so notifyDataSetChanged is
     * enough to show any change the presenter makes.
     */
    private CardAdapter feedAdapter;


    private SendBoxIcon sendBoxIcon;
    private IconWithRedot iconWithRedot;


    private SlidingTab slidingTab;
    private ViewPager viewPager;
    private SlidingPager slidingPager;

    /**
     * Filled by addItems and read by position in the recycler click handler.
     */
    private ArrayList<CustomObject> items;
    private CustomObject object;
    /**
     * Holds the latest headline response array. setItemData and addItems both read it, so it must
     * be set before either runs.
     */
    private JSONArray jsonArray;
    private CustomObject customObject;

    private TextView tvData,tv_sudate;

    private RecyclerView recyclerView;

    //自定义自动滑动列表
    private RetailMeNotLayout retailMeNotLayout;
    private RetailMeNotAdapter retailMeNotAdapter;
    /**
     * Backs retailMeNotAdapter and is appended to by setItemData on each successful headline
     * response.
     */
    private List<CustomObject> reList=new ArrayList<>();

    private SPUtil spUtil=new SPUtil();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        presenter=new Presenter(this);

        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fgm_square, container, false);
        actionbar=(ActionBarLayout)v.findViewById(R.id.new_actionbar);
        slidingTab=(SlidingTab)v.findViewById(R.id.slidingTab);
        viewPager=(ViewPager)v.findViewById(R.id.viewpager);

        makeCmtBox=(CommentBox) v.findViewById(R.id.commentBox);

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Paired with the unregister in onDestroy. The @Subscribe methods below receive events
        // only between the two.
        AppManager.getOtto().register(this);

        //首页显示
        actionbar.showLogo(false);

        //此处代码用于定制actionbar样式
        sendBoxIcon=new SendBoxIcon(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Act_SendBox.class));
            }
        });
        actionbar.addOperateButton(sendBoxIcon,true);

        iconWithRedot=new IconWithRedot(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The red dot is cleared before the presenter decides between the guest popup and
                // the message box, so a guest's tap clears it too.
                iconWithRedot.updateUnreadCount(0,true);
                presenter.onMsgboxClick();
            }
        });

        iconWithRedot.setIconResId(R.drawable.icon_actionbar_msgbox);
        actionbar.addOperateButton(iconWithRedot,true);

        actionbar.addOperateButton(R.drawable.icon_actionbar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoUtil.startActivityNiuB(getActivity(), new Intent(getActivity(), SearchActivity.class));
            }
        },false);


        slidingPager=new SlidingPager();
        // giveTabSpec() runs as an argument here and creates feedAdapter and feedListView. Both
        // must exist before initFastComment, doRefreshing(0) and onResume touch them.
        slidingPager.init(giveTabSpec(),slidingTab,viewPager,new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.e("positionnbbb",position+"");
            }
        });


        initFastComment();
        // Starts the pull-down animation on the feed list right after the tabs exist. doRefreshing
        // ignores its index.
        doRefreshing(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // feedAdapter is created in onActivityCreated, which always runs before the first
        // onResume.
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onRuseme...","onPause");
    }

    @Override
    public void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onWantToCommentEvent(WantToCmtEvent event){
        // Only while the feed is in front; a detail screen on top handles its own events.
        if (isResumed()) {
            toCommentMode(event.getObjBlogId(), event.getObjUserId(), event.getObjCmtId(), event.getObjNick(), event.gettop(), event.getItemCallback());
        }
    }

    /**
     * Only the keyboard is hidden here, and the main tab is left as it is.
     */
    @Subscribe
    public void CmtDisapperEvent(CmtDisapperEvent event){
        hideKeyboard(); //直接关闭评论框，拜拜！
    }

    //感觉未读数改变了一下
    @Subscribe
    public void updateUnreadBlogMsgCount(UnreadCountUpdateEvent event){
        // The count comes from UnreadUtil's stored value rather than from the event, which serves
        // only as a trigger.
        int count= UnreadUtil.loadDynamicMsgUnreadCount();
        iconWithRedot.updateUnreadCount(count,true);
    }


    //后台等待发射事件母
    @Subscribe
    public void postLaterUpdate(PostLaterUpdateEvent e) {
        // The send-box presenter's static task list decides the icon: GONE when it is empty,
        // VISIBLE otherwise.
        List<Task> taskList = com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList();
        if (taskList.size() == 0) {
            sendBoxIcon.setVisibility(View.GONE);
        } else {
            sendBoxIcon.setVisibility(View.VISIBLE);
        }
    }

    //帖子被删除
    @Override
    @Subscribe
    public void onBlogDeleteEvent(BlogDeleteEvent event) {
        presenter.onBlogDeleteEvent(event.id);
    }


    @Override
    public void onSendClick(String text, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback commentListener) {
        // The base class passes blog id before user id, but launchComment takes user id first, so
        // the arguments are reordered here.
        presenter.launchComment(objUserId,objBlogId,objCmtId,text, commentListener);
    }


    @Override
    public void onListViewScroll() {
        super.onListViewScroll();
        // Scrolling the list brings the main tab back after toCommentMode hid it.
        showMainTab(true);
    }

    //接口要求实现的方法
    @Override
    public TabPagerSpec[] giveTabSpec() {
        // specList is sized from these labels, so each label needs a matching specList entry
        // below. Only the presenter's page 0 gets a view in this fragment.
        String[] indicateList={"最新","头条"};
        TabPagerSpec[] specList=new TabPagerSpec[indicateList.length];

        //第一页：最新
        feedAdapter=new CardAdapter(getActivity(), presenter.getPageData(0));

        feedListView= WidgetFactory.createPullToRefreshListView(getActivity(),true);
        feedListView.setPullRefreshEnabled(true);
        feedListView.getRefreshableView().setAdapter(feedAdapter);

        //第二页：头条
        View superView = getActivity().getLayoutInflater().inflate(R.layout.list_demo_activity, null);
        tv_sudate=((TextView)superView.findViewById(R.id.tv_sudate));

        retailMeNotLayout=(RetailMeNotLayout)superView.findViewById(R.id.l_retail_me_not);

        // The adapter starts on the empty reList, which setItemData fills when the headline
        // response arrives.
        retailMeNotAdapter=new RetailMeNotAdapter(getActivity(),reList);
        retailMeNotLayout.setAdapter(retailMeNotAdapter);

        //获取头条
        initData();

        specList[0]=new TabPagerSpec(feedListView,indicateList[0]);
        specList[1]=new TabPagerSpec(superView ,indicateList[1]);


        // Both directions force a network read, so a pull never stops at the cache. Pull-down
        // replaces page 0 and pull-up appends to it using the last blog id as cursor.
        feedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshPage(0,false,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshPage(0,true,true);
            }
        });

        retailMeNotAdapter.setListener(new RetailMeNotAdapter.IFirstIndex() {
            @Override
            public void getFirstIndex(int firstIndex) {
                // The index is checked against reList's size, so an index past the loaded
                // headlines, or any index while reList is still empty, leaves the date text
                // unchanged.
                if (firstIndex<reList.size()) {
                    tv_sudate.setText(reList.get(firstIndex).getDate());
                }
            }
        });
        return specList;
    }


    //头条获取数据
    private void initData(){
        // The Handler is created on the main thread during onActivityCreated, so the callbacks may
        // update views directly. Errors are only logged, and reList then stays empty.
        NetWork.post(RequestFactoryHeadline.HeadGetArticle(1, 105), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                Log.e("responseeee1",response.getDataString());
            }

            @Override
            public void onError(Response response, String tip) {
                Log.e("responseeee2",response.getDataString());
            }

            @Override
            public void onSuccess(Response response, String tip) {
                Log.e("responseeee3",response.getDataString());
                jsonArray=null;
                // Each successful response replaces the stored array before setItemData reads it.
                jsonArray=JsonUtil.string2JArray(response.getDataString());
                setItemData();
            }
        });
    }


    /**
     * Each array element is mapped to a CustomObject through a JSON round trip, copied field by
     * field into a new object and appended to reList. The date text shows the first element's
     * date. Because items are appended, a second response would add to the earlier ones rather
     * than replace them.
     */
    private void setItemData(){
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = JsonUtil.string2JsonObject(jsonArray.get(i).toString());
            customObject = JsonUtil.Json2T(jsonObject.toJSONString(), CustomObject.class, new CustomObject());
            object=new CustomObject();
            object.setCoverImage(customObject.getCoverImage());
            object.setDate(customObject.getDate());
            object.setLabel(customObject.getLabel());
            object.setSource(customObject.getSource());
            object.setTitle(customObject.getTitle());
            object.setId(customObject.getId());
            object.setDate(customObject.getDate());
            reList.add(object);
            if (i==0){
                tv_sudate.setText(customObject.getDate());
            }
        }
        retailMeNotAdapter.notifyDataSetChanged();
    }


    /**
     * Fills the adapter from addItems, which reads jsonArray, so a headline response must already
     * be stored. A tap opens an article page only when it hits the first visible row.
     */
    private void createCustomAdapter(RecyclerView recyclerView,final LinearLayoutManager linearLayoutManager) {
        CustomAdapter customAdapter = new CustomAdapter(getActivity(), (int) getResources().getDimension(R.dimen.custom_item_height));
        customAdapter.addItems(addItems());
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(customAdapter);
            recyclerView.addOnScrollListener(new FocusResizeScrollListener<>(customAdapter, linearLayoutManager));

            //item点击事件
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();//获取RecyclerView的LayoutManager
                    //判断是当前layoutManager是否为LinearLayoutManager
                    // 只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        int lastItemPosition = linearManager.findLastVisibleItemPosition();
                        //获取第一个可见view的位置
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        //只处理第一个可见item的点击
                        if (position==firstItemPosition){
                            // The host is the literal with its trailing path segment stripped. The
                            // page gets the clicked item's id from items and the user id from
                            // UserManager as query parameters.
                            String host = "http://api.campus-app.example/dos/".replace("/dos/", "");
                            StringBuilder url=new StringBuilder();
                            url.append(host);
                            url.append("/article/index.html?");

                            url.append("articleId=");
                            url.append(items.get(position).getId());
                            url.append("&");
                            url.append("userId=");
                            url.append(UserManager.loadUid());

                            Log.e("urllllll",url.toString());

                            Intent it=new Intent(getActivity(), WebAcitivity.class);
                            it.putExtra("startUrl",url.toString());
                            startActivity(it);
                        }
                    }
                }

                @Override
                public void onLongClick(View view, int posotion) {

                }
            }));


            //当前日期时间显示
            RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();//获取RecyclerView的LayoutManager
            //判断是当前layoutManager是否为LinearLayoutManager
            // 只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                //获取最后一个可见view的位置
                int lastItemPosition = linearManager.findLastVisibleItemPosition();
                //获取第一个可见view的位置
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                // The date shown is that of the row after the first visible one. For example,
                // first visible position 0 shows items[1]'s date, so items needs at least
                // firstItemPosition + 2 entries.
                tvData.setText(items.get(firstItemPosition + 1).getDate());
            }
        }
    }


    /**
     * Rebuilds items as a new list from jsonArray on every call, copying the same fields
     * setItemData copies.
     */
    private List<CustomObject> addItems() {
        items = new ArrayList<>();


        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = JsonUtil.string2JsonObject(jsonArray.get(i).toString());
            customObject = JsonUtil.Json2T(jsonObject.toJSONString(), CustomObject.class, new CustomObject());
            Log.e("tipppp3",customObject.getCoverImage());
            object=new CustomObject();
            object.setCoverImage(customObject.getCoverImage());
            object.setDate(customObject.getDate());
            object.setLabel(customObject.getLabel());
            object.setSource(customObject.getSource());
            object.setTitle(customObject.getTitle());
            object.setId(customObject.getId());
            object.setDate(customObject.getDate());
            Log.e("tipppp4",customObject.getDate());

            items.add(object);
        }

        return items;


    }

    @Override
    public void doRefreshing(int index) {

        // Only the feed list is refreshable in this fragment, so the index is ignored.
        feedListView.doPullRefreshing(true,300l);
    }

    @Override
    public void showMainTab(boolean show) {

        // The host activity is cast to MainActivity, so this fragment must be shown inside
        // MainActivity.
        if (show)
        ((MainActivity)getActivity()).getMainLayout().setVisibility(View.VISIBLE);
        else
            ((MainActivity) getActivity()).getMainLayout().setVisibility(View.GONE);

    }


    @Override
    public void showContent(int page) {
        // The list jumps to the top before the refresh, so the pull header is in view. The page
        // argument is ignored.
        feedListView.getRefreshableView().setSelection(0);//跳到列表顶端
        doRefreshing(0);//主动刷新啦
    }

    @Override
    public void toCommentMode(long objBlogId, long objUserId, long objCmtId, String objNick, int top, WantToCmtEvent.ItemCallback itemCallback) {
        super.toCommentMode(objBlogId, objUserId, objCmtId, objNick, top, itemCallback);
        // The main tab stays hidden until a scroll or a successful comment calls
        // showMainTab(true).
        showMainTab(false);
    }

    @Override
    public void notifyDataChanged(int index) {
        // Every page index lands on the one feed adapter, which shows only page 0's list.
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullUpRefreshComplete(int index) {
        feedListView.onPullUpRefreshComplete();
    }

    @Override
    public void showNoMoreData(int index) {
        // Called when a response brings fewer than 15 cards, so the list stops offering more on
        // pull-up.
        feedListView.setHasMoreData(false);
    }

    @Override
    public void onPullDownRefreshComplete(int index) {
        feedListView.onPullDownRefreshComplete();
    }

    @Override
    public ListView getListView() {
        return feedListView.getRefreshableView();
    }

    @Override
    public PullToRefreshListView getPTRListView() {
        return feedListView;
    }

    @Override
    public CommentBox getCommentBox() {
        return makeCmtBox;
    }

    @Override
    public void gotoMsgbox() {
        // Reached through presenter.onMsgboxClick, and only for a user who is not a guest.
        Intent intent=new Intent(getActivity(), BlogMsgActivity.class);
        startActivity(intent);
    }


}
