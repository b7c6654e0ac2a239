/*
 * Searches for users by name. Tapping the search text sends the trimmed keyword to the server, and
 * a successful reply replaces userList and refreshes the list through the shared adapter. Empty
 * input is refused with a toast before any request is made, and an empty result also shows a
 * toast.
 */
package com.mibevio.ahu.act.activity.commom.search;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.item.Item_Commom;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜人：按名字找用户，点一行进入其主页
 */
public class SearchActivity extends ParentActivity {

    private EditText etSearch;
    private List<User> userList = new ArrayList<>();
    /**
     * Rows read userList directly, so each change to it must be followed by notifyDataSetChanged.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public User getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is already an Item_Commom; otherwise a new one
            // is made.
            Item_Commom item = convertView instanceof Item_Commom ? (Item_Commom) convertView : new Item_Commom(SearchActivity.this);
            item.updateForSearch(getItem(position));
            return item;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        ActionBarLayout actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionbar.setHomeBtnAsBack(this);
        actionbar.setTittle("搜索");
        etSearch = (EditText) findViewById(R.id.etSearch);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // Trimmed so that input made only of whitespace counts as empty.
        String keyword = etSearch.getText().toString().trim();
        if (keyword.length() == 0) {
            showToast("请输入要搜索的名字");
            return;
        }
        NetWork.post(RequestFactoryUser.UserSearch(keyword), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // Each search replaces the earlier results instead of adding to them.
                userList.clear();
                userList.addAll(JsonUtil.string2List(response.getDataString(), User.class));
                adapter.notifyDataSetChanged();
                if (userList.size() == 0) {
                    showToast("没有找到相关的人");
                }
            }

            @Override
            public void onError(Response response, String tip) {
                // Passes the server's tip along with a fallback message for the toast.
                showToast(tip, "搜索失败");
            }
        });
    }
}
