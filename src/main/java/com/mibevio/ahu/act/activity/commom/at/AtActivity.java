/*
 * Lets the user pick people to mention from the accounts and organisations they follow. It starts
 * from the list passed in under "atspan" and returns the edited list under the same key when the
 * confirm button is pressed. onCreate shows the locally cached follow lists at once, then asks the
 * server for up to 50 followed users, stores them and redraws through showUsers. The click handler
 * and showUsers share the selected list: showUsers ticks each row whose user is in it, and each
 * tap removes the user and re-adds it only if the row is now checked.
 */
package com.mibevio.ahu.act.activity.commom.at;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.RelationManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactotySns;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选要@的人：从我关注的人里勾选。传入已@的人，返回勾选后的全部（extra "atspan"）
 */
public class AtActivity extends ParentActivity {

	/**
	 * Users currently ticked; it starts as the list from the intent and is the same list returned
	 * as the result.
	 */
	private ArrayList<User> selected;
	/**
	 * Users in row order behind the list view; adapter position i maps to users.get(i), so the
	 * click handler depends on showUsers filling both in the same order.
	 */
	private List<User> users = new ArrayList<User>();
	private ListView listView;

	public static Intent createIntent(Context context, List<User> list) {
		Intent it = new Intent(context, AtActivity.class);
		// Copied into an ArrayList so the list can travel as a Serializable extra whatever list
		// type the caller passes.
		it.putExtra("atspan", new ArrayList<User>(list));
		return it;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_at);
		selected = (ArrayList<User>) getIntent().getSerializableExtra("atspan");
		ActionBarLayout actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		actionbar.setTittle("选择要@的人");
		actionbar.setHomeBtnAsBack(this);
		actionbar.addOperateButton(R.drawable.icon_actionbar_confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("atspan", selected);
				setResult(RESULT_OK, it);
				finish();
			}
		}, false);
		listView = (ListView) findViewById(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removing first means tapping a row that was already selected never adds the user
				// a second time; matching uses User equality, as contains does in showUsers.
				selected.remove(users.get(position));
				if (listView.isItemChecked(position)) {
					selected.add(users.get(position));
				}
			}
		});
		RelationManager.updateRelationList();
		showUsers();
		// 再从服务器取一次关注列表
		NetWork.post(RequestFactotySns.FollowListGet(UserManager.loadUid(), 0L, 0L, 50L), new Handler(), new Callback() {
			@Override
			public void onCommon(Response response, String tip) {
			}

			@Override
			public void onError(Response response, String tip) {
			}

			@Override
			public void onSuccess(Response response, String tip) {
				DbUser.getInstance().saveUserLists(JsonUtil.string2List(response.getDataString(), User.class));
				RelationManager.updateRelationList();
				showUsers();
			}
		});
	}

	private void showUsers() {
		users.clear();
		// Followed people come first, then followed organisations, and that order fixes the row
		// positions.
		users.addAll(RelationManager.getIFollowList());
		users.addAll(RelationManager.getiFollowOrgList());
		List<String> names = new ArrayList<String>();
		for (User user : users) {
			names.add(user.getShowName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// Re-applies the ticks from selected on the new adapter, so someone chosen before the
		// server refresh stays checked after it.
		for (int i = 0; i < users.size(); i++) {
			listView.setItemChecked(i, selected.contains(users.get(i)));
		}
	}
}
