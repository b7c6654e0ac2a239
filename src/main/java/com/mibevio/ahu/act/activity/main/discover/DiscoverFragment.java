/*
 * Builds the discover screen from banners and tool services, split into a large group and a small
 * group. onActivityCreated first fills the adapter from the tool JSON cached in shared
 * preferences, so the list appears without waiting. It then fetches the tool list and the banners
 * in two independent requests. A fresh tool list overwrites the cache, regroups the tools and
 * posts an unread-count event; fetched banners replace the empty banner list set at the start.
 */
package com.mibevio.ahu.act.activity.main.discover;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.NewBaseFragment;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Banner;
import com.mibevio.ahu.model.Service;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryService;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：横幅、大工具（isLarge 为 1）和小工具。先显示缓存的工具列表，再从服务器取
 */
public class DiscoverFragment extends NewBaseFragment {

    private ActionBarLayout actionbar;
    private ListView listview;
    private DiscoverAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fgm_discover, container, false);
        actionbar = (ActionBarLayout) v.findViewById(R.id.actionbar);
        listview = (ListView) v.findViewById(R.id.listview);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        actionbar.setTittle("发现");
        adapter = new DiscoverAdapter(getActivity());
        // An empty banner list gives the adapter data to show before the banner request returns.
        adapter.setBannerList(new ArrayList<Banner>());
        // The cached JSON is the raw reply saved by the last successful tool request below.
        updateToolList(SpUtil.loadString(SpKey.DISCOVER_TOOL_LIST));
        listview.setAdapter(adapter);

        NetWork.post(RequestFactoryService.ServiceMyListGet(), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onError(Response response, String tip) {
                showToast(tip, "获取工具列表失败");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // The raw reply is cached before it is parsed, so the next start shows this list
                // at once.
                SpUtil.saveString(SpKey.DISCOVER_TOOL_LIST, response.getDataString());
                updateToolList(response.getDataString());
                // Posted after each tool refresh so that subscribers to this event, such as
                // ComFragment's updateList, rebuild their lists.
                AppManager.getOtto().post(new UnreadCountUpdateEvent());
            }
        });
        NetWork.post(RequestFactoryService.BannerListGet(), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onError(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                adapter.setBannerList(JsonUtil.string2List(response.getDataString(), Banner.class));
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateToolList(String json) {
        List<Service> largeList = new ArrayList<>();
        List<Service> smallList = new ArrayList<>();
        for (Service service : JsonUtil.string2List(json, Service.class)) {
            // Only an isLarge of exactly 1 goes to the large group; every other value is treated
            // as small.
            if (service.getIsLarge() == 1) {
                largeList.add(service);
            } else {
                smallList.add(service);
            }
        }
        // Both groups are replaced on each call, so a reply with fewer tools drops the ones that
        // are gone.
        adapter.setLargeList(largeList);
        adapter.setSmallList(smallList);
        adapter.notifyDataSetChanged();
    }
}
