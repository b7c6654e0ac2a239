/*
 * Sends the send box's queued posts in the background. It reloads the task list through Presenter,
 * then for each task waits out a countdown, uploads its pictures one at a time, and posts the text
 * with the names the server gave the pictures. Task.state drives every step: 0 or more counts
 * down, -1 is sending, -2 sent, -3 or below cancelled, and 5 failed. Progress shows in one
 * notification with id 1000 that opens Act_SendBox. Each state change is announced through handler
 * so the send box can redraw.
 */
package com.mibevio.ahu.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONArray;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.sendbox.Act_SendBox;
import com.mibevio.ahu.act.activity.commom.sendbox.Presenter;
import com.mibevio.ahu.act.event.PostLaterUpdateEvent;
import com.mibevio.ahu.model.db.DbTask;
import com.mibevio.ahu.model.db.DbTaskPic;
import com.mibevio.ahu.model.dbmodel.Task;
import com.mibevio.ahu.model.dbmodel.TaskPic;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryFile;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.BmpUtil;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.StringUtil;

import java.util.List;

public class PostAfterSevice extends IntentService {
    NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    PendingIntent pendingIntent;
    /**
     * Built with the no-argument constructor when the service is created, which Android does on
     * the main thread. Its Looper is therefore the main one, so the Otto event is posted there
     * while onHandleIntent works on the IntentService worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppManager.getOtto().post(new PostLaterUpdateEvent());
        }
    };
    Task task;
    List<Task> taskList;
    /**
     * Set once any task's notification is shown; only then does the run end with
     * changeToAllFinish.
     */
    boolean noticed = false;

    public PostAfterSevice() {
        super("PostAfterSevice");
    }

    public PostAfterSevice(String name) {
        super(name);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    public void updateNotification() {
        // A cancelled task leaves the notification as it was and does not set noticed.
        if (task.state == -3) {

            return;
        }
        noticed = true;
        mBuilder.setContentTitle("点击进入发送箱")
                .setContentText(StringUtil.removeTextTag(StringUtil.getRealContent(task.getContent())))
                .setTicker("正在发表:" + StringUtil.removeTextTag(StringUtil.getRealContent(task.getContent())));

        mNotificationManager.notify(1000, mBuilder.build());
    }

    void notifyAdapter() {
        handler.sendEmptyMessage(1);

    }

    public void changeToAllFinish() {
        String msg;
        // Reflects only the last task handled, e.g. -3 or -4 gives the cancel text, 5 the failure
        // text, and -1 or -2 success.
        if (task.state <= -3) {
            msg = "取消发送";
        } else if (task.state > -1) {
            msg = "发送失败";
        } else
            msg = "发送成功！";
        mBuilder.setContentTitle(msg).setTicker(msg).setOngoing(false).setProgress(100, 100, false);

        handler.sendEmptyMessage(1);

        mNotificationManager.notify(1000, mBuilder.build());
        // The final status stays visible for one second before the notification is removed.
        DoUtil.sleep(1000);
        mNotificationManager.cancel(1000);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Intent resultIntent = new Intent(this, Act_SendBox.class);

        pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);

        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher);

        // The task being sent is always the list's first element. It is removed only once it is
        // sent or cancelled; a failed one stops the run.
        Presenter.reloadTaskList();
        taskList = Presenter.getTaskList();
        while (taskList.size() > 0) {
            task = taskList.get(0);
            updateNotification();

            // Counts down once a second, notifying the send box each step, e.g. state 2 becomes 1,
            // 0, then -1 after three seconds. A cancel that lands during the sleep is decremented
            // too, turning -3 into -4, which is why the checks after this loop use <= -3.
            while (task.state > -1) {

                notifyAdapter();
                if (task.state == -3) {
                    break;
                }
                DoUtil.sleep(1000);

                task.state = task.state - 1;
            }

            if (task.state == -1) {

                //需要上传图片。

                while (!task.picUploadFinished()) {
                    // Stops after a failure (state 5) or a cancel, since both leave -1.
                    if (task.state != -1) {
                        break;
                    }
                    notifyAdapter();

                    String imagePath = task.getUplodingPicPath();
                    // No pending picture path means nothing is left to upload, so the text is
                    // posted next.
                    if (imagePath == null) {
                        break;
                    }
                    // Stored paths begin with a five-character prefix that is cut off here.
                    // Uploaded pictures are saved as name= plus the first name the server returns,
                    // and that prefix is cut again when the text is posted.
                    imagePath = imagePath.substring(5);

                    BmpUtil.DefinationLevel dLevel = BmpUtil.DefinationLevel.int2enum(task.getUploadingTaskPic().getDefination());

                    String file = "";
                    try {
                        Bitmap bmp = BmpUtil.compressImageFromFile(imagePath, dLevel);
                        file = BmpUtil.compressBmpToFile(bmp, dLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Response response;
                    if (task.state == -3) {
                        response = Response.createSucc();
                    } else {
                        response = NetWork.uploadFile(RequestFactoryFile.UploadBlogImage(file));
                    }

                    // The faked success of a cancelled task carries no file name: nothing is stored.
                    if (response.isSucc() && task.state != -3) {

                        TaskPic taskPic = task.getUploadingTaskPic();
                        JSONArray jsonArray = JsonUtil.string2JArray(response.getDataString());
                        taskPic.setPath("name=" + jsonArray.get(0));
                        DbTaskPic.getInstance().saveOne(taskPic);

                    } else {
                        if (task.state != -3) {

                            // Failure sets state 5: the task stays in the send box, where it
                            // can be cancelled, and the next start of the service retries it.
                            task.state = 5;
                        }
                    }

                    //上传图片循环，直到全部上传或网络出错break;
                }

                // Still -1 only if every pending picture uploaded; jArr then lists the server
                // names of the uploaded ones.
                if (task.state == -1) {
                    notifyAdapter();
                    //所有图片上传完毕 。

                    Response response;

                    //上传文字
                    JSONArray jArr = new JSONArray();
                    for (TaskPic item : task.getTaskPicList()) {
                        if (item.isUpload())
                            jArr.add(item.getPath().substring(5));
                    }
                    if (task.state == -3) {
                        response = Response.createSucc();
                    } else {

                        response = NetWork.post(RequestFactoryUgc.BlogAddWithExt(task.getTranId(), task
                                .getExt(), task.getContent(), jArr.toJSONString(), task.getTopic()));
                    }

                    if (response.isSucc()) {
                        // -2 marks success for the send box, shown for 1.5 s before the task is
                        // deleted from the database and from the list.
                        task.state = -2;
                        //短暂延时，表示发送成功。
                        DoUtil.sleep(1500);
                        DbTask.getInstance().delete(task.getId());

                        taskList.remove(task);
                    } else {
                        if (task.state != -3) {
                            task.state = 5;
                        }
                    }
                }
            }
            // A cancel at any stage, including -4 from the countdown, deletes the task from the
            // database and the list without sending anything more.
            if (task.state <= -3) {

                DbTask.getInstance().delete(task.getId());

                taskList.remove(task);

            }
            if (task.state == 5) {
                break;
            }


        }
        // The finish notice appears only if some task's notification was shown; the last
        // notifyAdapter refreshes the send box either way.
        if (noticed) {

            changeToAllFinish();
        }
        notifyAdapter();
    }
}
