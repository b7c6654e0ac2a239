/*
 * Application class that sets up process-wide services at start and offers static helpers the rest
 * of the app calls. onCreate saves the application context behind getContext, registers the IM
 * SDK's offline push handler in the main process only, and sets crash reporting per process. The
 * database and event bus are lazily created static singletons. Video upload works in two steps:
 * getVideoToken stores a token in the "ahus" preferences, and the upload methods take a token and
 * write their results to the same file.
 */
package com.mibevio.ahu;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.mibevio.ahu.act.activity.chat.singlechat.Foreground;
import com.mibevio.ahu.act.activity.chat.singlechat.SPUtil;
import com.mibevio.ahu.act.activity.premain.entrance.EntranceActivity;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.DaoMaster;
import com.mibevio.ahu.model.dbmodel.DaoSession;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SoundUtil;
import com.mibevio.ahu.util.SpUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.bugly.imsdk.crashreport.CrashReport;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class AppManager extends MultiDexApplication{

	private static Bus ottoBus;
	private static Context context;
	private static Set<String> tags;

	private  static DaoMaster daoMaster;
	private  static DaoSession daoSession;

	/**
	 * One instance shared by the token request and the upload callbacks; both write into the
	 * "ahus" preference file.
	 */
	private static SPUtil spUtil=new SPUtil();
	private static String picname;
	public static SQLiteDatabase db;

	@Override
	public void onCreate() {
		super.onCreate();
		LeakCanary.install(this);
		F.AppContext = getApplicationContext();
		Foreground.init(this);
		context = getApplicationContext();
		// The SDK can start extra processes that also run onCreate; registering only in the main
		// process keeps each notification from being posted once per process.
		if (MsfSdkUtils.isMainProcess(this)) {
			//设置离线推送监听
			TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
				@Override
				public void handleNotification(TIMOfflinePushNotification notification) {
					if(notification.getGroupReceiveMsgOpt() ==TIMGroupReceiveMessageOpt.ReceiveAndNotify){
						notification.doNotify(getApplicationContext(), R.drawable.ic_launcher);
					}
				}
			});
	}
		SoundUtil.init(getApplicationContext());
		// 设置该CrashReport当前的进程名
		String packageName = getApplicationContext().getPackageName();
		String processName = getProcessName(android.os.Process.myPid());
		// 初始化Bugly
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());

		// Crash reports upload only from the main process, whose name equals the package name, or
		// when the name could not be read.
		strategy.setUploadProcess(processName == null || processName.equals( packageName));
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);

	}

	//  获取当前进程名字
	private static String getProcessName(int pid) {
		// The first line of /proc/<pid>/cmdline is the process name followed by NUL characters;
		// String.trim strips them because NUL is below the space character. An empty file makes
		// readLine return null, which is passed through, and any error returns null after the
		// reader is closed.
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	public static Context getContext() {
		return context;
	}

	public static void logout(Activity act) {
		//清除离线推送通知
		NotificationManager mNotificationManager = (NotificationManager)
				act.getSystemService(Activity.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
		TIMManager.getInstance().logout();
		//清除全局sp
		SpUtil.clearUserSp();
		//clear all user
		DbUser.getInstance().deleteAllUser();

		// Order matters: the user rows are deleted and the cached self is cleared before
		// updateRelationList runs, so the relation lists are rebuilt from an emptied table and no
		// contacts of the old user remain.
		UserManager.clearSelf();
		SPUtil.clear(getContext(),"ahu");
		//清除单例里的关系表
		RelationManager.updateRelationList();
		CourseManager.setCourseTable(null);
		// NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen cannot
		// reach the screens of the user who left.
		act.startActivity(new Intent(act, EntranceActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		act.finish();
	}

	/**
	 * Created once and reused; the context on later calls is ignored. greenDAO's DevOpenHelper
	 * drops and recreates all tables when the schema version changes, so local rows do not survive
	 * an upgrade.
	 */
	public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
                    "new_do_database ", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }


	//otto
	public static Bus getOtto() {
		if (null == ottoBus) {
			// ThreadEnforcer.MAIN makes Otto throw if register, unregister or post is called off
			// the main thread.
			ottoBus = new Bus(ThreadEnforcer.MAIN);
		}
		return ottoBus;
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static void getVideoToken(){
		// new Handler() binds to the calling thread's looper, so this must be called from a thread
		// that has one, such as the main thread.
		NetWork.post(RequestFactoryGeneral.GetUploadToken(),new Handler(),new Callback() {
			@Override
			public void onCommon(Response response, String jsonData) {
				Log.e("tokennn1","111");
			}

			@Override
			public void onError(Response response, String jsonData) {
				Log.e("tokennn2","111");
			}

			@Override
			public void onSuccess(Response response, String jsonData) {
				Log.e("tokennn3","111");
				// The payload is wrapped twice: the outer response's data string is itself a JSON
				// response, and that inner response's data string is the upload token.
				Response temp = JsonUtil.Json2T(response.getDataString(),Response.class,new Response());
				String token = temp.getDataString();
				Log.e("tokennn","token received");
				// onCommon and onError store nothing, so after a failed request any token saved
				// earlier stays in place.
				spUtil.put(AppManager.getContext(),"ahus","token",token);

			}
		});
	}

	public static String initUpLoadVideo(String data,final String filename, String token){
		// Files up to 1 MB go up in one request; larger ones go in 512 KB chunks, so a 3 MB video
		// takes six. With no recorder, an interrupted chunked upload starts over.
		Configuration config = new Configuration.Builder()
				.chunkSize(512 * 1024)        // 分片上传时，每片的大小
				.putThreshhold(1024 * 1024)   // 启用分片上传阀值
				.connectTimeout(10)           // 链接超时
				.useHttps(true)               // 是否使用https上传域名
				.responseTimeout(60)          // 服务器响应超时
				.recorder(null)        // recorder分片上传时，已上传片记录器
				.zone(FixedZone.zone2)				// 设置空间的区域
				.build();
		UploadManager uploadManager = new UploadManager(config);
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
		Calendar calendar = Calendar.getInstance();
		String dateName = df.format(calendar.getTime());
		String reversedUid=new StringBuffer(String.valueOf(UserManager.loadUid())).reverse().toString();
		Random random = new Random();
		// nextDouble lies in [0,1), so times 90000 gives 0 to 89999, and adding 10000 gives a
		// five-digit number from 10000 to 99999; a draw of 0.5 gives 55000.
		int  rannum = (int) (random.nextDouble()*(99999-10000 + 1))+ 10000;// 获取5位随机数
		// The key is the 14-digit timestamp, the reversed user id and the random number; user id
		// 1203 with draw 55000 gives the timestamp followed by "302155000.mp4".
		String fileName = dateName + reversedUid + rannum+".mp4";
		// The first five characters of data are dropped to get the path; data shorter than five
		// characters makes substring throw.
		String dataReal=data.substring(5);
		File file = new File(dataReal);
		Log.e("111","111");
		uploadManager.put(file, fileName, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject res) {
						if(info.isOK()) {
							Log.i("qiniuuu1111", "Upload Success");
							// A failed upload does not reset this value, so a success recorded
							// earlier is still there.
							spUtil.put(AppManager.getContext(),"ahus","success","1");
						} else {
							Log.i("qiniuuu2222", "Upload Fail"+info.error);
						}
						Log.i("qiniuuuuuu", key + ",\r\n " + info + ",\r\n " + res);
					}
				} ,null
		);
		return fileName;
	};
//上传封面
	public static String initUpLoadThumbnail(String data,final String filename, String token){
		Configuration config = new Configuration.Builder()
				.chunkSize(512 * 1024)        // 分片上传时，每片的大小
				.putThreshhold(1024 * 1024)   // 启用分片上传阀值
				.connectTimeout(10)           // 链接超时
				.useHttps(true)               // 是否使用https上传域名
				.responseTimeout(60)          // 服务器响应超时
				.recorder(null)        // recorder分片上传时，已上传片记录器
				.zone(FixedZone.zone2)				// 设置空间的区域
				.build();
		UploadManager uploadManager = new UploadManager(config);
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
		Calendar calendar = Calendar.getInstance();
		String dateName = df.format(calendar.getTime());
		Random random = new Random();
		int  rannum = (int) (random.nextDouble()*(99999-10000 + 1))+ 10000;// 获取5位随机数
		String fileName = dateName + rannum+".jpg";
		//保存图片
		Bitmap bitmap=getVideoThumbnail(data.substring(5),200,200, MediaStore.Video.Thumbnails.MINI_KIND);
		File	file=saveBitmapFile(bitmap,Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM)+"/"+fileName);
		Log.e("111","111");
		uploadManager.put(file, fileName, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject res) {
						if(info.isOK()) {
							Log.i("qiniuuu4444", "Upload Success");
						} else {
							Log.i("qiniuuu3333", "Upload Fail"+info.error);
						}
						Log.i("qiniuuuuuuss", key + ",\r\n " + info + ",\r\n " + res);
						// The temporary JPEG is deleted whether the upload succeeded or failed, so
						// the DCIM folder keeps no copy.
						File file=new File(Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM)+"/"+fileName);
						if(file.exists()){
							file.delete();
						}
					}
				} ,null
		);
		return fileName;
	};
	//视频截图
	private static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		// extractThumbnail center-crops and scales the frame to width by height;
		// OPTIONS_RECYCLE_INPUT recycles the first frame, so only the scaled bitmap stays usable.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
	//保存图片，返回文件
	public static File saveBitmapFile(Bitmap bitmap, String filepath){
		File file=new File(filepath);
		// A video that cannot be decoded gives no thumbnail; then no file is written.
		if (bitmap == null) return file;
		BufferedOutputStream bos= null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
public static void deleteFile(){
	}

@Override
public boolean deleteFile(String picname){
	File file=new File(picname);
	if(file.exists()){
		file.delete();
	}
	return true;
}
}
