/*
 * Lets the user compose and send a post: text with @-mention markup, an optional topic, and either
 * picked pictures or one video, or a repost of an existing item with extra text. onCreate reads
 * the intent to pick new-post or repost mode, restores the saved draft and wires the editor
 * panels; onActivityResult then updates the picture list, mentions or topic. The confirm button
 * checks the text and calls sendThisBlog, which stores a Task row and its TaskPic rows, adds the
 * task to the Presenter queue and clears the draft. Video posts then fetch an upload token, upload
 * to Qiniu and post directly, while other posts go to PostAfterSevice. The editor, the mention
 * list and the path list are static and shared by every method here.
 */
package com.mibevio.ahu.act.activity.main.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.chat.singlechat.SPUtil;
import com.mibevio.ahu.act.activity.commom.at.item.MyDrawable;
import com.mibevio.ahu.act.activity.commom.choosephoto.ChoosedPicActivity;
import com.mibevio.ahu.act.activity.commom.imgchoose.ImgChooseActivity;
import com.mibevio.ahu.act.activity.ucg.addtopic.AddTopicActivity;
import com.mibevio.ahu.act.activity.commom.sendbox.Presenter;
import com.mibevio.ahu.act.activity.ugc.write.BlogWriteActivity;
import com.mibevio.ahu.act.activity.ugc.write.WaitingLayerUtils;
import com.mibevio.ahu.act.activity.ugc.write.WriteChatBox;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.item.Item_BlogExt;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.component.imgbox.ImgBoxAdapter;
import com.mibevio.ahu.component.imgbox.ImgBoxLayout;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.model.db.DbTask;
import com.mibevio.ahu.model.db.DbTaskPic;
import com.mibevio.ahu.model.dbmodel.Task;
import com.mibevio.ahu.model.dbmodel.TaskPic;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.service.PostAfterSevice;
import com.mibevio.ahu.util.BmpUtil;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;
import com.mibevio.ahu.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发表动态
 * 
 */
public class BlogWrite2Activity extends ParentActivity implements com.mibevio.ahu.act.activity.ucg.write.IView {

	/**
	 * Static so that the static countAtNum can read the text; onDestroy clears it.
	 */
	@ViewInject(R.id.blogEditText)
	private static AppCompatEditText blogEditText;
	@ViewInject(R.id.picBox)
	private ImgBoxLayout picbox;
	/**
	 * Built in onCreate with a selection limit of 1 when any path contains ".mp4" and 9 otherwise;
	 * onActivityResult swaps in a new adapter the same way.
	 */
	private ImgBoxAdapter picboxAdpter;
	@ViewInject(R.id.chatbox)
	private WriteChatBox chatbox;
	@ViewInject(R.id.act_write_actionbar)
	private ActionBarLayout actionbar;

	private SPUtil spUtil = new SPUtil();

	/**图片清晰度*/
	private BmpUtil.DefinationLevel defination = BmpUtil.DefinationLevel.STANDARD;

	/**
	 * Values of the "startType" intent extra; START_TYPE_GALLERY and START_TYPE_CAMERA are
	 * forwarded to ImgChooseActivity as 2 and 3.
	 */
	public static final int START_TYPE_TEXT = 1;
	public static final int START_TYPE_GALLERY = 2;// 启动时开启快速发照片
	public static final int START_TYPE_CAMERA = 3;// 启动时开启快速拍照
	public static final int START_TYPE_TOPIC = 4;// 启动时开启发话题
	private int startType = START_TYPE_TEXT;
	/**话题*/
	@ViewInject(R.id.llUp)
	private RelativeLayout llUp;
	@ViewInject(R.id.tvTopic)
	private TextView tvTopic;
	@ViewInject(R.id.btTopic)
	private ImageButton btTopic;
	@ViewInject(R.id.blogTopic)
	private LinearLayout blogTopic;
	private final static String TAG = BlogWriteActivity.class.getSimpleName();
	private String topicData;
	/** 跳转动态参数 */
	private int type = 1;
	private String dataReal;
	/**
	 * Id of the reposted item; it becomes the first Task argument, where new posts pass 0.
	 */
	private long transId;
	private Ext ext;
	private String filename;
	/**
	 * Set only for new posts, after the task is reloaded from the database so that it carries its
	 * generated id; the video upload chain reads it.
	 */
	private Task savedTask;
	/**跳转选择话题**/
	public static final int GOTO_TOPIC = 6;
	/**启动时带入的内容*/
	private String startContent;
	private String videoThumbnail;
	@ViewInject(R.id.shareLayout)
	private Item_BlogExt shareLayout;
	/**
	 * Static list of picked media paths, replaced whenever the picker returns and read by
	 * sendThisBlog when the post is built.
	 */
	public static List<String> pathList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_writeblog);
		ViewUtils.inject(this);
		// Every branch below depends on this mode, so it is read first.
		type = getIntent().getIntExtra("blogType", 1);
		topicData = getIntent().getStringExtra("topic");
		if (type == 1) {
			topicData = getIntent().getStringExtra("topic");
			startType = getIntent().getIntExtra("startType", START_TYPE_TEXT);
			startContent = getIntent().getStringExtra("startContent");
			try {
				// A missing bundle or list throws here, and the catch falls back to an empty list
				// so that later size() and toString() calls still work.
				pathList = getIntent().getBundleExtra("bundle").getStringArrayList("pathList");
			}catch (Exception e){
				pathList = new ArrayList<String>();
			}
			picbox.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
		} else {// 从转发进来
			Intent intent = getIntent();
			String extList = intent.getStringExtra("extDo");
			transId = intent.getLongExtra("blogId", 0);
			ext = JsonUtil.Json2T(extList, Ext.class, new Ext());
			picbox.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			shareLayout.updateUI(ext);
			// Reposts carry no media, but pathList must still be non-null for sendThisBlog.
			pathList = new ArrayList<String>();
		}
		list = new ArrayList<>();
		actionbar.setTittle("发动态");
		actionbar.setHomeBtnAsBack(this);
		actionbar.addOperateButton(R.drawable.icon_actionbar_confirm, onComfirmClickListener, false);

		Toast.makeText(this, "发动态字数限制300字哟~~", Toast.LENGTH_SHORT).show();

		blogEditText.setHint(DoUtil.getRandomHintForWrite(getApplicationContext()));
		/* 尝试读取上次保存的草稿 */
		try {
			// The restored draft is overwritten further down when a "startContent" extra is
			// present.
			String backup = SpUtil.loadString(SpKey.WRITE_BLOG_BACKUP);
			blogEditText.setText(backup);
		} catch (Exception e) {
			e.printStackTrace();
		}
		chatbox.setEditText(blogEditText, llUp);
		chatbox.setCallBack(new WriteChatBox.WriteChatboxCallBack() {

			@Override
			public void onTopicClick(String data) {
				blogTopic.setVisibility(View.VISIBLE);
				tvTopic.setText(data);
				topicData = data;
			}

			@Override
			public void hideKeyBoard() {
				// The keyboard is hidden only when the window is not already set to keep it
				// hidden, and only when some view holds focus to supply a window token.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null) {
						InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		});
		btTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				blogTopic.setVisibility(View.GONE);
			}
		});
		/** 快速发内容 */
		if (!StringUtil.isDoBlank(startContent)) {
			blogEditText.setText(startContent);
		}
		// A topic of one character or less counts as none and hides the topic bar.
		if (topicData == null||topicData.length()<=1) {
			blogTopic.setVisibility(View.GONE);
		} else {
			tvTopic.setText(topicData);
			blogTopic.setVisibility(View.VISIBLE);
		}
		picbox.init(DensityUtil.getWidth(), pathList);
		// toString() of the list contains ".mp4" whenever any single path does, so one video
		// anywhere in the list limits the selection to one item.
		if(pathList.toString().contains(".mp4"))
			// MP4不能多选
			picboxAdpter = new ImgBoxAdapter(this, pathList, 2, 1);
		else
			picboxAdpter = new ImgBoxAdapter(this, pathList, 2, 9);

		picbox.update(picboxAdpter);
		// Quick-start modes open the topic or media picker at once; their results arrive in
		// onActivityResult with request code GOTO_TOPIC or 1.
		if (startType != START_TYPE_TEXT) {
			if (startType == START_TYPE_TOPIC) {
				Intent intent = new Intent(this, AddTopicActivity.class);
				startActivityForResult(intent, GOTO_TOPIC);
			} else {
				Intent it = ImgChooseActivity.createIntent(this, 9, "", false);
				Bundle b = new Bundle();
				// The current picks are passed on so the picker can show them as already selected.
				b.putStringArrayList("pathList", (ArrayList<String>) pathList);
				it.putExtra("bundle", b);
				if (startType == START_TYPE_GALLERY)
					it.putExtra("startType", 2);
				else
					it.putExtra("startType", 3);
				BlogWrite2Activity.this.startActivityForResult(it, 1);
			}
		}
		/** 判断是否是转发，是的话切换到转发模式 */
		if (type != 1) {
			chatbox.toTransMode();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so the box is rebuilt with any list the picker
		// just returned.
		picbox.init(DensityUtil.getWidth(), pathList);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the current list, mentions and topic stay
		// as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					pathList = ImgChooseActivity.getResultPicList(data);
					defination = ImgChooseActivity.getResultDefinationLevel(data);
					if(pathList.toString().contains(".mp4"))	// MP4不能多选
						picbox.update(new ImgBoxAdapter(this, pathList, 2, 1));
					else
						picbox.update(new ImgBoxAdapter(this, pathList, 2, 9));
					break;
				case 2:
					pathList = ChoosedPicActivity.getResultPicList(data);
					defination = ImgChooseActivity.getResultDefinationLevel(data);
					picbox.update(new ImgBoxAdapter(this, pathList, 2, 9));
					break;
				case 101:
					// onAtBack must run while list still holds the old mentions, because it diffs
					// the old list against the new one; only afterwards is list replaced and the
					// markup drawn as spans again.
					List<User> newList = (List<User>) data.getSerializableExtra("atspan");
					onAtBack(list, newList);
					list.clear();
					list.addAll(newList);
					onChange();
					break;
				case GOTO_TOPIC:
					String topic = data.getStringExtra("topic");
					blogTopic.setVisibility(View.VISIBLE);
					tvTopic.setText(topic);
					break;
				default:
					break;
			}
		}
	}

	View.OnClickListener onComfirmClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Posts longer than 300 characters are refused with a toast and never sent.
			if (BlogWrite2Activity.blogEditText.getText().length() > 300) {
				Log.e (TAG , BlogWrite2Activity.blogEditText.getText().length() + "----------------");
				BlogWrite2Activity.blogEditText.getText().toString().substring(0, 300);
				DoUtil.showToast(BlogWrite2Activity.this, "亲,您的微博字数不能超过300字哦");
			}else if (StringUtil.StringLengthExceptSpaceLine(blogEditText.getText().toString()) == 0) {
				if (pathList.size() == 0) {
					DoUtil.showToast(BlogWrite2Activity.this, "你还啥都没说呢");
				} else {
					final String[] item = getResources().getStringArray(R.array.BlogContentWhenNopicList);
					AlertDialog dialog = new AlertDialog.Builder(BlogWrite2Activity.this).setTitle("快速补充文字").setNegativeButton("我自己来写", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							blogEditText.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					}).setItems(item, new DialogInterface.OnClickListener() {

						// Choosing a preset caption replaces the text and sends the post at once.
						public void onClick(final DialogInterface dialog, int which) {
							blogEditText.setText(item[which]);
							sendThisBlog(blogEditText.getText().toString());
						}
					}).create();

					dialog.show();
				}
			} else
				sendThisBlog(blogEditText.getText().toString());
		}
	};

	// ///////////////////////////////////////////AT功能的实现///////////////////////

	public static List<User> list = new ArrayList<User>();

	/**
	 * 解析spannablestring中的内容，统计用户id放入list集合中
	 */

	public static void countAtNum() {
		String spannableString = blogEditText.getText().toString();
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
		Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPattern.matcher(spannableString);
		list.clear();
		while (matcher.find()) {
			String key = matcher.group();
			//取出uid
			Pattern patternUid = Pattern.compile("\\[a=.*?\\]", Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			while (matcherUid.find()) {
				String keyUid = matcherUid.group();
				String temp = keyUid.substring(3);
				Long uid = Long.valueOf(temp.replace("]", ""));
				list.add(new User(uid));
			}
		}
	}

	/**
	 * 按照新的内容改变前台的内容
	 */
	private void onChange() {
		// Renders each mention tag as an ImageSpan over the tag's full character range while the
		// raw "[a=id]@name[/a]" text stays underneath.
		int insert = blogEditText.getSelectionStart();// 获取插入的位置
		SpannableString spannableString = new SpannableString(blogEditText.getText().toString());
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
		Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPattern.matcher(spannableString);

		while (matcher.find()) {//匹配开始
			String key = matcher.group();//得到匹配的键
			//取出uid
			Pattern patternUid = Pattern.compile("\\[a=.*?\\]", Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			Long uid = 0l;
			String name = "";
			while (matcherUid.find()) {
				String keyUid = matcherUid.group();
				String temp = keyUid.substring(3);
				uid = Long.valueOf(temp.replace("]", ""));
			}
			//取出昵称
			Pattern patternNick = Pattern.compile("]@.*?\\[/a\\]", Pattern.CASE_INSENSITIVE);
			Matcher matcherNick = patternNick.matcher(key);
			while (matcherNick.find()) {
				String keyNick = matcherNick.group();
				keyNick = keyNick.substring(1);
				name = keyNick.replace("[/a]", "");
			}
			MyDrawable drawable = new MyDrawable(name, uid);
			//设置drawable边界
			drawable.setBounds(0, 0, 0, 0);
			ImageSpan imageSpan = new ImageSpan(drawable);
			spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		blogEditText.setText(spannableString);
		blogEditText.setSelection(insert);
	}

	/**
	 * Both lists are diffed with List.contains, which relies on User.equals: mentions only in the
	 * old list are stripped from the text and mentions only in the new list are inserted at the
	 * cursor.
	 */
	public void onAtBack(List<User> oldList, List<User> newList) {
		List<User> addList = new ArrayList<User>();
		List<User> reList = new ArrayList<User>();
		for (User oldone : oldList) {
			if (!newList.contains(oldone))
				reList.add(oldone);
		}
		for (User newone : newList) {
			if (!oldList.contains(newone))
				addList.add(newone);
		}
		for (User user : reList) {
			atReOneUser(user);
		}
		for (User user : addList) {
			atAddOneUser(user);
		}
	}

	/**
	 * 添加一个用户，插入在光标所在位置
	 * 
	 * @param user
	 */
	public void atAddOneUser(User user) {
		if (user != null) {
			String orgin = blogEditText.getText().toString();
			String str = "[a=" + user.getUserId() + "]@" + user.getShowName() + "[/a]";
			int insertPosition = blogEditText.getSelectionStart();// 获取要插入的地方
			orgin = orgin.substring(0, insertPosition) + str + orgin.substring(insertPosition, orgin.length());
			blogEditText.setText(orgin);
			//光标移到插入内容之后
			blogEditText.setSelection(str.length() + insertPosition);
		}
	}

	/**
	 * 移除一个at用户
	 * 
	 * @param user
	 */

	private void atReOneUser(User user) {
		// Only the first tag whose id matches is picked, but String.replace then removes every
		// identical copy of that tag text.
		String spannableString = blogEditText.getText().toString();
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
		Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPattern.matcher(spannableString);
		String newText = spannableString;
		while (matcher.find()) {
			String key = matcher.group();
			//取出uid
			Pattern patternUid = Pattern.compile("\\[a=.*?\\]", Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			boolean droppable = false;
			while (matcherUid.find()) {
				String keyUid = matcherUid.group();
				String temp = keyUid.substring(3);
				keyUid = temp.replace("]", "");
				if (keyUid.equals(String.valueOf(user.getUserId()))) {
					droppable = true;
					break;
				}
			}
			if (droppable) {
				newText = spannableString.replace(key, "");
				break;
			}
		}
		// The text is set back as a plain string, so spans are lost until onChange draws them
		// again.
		blogEditText.setText(newText);
	}

	/**
	 * Records the topic in history, stores the post as a Task, then either uploads the video here
	 * or leaves sending to the background service.
	 */
	private void sendThisBlog(String blogContent) {
		//记录话题
		if (tvTopic.getText().toString().length() > 0) {
			// The topic history is a JSON array string: with ["a"] saved, topic "b" gives
			// ["a","b"], while topic "a" leaves it unchanged.
			String t = SpUtil.loadString(SpKey.HISTROY_TOPIC_LIST_STRING, "");
			if(t.length() != 0){
				List<String> list = JsonUtil.string2List(t, String.class);
				boolean flag = false;
				for (String s : list) {
					if (s.equals(tvTopic.getText().toString())) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					JSONArray jsonArray = JsonUtil.string2JArray(t);
					jsonArray.add(tvTopic.getText().toString());
					SpUtil.saveString(SpKey.HISTROY_TOPIC_LIST_STRING, jsonArray.toJSONString());
				}
			}else{
				JSONArray jsonArray = new JSONArray();
				jsonArray.add(tvTopic.getText().toString());
				SpUtil.saveString(SpKey.HISTROY_TOPIC_LIST_STRING, jsonArray.toJSONString());
			}
		}
		//隐藏输入框
		InputMethodManager imm = (InputMethodManager) getSystemService(BlogWrite2Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(blogEditText.getWindowToken(), 0);// 强制隐藏键盘
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("string", blogContent);
		// New posts pass 0 and an empty ext string; reposts pass the reposted id and the
		// serialized Ext. In both modes the topic is stored only while the topic bar is visible.
		if (type == 1) {
			Task task;
			if(blogTopic.getVisibility() == View.VISIBLE){
				task = new  Task(0l, "", jsonObject.toJSONString(), tvTopic.getText().toString(), false);
			}else{
				task = new Task(0l, "", jsonObject.toJSONString(), "", false);
			}
			long taskId = DbTask.getInstance().saveOne(task);
			// Each path becomes a TaskPic row linked to the task by taskId, with the chosen
			// quality kept as its enum ordinal.
			for (int i=0;i<pathList.size();i++){
				TaskPic taskPic = new TaskPic("path="+pathList.get(i), defination.ordinal(), taskId);
				DbTaskPic.getInstance().saveOne(taskPic);
			}
			savedTask = DbTask.getInstance().loadOne(taskId);
			Presenter.getTaskList().add(savedTask);
		} else {
			String extObject = JsonUtil.Object2Json(ext);
			Task task;
			if(blogTopic.getVisibility() == View.VISIBLE){
				task = new Task(transId, extObject, jsonObject.toJSONString(), tvTopic.getText().toString(), false);
			}else{
				task = new Task(transId, extObject, jsonObject.toJSONString(), "", false);
			}
			long taskId = DbTask.getInstance().saveOne(task);
			// Local variable; the field savedTask is only set for new posts.
			Task savedTask = DbTask.getInstance().loadOne(taskId);
			Presenter.getTaskList().add(savedTask);
		}
		// The text now waits in the queue, so the draft is done with.
		SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, "");
		// Video posts bypass the background service: this activity fetches an upload token,
		// uploads the file, then posts the blog itself.
		if (pathList.toString().contains(".mp4")) {
			WaitingLayerUtils.waitingShow(BlogWrite2Activity.this);
			Toast.makeText(this, "正在上传视频，请稍后...", Toast.LENGTH_SHORT).show();
			// 配置参数
			Configuration config = new Configuration.Builder()
					.chunkSize(512 * 1024)        //分片上传时，每片的大小
					.putThreshhold(1024 * 1024)   //启用分片上传阀值
					.connectTimeout(10)           //连接超时
					.useHttps(true)               //是否使用https上传
					.responseTimeout(60)          //服务器响应超时
					.recorder(null)            //不记录分片上传进度
					.zone(FixedZone.zone2)        //空间所属的地区
					.build();
			// Files over the 1 MiB threshold are uploaded in 512 KiB chunks; the SDK takes the
			// timeouts in seconds.
			final UploadManager uploadManager = new UploadManager(config);
			//当前时间
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			// The object key joins a 14-digit timestamp, the user id reversed (12345 becomes
			// "54321") and a five-digit random number.
			String dateName = df.format(Calendar.getInstance().getTime());
			//自己的Uid反转
			String reversedUid = new StringBuffer(String.valueOf(UserManager.loadUid())).reverse().toString();
			//随机数5位
			int rannum = (int) (new Random().nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数
			//组合在一起
			filename = dateName + reversedUid + rannum + ".mp4";
			//获取选择的视频的真实路径并去除多余的 "path=" 之后就是播放视频的真实路径
			dataReal = pathList.get(0).substring(5);
			final com.mibevio.ahu.network.Callback callback = new com.mibevio.ahu.network.Callback() {
				@Override
				public void onSuccess(Response response, String content) {
					Log.e("tokennn3", "111" + content);
					// The token returned by the server is used both for the video upload and for
					// the thumbnail upload below.
					final String token = response.getDataString();
					uploadManager.put(dataReal, filename, token, new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
							Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
							if (info.isOK()) {
								//视频缩略图
								videoThumbnail = AppManager.initUpLoadThumbnail(pathList.get(0), null, token);
								Toast.makeText(BlogWrite2Activity.this, "视频上传成功，正在发布...", Toast.LENGTH_SHORT).show();
								Log.i("qiniuuu1111", "Upload Success");
								final Task task = savedTask;
								// The post sends "[]" for pictures and the uploaded key plus
								// thumbnail for the video, using the content and topic stored in
								// the saved task.
								NetWork.post(
										RequestFactoryUgc.BlogAddWithExt(
												task.getTranId(),
												task.getExt(),
												task.getContent(),
												"[]",
												filename,
												videoThumbnail,
												task.getTopic()),
										new Handler(),
										new com.mibevio.ahu.network.Callback() {
											@Override
											public void onSuccess(Response response, String content) {
												WaitingLayerUtils.waitingDissmiss();
												// Once the post has gone through, the stored task is
												// deleted so that it is not sent a second time.
												DbTask.getInstance().delete(task.getId());
												// The queue may hold the task twice: once loaded with the list, once added.
												for (Task t : new ArrayList<Task>(Presenter.getTaskList())) {
													if (t.getId().equals(task.getId())) Presenter.getTaskList().remove(t);
												}
												Log.e("BlogAddWithExt333","");
												Toast.makeText(BlogWrite2Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
												finish();
											}

											@Override
											public void onError(Response response, String msg) {
												WaitingLayerUtils.waitingDissmiss();
												Toast.makeText(BlogWrite2Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
												Log.e("BlogAddWithExt444","");
											}

											@Override
											public void onCommon(Response response, String msg) {
												Log.e("BlogAddWithExt555","");
											}
										});
							} else {
								WaitingLayerUtils.waitingDissmiss();
								Toast.makeText(BlogWrite2Activity.this, "视频上传失败", Toast.LENGTH_SHORT).show();
								Log.i("qiniuuu2222", "Upload Fail" + info.error);
							}
						}
					}, null);
				}

				@Override
				public void onCommon(Response response, String content) {
					Log.e("tokennn1", "111" + content);
				}

				@Override
				public void onError(Response response, String content) {
					WaitingLayerUtils.waitingDissmiss();
					Toast.makeText(BlogWrite2Activity.this, "视频上传失败", Toast.LENGTH_SHORT).show();
					Log.e("tokennn2", "111" + content);
				}
			};
			NetWork.post(RequestFactoryGeneral.GetUploadToken(), new Handler(), callback);

		} else {
			//交给后台服务发送
			startService(new Intent(BlogWrite2Activity.this, PostAfterSevice.class));
			setResult(RESULT_OK);
			finish();
			showToast("正在默默发送...");
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open topic or smiley panel; only when both are hidden does it offer
		// to save a draft.
		if (chatbox.topicPanel.getVisibility() == View.VISIBLE || chatbox.smilePanel.getVisibility() == View.VISIBLE) {
			chatbox.topicPanel.setVisibility(View.GONE);
			chatbox.smilePanel.setVisibility(View.GONE);
		} else {
			popSaveDraftDialog();
		}
	}

	private void popSaveDraftDialog() {
		// Empty or blank text closes without asking and leaves any previously saved draft as it
		// was.
		if (blogEditText.getText() == null || blogEditText.getText().toString().length() == 0) {
			finish(0);
			return;
		}
		if (StringUtil.isDoBlank(blogEditText.getText().toString())) {
			finish(0);
		} else {
			new AlertDialog.Builder(this).setMessage("保存草稿吗？").setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, "");
					finish(0);
				}
			}).setPositiveButton("保存", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// The raw text is saved, so mention tags stay in "[a=id]@name[/a]" form and
					// are restored as plain text next time.
					SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, blogEditText.getText().toString());
					finish(0);
				}
			}).create().show();
		}
	}

	@Override
	protected void onDestroy() {
		// The field is static, so clearing it releases this activity's view after the screen is
		// gone.
		blogEditText = null;
		super.onDestroy();
	}
}
