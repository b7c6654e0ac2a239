/*
 * Shows the pending send tasks in a list and keeps it current through the Otto event bus. initData
 * builds the presenter and an Adapter over the list Presenter shares, then registers this activity
 * on the bus. postLaterUpdate fires when a task is deleted; it hands the adapter the shared list
 * again and redraws. onDestroy unregisters from the bus.
 */
package com.mibevio.ahu.act.activity.commom.sendbox;

import android.os.Bundle;
import android.widget.ListView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.event.PostLaterUpdateEvent;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.model.dbmodel.Task;
import com.squareup.otto.Subscribe;

import java.util.List;

public class Act_SendBox extends ParentActivity implements IView{

	
	private Adapter adpter;
	private Presenter presenter;


	
	public void initData(){
		presenter = new Presenter(this);
		List<Task> taskList = Presenter.getTaskList();
		adpter = new Adapter(this,taskList);
		AppManager.getOtto().register(this);
	}

	ActionBarLayout actionbar;
	ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the adapter already exists when it is attached to the list
		// below.
		initData();
		setContentView(R.layout.act_sendbox);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		mListView = (ListView) findViewById(R.id.listview);
		actionbar.setTittle("发送箱");
		mListView.setAdapter(adpter);
		
	}

	public void notifyDataChanged() {
		adpter.setData(Presenter.getTaskList());
		adpter.notifyDataSetChanged();
	}

	
	@Subscribe
	public void postLaterUpdate(PostLaterUpdateEvent event){
		notifyDataChanged();
	}

	@Override
	protected void onDestroy() {
		AppManager.getOtto().unregister(this);
		super.onDestroy();
	}

}
