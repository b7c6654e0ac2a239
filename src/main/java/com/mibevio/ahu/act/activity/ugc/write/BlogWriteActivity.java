/*
 * Composes a post: a new one (blogType 1) with text, picked images or a video and an optional
 * topic, or a repost of another post (any other blogType), which shows shareLayout instead of the
 * picture box. onCreate reads the intent, restores a saved draft, and can open the picture chooser
 * or topic picker at once depending on startType; their results come back through onActivityResult
 * and replace pathList. Mentions live in the text as [a=uid]@nick[/a] markup, which onChange
 * overlays with ImageSpans and onAtBack adds or removes. On confirm, sendThisBlog stores a Task
 * (plus one TaskPic per path for new posts) in the local database and the send queue. A non-video
 * post is then left to PostAfterSevice, while a video is uploaded to Qiniu and posted directly,
 * and its Task is deleted on success.
 */
package com.mibevio.ahu.act.activity.ugc.write;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.mibevio.ahu.act.activity.ucg.write.IView;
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
import com.mibevio.ahu.util.DoubleUtils;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;
import com.mibevio.ahu.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 发动态界面
 * 
 */
@SuppressWarnings("deprecation")
public class BlogWriteActivity extends ParentActivity implements IView {

	private static final String TAG = BlogWriteActivity.class.getSimpleName();

	/**
	 * Static so that the static countAtNum can read it; onDestroy sets it back to null.
	 */
	@ViewInject(R.id.blogEditText)
	private static AppCompatEditText blogEditText;

	@ViewInject(R.id.act_write_actionbar)
	private ActionBarLayout actionbar;

	@ViewInject(R.id.picBox)
	private ImgBoxLayout picbox;

	@ViewInject(R.id.chatbox)
	private WriteChatBox chatbox;

	@ViewInject(R.id.shareLayout)
	private Item_BlogExt shareLayout;

	/**
	 * Filled only after a video upload succeeds, from AppManager.initUpLoadThumbnail, and sent
	 * along with the video post.
	 */
	private String videoThumbnail;

	private SPUtil spUtil = new SPUtil();

	private ImgBoxAdapter picboxAdpter;

	/**
	 * Paths of the picked media; sendThisBlog stores each one as "path=" plus the entry, and any
	 * entry containing ".mp4" switches sending to the video upload flow.
	 */
	public static List<String> pathList;

	/**
	 * Users currently mentioned. countAtNum rebuilds it from the markup; the mention result in
	 * onActivityResult diffs against it before replacing it.
	 */
	public static List<User> list = new ArrayList<User>();

	/**
	 * Picture quality returned by the chooser; its ordinal is written into every TaskPic.
	 */
	private BmpUtil.DefinationLevel defination = BmpUtil.DefinationLevel.STANDARD;

	/**
	 * Chooses what onCreate opens right away: nothing, the chooser in gallery or camera mode, or
	 * the topic picker.
	 */
	private int startType = START_TYPE_TEXT;

	public static final int START_TYPE_TEXT = 1;

	public static final int START_TYPE_GALLERY = 2;

	public static final int START_TYPE_CAMERA = 3;

	public static final int START_TYPE_TOPIC = 4;

	/**
	 * Request code for AddTopicActivity, handled in onActivityResult.
	 */
	public static final int GOTO_TOPIC = 6;

	/**
	 * Any value other than 1 takes the repost branches, both here and in sendThisBlog.
	 */
	private int type = 1;// 1，正常发动态，2.转发动态

	private int i;

	/**
	 * Initial text from the intent; when not blank it replaces the restored draft.
	 */
	private String startContent;

	/**
	 * Payload of the post being reposted, parsed from the "extDo" extra and serialized back into
	 * the Task on send.
	 */
	private Ext ext;

	@ViewInject(R.id.llUp)
	private RelativeLayout llUp;

	@ViewInject(R.id.tvTopic)
	private TextView tvTopic;

	@ViewInject(R.id.blogTopic)
	private LinearLayout blogTopic;

	@ViewInject(R.id.btTopic)
	private ImageButton btTopic;

	/**
	 * Set only by the new-post branch of sendThisBlog; the video upload callback reads it. The
	 * repost branch keeps its loaded task in a local variable instead.
	 */
	private Task savedTask;

	/**
	 * Id of the reposted post from "blogId", 0 when absent; new posts always store 0.
	 */
	private long transId;

	/**
	 * Local path and remote key of the video upload, set just before the upload token is
	 * requested.
	 */
	private String dataReal;

	private String filename;

	private UpCompletionHandler handlers;

	/**
	 * Topic from the intent or from a chatbox topic click; only the initial visibility of the
	 * topic row depends on it.
	 */
	private String topicData;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_writeblog);
		ViewUtils.inject(this);


		type = getIntent().getIntExtra("blogType", 1);
		// Read before the branch, so a repost can also start with a topic.
		topicData=getIntent().getStringExtra("topic");

		if (type == 1) {
			topicData=getIntent().getStringExtra("topic");
			//动态的常规发送
			startType = getIntent().getIntExtra("startType", START_TYPE_TEXT);
			startContent = getIntent().getStringExtra("startContent");
			// Without a "bundle" extra the call is made on null and throws, and the catch falls
			// back to an empty list.
			try {
				pathList = getIntent().getBundleExtra("bundle").getStringArrayList("pathList");
			} catch (Exception ex) {
				pathList = new ArrayList<String>();
			}
			picbox.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);


		} else {
			//动态的转发

			Intent intent = getIntent();
			String extList = intent.getStringExtra("extDo");

			transId = intent.getLongExtra("blogId", 0);
			ext = JsonUtil.Json2T(extList, Ext.class, new Ext());

			picbox.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			shareLayout.updateUI(ext);
			// A repost carries no media, so sendThisBlog's ".mp4" check fails and it always takes
			// the background-service path.
			pathList = new ArrayList<String>();

		}

		// The list is static, so it is reset here to drop mentions left over from an earlier
		// screen.
		list=new ArrayList<>();
		actionbar.setTittle("发动态");

		actionbar.setHomeBtnAsBack(BlogWriteActivity.this);

		actionbar.addOperateButton(R.drawable.icon_actionbar_confirm,
				onComfirmClickListener, false);
		// The 300-character limit announced here is the one enforced in onComfirmClickListener.
		Toast.makeText(BlogWriteActivity.this, "发动态字数限制300字哟~~", Toast.LENGTH_SHORT).show();

		blogEditText.setHint(DoUtil.getRandomHintForWrite(this
				.getApplicationContext()));

		try {
			// Draft written by the save choice in popSaveDraftDialog and cleared by its other
			// choice and by sendThisBlog; a failure only prints the stack trace.
			String backup = SpUtil.loadString(SpKey.WRITE_BLOG_BACKUP);
			blogEditText.setText(backup);
		} catch (Exception e) {
			e.printStackTrace();
		}

		chatbox.setEditText(blogEditText, llUp );
		chatbox.setCallBack(new WriteChatBox.WriteChatboxCallBack(){

			// 隐藏键盘
			@Override
			public void hideKeyBoard() {
				// The keyboard is hidden only when the window is not already in the hidden input
				// state and some view has focus, whose window token the call needs.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null) {
						InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
						manager.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}

			@Override
			public void onTopicClick(String s) {
				// Showing the row matters: sendThisBlog puts tvTopic into the Task only while
				// blogTopic is visible.
				blogTopic.setVisibility(View.VISIBLE);
				tvTopic.setText(s);
				topicData=s;
			}
		});

		btTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the row drops the topic from the post, but tvTopic keeps its text, so
				// sendThisBlog still adds it to the topic history.
				blogTopic.setVisibility(View.GONE);
			}
		});




		if(!StringUtil.isDoBlank(startContent)) {
			blogEditText.setText(startContent);
		}

		// A topic must be longer than one character; an empty or single-character topic keeps the
		// row hidden.
		if(topicData!=null&&topicData.length()>1){//进来的时候带有话题
			tvTopic.setText(topicData);
			blogTopic.setVisibility(View.VISIBLE);
		}else{
			blogTopic.setVisibility(View.GONE);
		}


		picbox.init(DensityUtil.getWidth(), pathList);
		// The last adapter argument is 9 here and in the picture result branches, and 1 once the
		// result contains a video.
		picboxAdpter = new ImgBoxAdapter(this, pathList, 2, 9);
		picbox.update(picboxAdpter);


		// Gallery and camera both open ImgChooseActivity with request code 1, passing the current
		// paths. Any unknown startType behaves like camera.
		switch (startType) {
		case START_TYPE_TEXT:
			break;
		case START_TYPE_GALLERY:
			Intent it = ImgChooseActivity.createIntent(this, 9, "", false);
			Bundle b = new Bundle();
			b.putStringArrayList("pathList", (ArrayList<String>) pathList);
			it.putExtra("bundle", b);

			it.putExtra("startType", START_TYPE_GALLERY);
			startActivityForResult(it, 1);
			break;
		case START_TYPE_CAMERA:
			Intent it2 = ImgChooseActivity.createIntent(this, 9, "", false);
			Bundle b2 = new Bundle();
			b2.putStringArrayList("pathList", (ArrayList<String>) pathList);
			it2.putExtra("bundle", b2);

			it2.putExtra("startType", START_TYPE_CAMERA);
			startActivityForResult(it2, 1);
			break;
		case START_TYPE_TOPIC:
			Intent intent = new Intent(this, AddTopicActivity.class);
			startActivityForResult(intent, GOTO_TOPIC);
			break;

		default:
			Intent it3 = ImgChooseActivity.createIntent(this, 9, "", false);
			Bundle b3 = new Bundle();
			b3.putStringArrayList("pathList", (ArrayList<String>) pathList);
			it3.putExtra("bundle", b3);
			it3.putExtra("startType", START_TYPE_CAMERA);
			startActivityForResult(it3, 1);

			break;
		}
		if(type!=1){
			// Repost mode for the chatbox is set after all initial UI setup.
			chatbox.toTransMode();
		}


	}

	@Override
	public void onResume() {
		super.onResume();
		// onActivityResult runs before onResume and may replace pathList with a new list object,
		// so the box is initialized again with the current one.
		picbox.init(DensityUtil.getWidth(), pathList);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave the paths, quality and mentions unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 这里的activity二合一了
			case 1:
				pathList = ImgChooseActivity
						.getResultPicList(data);
				defination = ImgChooseActivity.getResultDefinationLevel(data);
				// The test runs on the whole list's toString, so one path containing ".mp4"
				// anywhere is enough to switch the adapter to the limit of 1.
				if(pathList.toString().contains(".mp4")){
					picbox.update(new ImgBoxAdapter(this, pathList,
							2, 1));


				}else{
					picbox.update(new ImgBoxAdapter(this, pathList,
							2, 9));
				}



				break;
			case 2:
				// This branch uses ChoosedPicActivity for the list but ImgChooseActivity's helper
				// for the quality level, both read from the same result intent.
				pathList = ChoosedPicActivity.getResultPicList(data);
				defination = ImgChooseActivity.getResultDefinationLevel(data);
				picbox.update(new ImgBoxAdapter(this, pathList,
						2, 9));
				break;
			case 101:
				List<User> userList = (List<User>) data.getSerializableExtra("atspan");
				// Order matters: onAtBack must compare against the old list before it is cleared,
				// and onChange runs last because the text edits in onAtBack reset the spans.
				onAtBack(list,userList);
				list.clear();
				list.addAll(userList);
				onChange();
				break;
				case GOTO_TOPIC:
					// Only tvTopic and the row are updated, not topicData; sendThisBlog reads
					// tvTopic anyway.
					String topic = data.getStringExtra("topic");
					blogTopic.setVisibility(View.VISIBLE);
					tvTopic.setText(topic);
				break;
			default:
				break;
			}
		}
	}

	public static void countAtNum() {
		String spannableString = blogEditText.getText()
				.toString();
		// 更新人数@
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
		Pattern sinaPattern = Pattern.compile(
				zhengze, Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPattern.matcher(spannableString);

		list.clear();

		while (matcher.find()) {
			// 获取此次匹配的关键字
			String key = matcher.group();
			// 匹配【a=
			Pattern patternUid = Pattern.compile(
					"\\[a=.*?\\]", Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			while (matcherUid.find()) {
				// 取出【a=***】的数字和符号
				String keyUid = matcherUid.group();
				// substring(3)截取第3位之后的字符
				String tmp = keyUid.substring(3);
				Long uid = Long.valueOf(tmp.replace("]", ""));
				// addAtUser
				list.add(new User(uid));
			}
		}
	}

	private void onChange() {
		// 获取目前的位置
		int insert = blogEditText.getSelectionStart();

		SpannableString spannableString = new SpannableString(blogEditText
				.getText().toString());
		// 匹配人 [a=100]@昵称[/a]
		// 匹配spannableString中所有的@
		Matcher matcher = Pattern.compile(
				"\\[a=.*?\\].*?\\[\\/a\\]", Pattern.CASE_INSENSITIVE).matcher(
				spannableString);

		while (matcher.find()) {
			// 获取此次匹配的关键字
			String key = matcher.group();
			Matcher matcherUid = Pattern.compile(
					"\\[a=.*?\\]", Pattern.CASE_INSENSITIVE).matcher(key);

			// Defaults stay in place when the nickname pattern finds no "]@" inside the match,
			// giving an empty name.
			Long uid = 0l;
			String name = "";

			while (matcherUid.find()) {
				// 先取出【a=***】的字符串
				String keyUid = matcherUid.group();
				String tmp = keyUid.substring(3);
				uid = Long.valueOf(tmp.replace("]", ""));
			}
			Matcher matcherNick = Pattern.compile(
					"]@.*?\\[/a\\]", Pattern.CASE_INSENSITIVE).matcher(key);
			while (matcherNick.find()) {
				// 取出]@***[/a]中的昵称
				String keyNick = matcherNick.group();
				// For "]@Ann[/a]", dropping the first character and then "[/a]" leaves "@Ann", so
				// the name keeps its "@".
				keyNick=keyNick.substring(1);
				name=keyNick.replace("[/a]", "");
			}

			// 创建图片对象

			MyDrawable drawable = new MyDrawable(name,uid);
			drawable.setBounds(0, 0, 0, 0);
			ImageSpan imageSpan = new ImageSpan(drawable);
			// 通过图片类型的文本替换[a=***]。。。[/a]格式的文本
			spannableString.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		blogEditText.setText(spannableString);
		// 设置原来的位置
		blogEditText.setSelection(insert);
	}

	/**
	 * Diffs two mention selections with List.contains, so matching relies on User.equals. Removed
	 * users are taken out of the text before added users are inserted at the cursor.
	 */
	public void onAtBack(List<User> oldList,List<User> newList){
		List<User> addList = new ArrayList<User>();
		List<User> reList = new ArrayList<User>();
		for(User oldone : oldList) {
			if(!newList.contains(oldone)) {
				reList.add(oldone);
			}
		}

		for(User newone : newList) {
			if(!oldList.contains(newone)) {
				addList.add(newone);
			}
		}

		for(User u : reList){

			atReOneUser(u);
		}
		for(User u : addList){
			atAddOneUser(u);
		}
	}

	public void atAddOneUser(User userItem) {

		// 获取有意义的参数
		if (userItem == null) {
			return;
		}
		// 获取目前写字板文本原内容
		String orgin = blogEditText.getText().toString();
		// 把我要加的文本用我的规则转转
		String str = "[a=" + userItem.getUserId() + "]@"
				+ userItem.getNickName() + "[/a]";
		// 获取目前位置
		int insertPosition = blogEditText.getSelectionStart();
		// 把要加的文本加入原文本中
		orgin = orgin.substring(0, insertPosition) + str
				+ orgin.substring(insertPosition, orgin.length());
		// 传给写字板
		blogEditText.setText(orgin);
		// 设置光标位置
		blogEditText.setSelection(insertPosition + str.length());
	}

	/**
	 * Finds the first markup block whose id equals the user's id and removes it; String.replace
	 * also removes every identical copy. Blocks with the same id but another nickname stay, and
	 * the text is unchanged when nothing matches.
	 */
	private void atReOneUser(User userItem) {
		String spannableString = blogEditText.getText()
				.toString();
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
		Pattern sinaPattern = Pattern.compile(
				zhengze, Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPattern.matcher(spannableString);

		String tettmp = spannableString;
		while (matcher.find()) {
			// 获取此次匹配的关键字
			String key = matcher.group();
			// 匹配【a=*********】
			Pattern patternUid = Pattern.compile(
					"\\[a=.*?\\]", Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);

			boolean duck = false;
			while (matcherUid.find()) {
				// 取出【a=***】的数字和符号
				String keyUid = matcherUid.group();
				// substring(3)截取第3位之后的字符
				String tmp = keyUid.substring(3);
				String rtmp = tmp.replace("]", "");
				if (rtmp.equals(String.valueOf(userItem.getUserId()))) {
					duck = true;
					break;
				}

			}
			if (duck == true) {
				// 将刚才发现的【a=**************】*[/a]删除
				tettmp = spannableString.replace(key, "");
				break;
			}
		}
		blogEditText.setText(tettmp);
	}

	private void sendThisBlog(String blogContent) {

		// topic的历史存储
		if(tvTopic.getText().toString().length()>0){
			// The topic history is a JSON array of strings; the current topic is appended only
			// when missing, and is checked by exact string equality.
			String t= SpUtil.loadString(SpKey.HISTROY_TOPIC_LIST_STRING,"");
			if(t.length()!=0){
				List<String> list=JsonUtil.string2List(t,String.class);
				boolean duck=false;
				for(String s:list){
					if(s.equals(tvTopic.getText().toString())){
						//有的话不添加缓存
						duck=true;
						break;
					}
				}
				if(!duck){
					JSONArray jsonArray= JsonUtil.string2JArray(t);
					jsonArray.add(tvTopic.getText().toString());
					SpUtil.saveString(SpKey.HISTROY_TOPIC_LIST_STRING,jsonArray.toJSONString());
				}
			}else{
				//加入缓存
				JSONArray jsonArray=new JSONArray();
				jsonArray.add(tvTopic.getText().toString());
				SpUtil.saveString(SpKey.HISTROY_TOPIC_LIST_STRING,jsonArray.toJSONString());
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(blogEditText.getWindowToken(), 0); // 强制隐藏键盘

		JSONObject jsonObject = new JSONObject();
		// The text is sent wrapped as {"string": text}, markup included.
		jsonObject.put("string", blogContent);

		if(type==1){
			// 判断话题
			Task task;
			if(blogTopic.getVisibility()==View.VISIBLE){
				// A new post stores tranId 0 and an empty ext; the topic is included only while
				// its row is visible.
				task = new Task(0l,"" , jsonObject.toJSONString(), tvTopic.getText().toString(),false);
			}else{
				task = new Task(0l,"" , jsonObject.toJSONString(), "",false);

			}

			long taskId = DbTask.getInstance().saveOne(task);

			for(int i=0;i<pathList.size();i++){
				// Each picture row is linked to the task through taskId, which saveOne returned.
				TaskPic taskPic=new TaskPic("path="+pathList.get(i),defination.ordinal(),taskId);
				DbTaskPic.getInstance().saveOne(taskPic);
			}

			// Reloaded from the database so that the queued Task and the video callback carry the
			// stored id.
			savedTask = DbTask.getInstance().loadOne(taskId);

			//把刚发的存入presenter
			com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList().add(savedTask);
		}else{
			//转发动态
			String extObject = JsonUtil.Object2Json(ext);

			// 判断话题
			Task task;
			if(blogTopic.getVisibility()==View.VISIBLE){
				task = new Task(transId, extObject, jsonObject.toJSONString(), tvTopic.getText().toString(),false);
			}else{
				task = new Task(transId, extObject, jsonObject.toJSONString(), "",false);

			}


			long taskId = DbTask.getInstance().saveOne(task);
			Task savedTask = DbTask.getInstance().loadOne(taskId);
			//把刚发的存入presenter
			com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList().add(savedTask);

		}
		// The text now waits in the task, so its draft is not offered again.
		SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, "");

		if(pathList.toString().contains(".mp4")){
			WaitingLayerUtils.waitingShow(BlogWriteActivity.this);
			Toast.makeText(BlogWriteActivity.this, "正在上传视频，请稍后...", Toast.LENGTH_SHORT).show();

			// Files larger than 1024 KiB are uploaded in 512 KiB chunks.
			Configuration config = new Configuration.Builder()
					.chunkSize(512 * 1024)        // 分片上传时，每片的大小
					.putThreshhold(1024 * 1024)   // 启用分片上传阀值
					.connectTimeout(10)           // 链接超时
					.useHttps(true)               // 是否使用https上传域名
					.responseTimeout(60)          // 服务器响应超时
					.recorder(null)           // recorder分片上传时，已上传片记录器
					.zone(FixedZone.zone2)        // 设置区域，指定不同区域的上传域名、备用域名、备用IP
					.build();
			final UploadManager uploadManager = new UploadManager(config);

			// 生成文件名
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String dateName = df.format(Calendar.getInstance().getTime());
			StringBuffer strId = new StringBuffer(String.valueOf(UserManager.loadUid())).reverse();
			String reversedUid = strId.toString();
			// nextDouble is in [0, 1), so the product is below 90000; after the cast and the added
			// 10000 the result is between 10000 and 99999, always five digits.
			int rannum = (int) (new Random().nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数
			filename = dateName + reversedUid + rannum + ".mp4";

			// Only the first path is uploaded, with its first five characters dropped; the
			// thumbnail call below gets the full path.
			dataReal = pathList.get(0).substring(5);

			//获取token
			NetWork.post(RequestFactoryGeneral.GetUploadToken(), new Handler(), new com.mibevio.ahu.network.Callback() {
				@Override
				public void onCommon(Response response, String tip) {
					Log.e("tokennn1", "111" + tip);
				}

				@Override
				public void onError(Response response, String tip) {
					Log.e("tokennn2", "111" + tip);
					WaitingLayerUtils.waitingDissmiss();
					Toast.makeText(BlogWriteActivity.this, "视频上传失败", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onSuccess(Response response, String tip) {
					Log.e("tokennn3", "111" + tip);
					final String token = response.getDataString();
					uploadManager.put(dataReal, filename, token,
							new UpCompletionHandler() {
								@Override
								public void complete(String s, ResponseInfo responseInfo, org.json.JSONObject jsonObject) {
									Log.i("qiniu", s + ",\r\n " + responseInfo + ",\r\n " + jsonObject);
									if (responseInfo.isOK()) {
										//获取视频预览图
									videoThumbnail = AppManager.initUpLoadThumbnail(BlogWriteActivity.pathList.get(0), null,token);
										Toast.makeText(BlogWriteActivity.this, "视频上传成功，正在发布...", Toast.LENGTH_SHORT).show();
										Log.i("qiniuuu1111", "Upload Success");







										// Reads the field set by the new-post branch above, the
										// only branch that can reach this upload.
										final Task task = savedTask;

										NetWork.post(RequestFactoryUgc.BlogAddWithExt(task.getTranId(),
												task.getExt(), task.getContent(),
												"[]",
												filename, videoThumbnail,task.getTopic()),
												new Handler(), new com.mibevio.ahu.network.Callback() {

													@Override
													public void onCommon(Response response, String tip) {
														Log.e("BlogAddWithExt555", "");
													}

													@Override
													public void onError(Response response, String tip) {
														WaitingLayerUtils.waitingDissmiss();
														Toast.makeText(BlogWriteActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
														Log.e("BlogAddWithExt444", "");
													}

													@Override
													public void onSuccess(Response response, String tip) {
														WaitingLayerUtils.waitingDissmiss();
														DbTask.getInstance().delete(task.getId());
														// The queue may hold the task twice: once loaded with the list, once added.
														for (Task t : new ArrayList<Task>(com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList())) {
															// Iterating a copy lets entries be removed from the
															// live queue without disturbing the loop.
															if (t.getId().equals(task.getId())) com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList().remove(t);
														}
														Log.e("BlogAddWithExt333", "");
														Toast.makeText(BlogWriteActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
														finish();
													}

												});

									} else {
										WaitingLayerUtils.waitingDissmiss();
										Toast.makeText(BlogWriteActivity.this, "视频上传失败", Toast.LENGTH_SHORT).show();
										Log.i("qiniuuu2222", "Upload Fail" + responseInfo.error);
									}
								}
							}, new UploadOptions(null, null, false,
									new UpProgressHandler() {
										public void progress(String key, double percent) {
											// Exactly 1.0 shows nothing; 0.256, for example, shows
											// its formatted 25.6 followed by "%".
											if (percent != 1.0) {
												Log.i("vvvvvvv", key + ": " + percent);
												Toast.makeText(BlogWriteActivity.this, DoubleUtils.D2String(percent * 100) + "%", Toast.LENGTH_SHORT).show();

											}
										}
									}, null));
				}
			});
		}else{
			//不是视频发送，默默的发动
			startService(new Intent(this, PostAfterSevice.class));
			// The Task already sits in the database and the queue, so the screen closes with
			// RESULT_OK right after starting the service.
			setResult(RESULT_OK);
			finish();
			showToast("正在默默发送...");
		}
	}

	View.OnClickListener onComfirmClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 检测字数是否超标
			int blogWordsNumLimit = 300;

			// The length counts markup characters too, so one "[a=7]@Bo[/a]" mention uses 12 of
			// the 300.
			if (blogEditText.getText().length() > blogWordsNumLimit) {
				Log.e(TAG, blogEditText.getText().length() + "----------------");
				String cutWword = blogEditText.getText().toString().substring(0, blogWordsNumLimit);
				DoUtil.showToast(BlogWriteActivity.this, "亲,您的微博字数不能超过"+blogWordsNumLimit+"字哦");
				return;
			}

			// 排除空内容
			if (StringUtil.StringLengthExceptSpaceLine(blogEditText.getText()
					.toString()) == 0) {

			    // 若是无图
                if (pathList.size() == 0) {
                    DoUtil.showToast(BlogWriteActivity.this, "你还啥都没说呢");
				}
				// 若是有图
				else {

					final CharSequence[] item = getResources().getStringArray(R.array.BlogContentWhenNopicList);

					new AlertDialog.Builder(BlogWriteActivity.this)
							.setTitle("快速补充文字")
							.setNegativeButton("我自己来写", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											blogEditText.requestFocus();
											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											if (imm.isActive()) {
												//切换虚拟键盘
												imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
											}
										}
									})
							.setItems(item, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									blogEditText.setText(item[arg1]);
									sendThisBlog(blogEditText.getText().toString());
								}
							}).create().show();
				}
			} else {
				sendThisBlog(blogEditText.getText().toString());
			}
		};
	};

	/**
	 * Rounds half up, so 2.5 gives 3 and -2.5 gives -3. Results outside the int
	 * range make parseInt throw.
	 */
	public static int getInt(double number) {
		BigDecimal d = new BigDecimal(number);
		d = d.setScale(0, BigDecimal.ROUND_HALF_UP);
		return Integer.parseInt(d.toString());
	}

	@Override
	public void onBackPressed() {
		// 如果话题面板或表情面板开启则关闭
		if (chatbox.topicPanel.getVisibility() == View.VISIBLE || chatbox.smilePanel.getVisibility() == View.VISIBLE) {
			chatbox.topicPanel.setVisibility(View.GONE);
			chatbox.smilePanel.setVisibility(View.GONE);
			return;
		}

		popSaveDraftDialog();
	}

	private void popSaveDraftDialog() {
		// Empty or blank text closes without asking and leaves any stored draft untouched.
		if (blogEditText.getText()==null||blogEditText.getText().toString().length() == 0) {
			finish(RESULT_CANCELED);
		} else {
			if (StringUtil.isDoBlank(blogEditText.getText().toString())) {
				finish(RESULT_CANCELED);
			} else {
				new AlertDialog.Builder(BlogWriteActivity.this).setMessage("保存草稿吗？")
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, "");
								finish(RESULT_CANCELED);
							}
						})
						.setPositiveButton("保存", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The raw text, mention markup included, is saved and restored by
								// the next onCreate.
								SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, blogEditText.getText().toString());
								finish(RESULT_CANCELED);
							}
						}).create().show();
			}
		}

	}


	@Override
	protected void onDestroy() {
		// Clears the static editor reference before the activity is torn down.
		blogEditText=null;
		super.onDestroy();
	}
}
