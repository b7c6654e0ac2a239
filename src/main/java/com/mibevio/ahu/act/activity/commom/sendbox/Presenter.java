/*
 * Holds one static task list, loaded lazily from DbTask and shared by every Presenter and the send
 * box views.
 */
package com.mibevio.ahu.act.activity.commom.sendbox;

import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.model.db.DbTask;
import com.mibevio.ahu.model.dbmodel.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * mvp 中P
 * 原则上声明P和I，下同
 */
public class Presenter extends NewBasePresenter<IView> implements IPresenter{

	private static List<Task> taskList;
	public static boolean redo=false;

	public static void reloadTaskList(){
		if(taskList==null){
			taskList = new ArrayList<Task>();
		}else{
			// Clearing and refilling keeps the same list object, so adapters already holding it
			// see the reloaded tasks.
			taskList.clear();
		}
		List<Task> temp = DbTask.getInstance().loadAll();
		if(temp!=null){
			taskList.addAll(temp);
		}
	}

	public static List<Task> getTaskList(){

		if(taskList==null){
			reloadTaskList();
		}
		if(taskList==null){
			taskList = new ArrayList<Task>();
		}
		return taskList;
	}


	public Presenter(final IView myIView) {
		super(myIView);
	}

	
}
