/*
 * Binds send tasks to list rows, showing one placeholder row when there are none, and lets the
 * user delete a task after confirming in a dialog. Deleting removes the task from the database and
 * from the list, which is the same object Presenter shares. It then posts PostLaterUpdateEvent so
 * the activity redraws.
 */
package com.mibevio.ahu.act.activity.commom.sendbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.act.event.PostLaterUpdateEvent;
import com.mibevio.ahu.act.item.Item_Matong;
import com.mibevio.ahu.act.item.Task_Item;
import com.mibevio.ahu.model.db.DbTask;
import com.mibevio.ahu.model.dbmodel.Task;

import java.util.List;

public class Adapter extends ParentAdapter{

	private Context context;
	private List<Task> taskList;

	
	public Adapter(Context context, List<Task> taskList) {
		super();
		this.context = context;
		this.taskList = taskList;
	}


	public void setData(List<Task> taskList){
		this.taskList = taskList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(getItem(position)==null){
			Item_Matong item = new Item_Matong(context);
			item.updateUI("暂时没有发送任务",null,null);
			return item;
		}else{
			
			// A new row view is built on every call; convertView is not reused.
			convertView = new Task_Item(context);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getDialog();
				}
				public void getDialog() {
					new AlertDialog.Builder(context)
							.setMessage("你要删除这条发送任务吗？")
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// mark the task cancelled before removing it from the database
									getItem(position).state = -3;
									DbTask.getInstance().delete(getItem(position).getId());
									// Removal comes last because the calls before it still look
									// the task up by position; after remove, the same position
									// would name the next task or run past the end of the list.
									taskList.remove(getItem(position));
									AppManager.getOtto().post(new PostLaterUpdateEvent());
									
								}
							})
							.setNegativeButton("取消", null)
							.create()
							.show();
				}
			});
			
			((Task_Item)convertView).updateUI(getItem(position));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// A null or empty list reports one row so the placeholder is shown; getItem returns null
		// for that row, and getView checks for that first.
		return taskList==null||taskList.size()==0?1:taskList.size();
	}

	@Override
	public Task getItem(int position) {
		return taskList==null||taskList.size()==0?null:taskList.get(position);
	}

}
