/*
 * Composes either a new post or a repost, then queues it for upload. onCreate reads the intent to
 * pick the mode and restores any saved draft. It may also open a picture or topic chooser at once,
 * and those results return through onActivityResult. Mentions live in the text as [a=id]@name[/a]
 * tags, and the static user list and static pathList are shared by the static helpers and the send
 * step. Sending stores a Task in the database, plus one TaskPic per picture for new posts, adds it
 * to the sendbox task list, starts PostAfterSevice and finishes.
 */
package com.mibevio.ahu.act.activity.ucg.write;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.at.item.MyDrawable;
import com.mibevio.ahu.act.activity.commom.imgchoose.ImgChooseActivity;
import com.mibevio.ahu.act.activity.ucg.addtopic.AddTopicActivity;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.item.Blog_Item_Share;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.component.imgbox.ImgBoxLayout;
import com.mibevio.ahu.component.imgbox.ImgBoxAdapter;
import com.mibevio.ahu.act.activity.commom.choosephoto.ChoosedPicActivity;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.model.db.DbTask;
import com.mibevio.ahu.model.db.DbTaskPic;
import com.mibevio.ahu.model.dbmodel.Task;
import com.mibevio.ahu.model.dbmodel.TaskPic;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.service.PostAfterSevice;
import com.mibevio.ahu.util.BmpUtil;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;
import com.mibevio.ahu.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlogWriteActivity extends ParentActivity implements IView {

	@ViewInject(R.id.act_write_actionbar)
	private ActionBarLayout actionbar;
	@ViewInject(R.id.chatbox)
	private WriteChatBox chatbox;
	@ViewInject(R.id.blogTopic)
	private LinearLayout blogTopic;
	@ViewInject(R.id.btTopic)
	private ImageButton btTopic;
	@ViewInject(R.id.tvTopic)
	private TextView tvTopic;
	@ViewInject(R.id.blogEditText)
	private static AppCompatEditText blogEditText;
	@ViewInject(R.id.llUp)
	private RelativeLayout llUp;
	@ViewInject(R.id.picBox)
	private ImgBoxLayout picbox;
	private ImgBoxAdapter picboxAdpter;
	@ViewInject(R.id.shareLayout)
	private Blog_Item_Share shareLayout;

	/* 存放@的人的列表 */
	public static List<User> list = new ArrayList<User>();
	/* 图片的清晰度设置 */
	private BmpUtil.DefinationLevel defination = BmpUtil.DefinationLevel.STANDARD;
	/* 待上传的图片的列表 */
	public static List<String> pathList;

	/*
	 * 发拖，类型，初始化所需参数，通用扩展，主题——话题
	 */
	public static final int START_TYPE_TEXT = 1;
	/**
	 * Values for the startType extra; gallery and camera both open ImgChooseActivity and forward
	 * this value to it.
	 */
	public static final int START_TYPE_GALLERY = 2;
	public static final int START_TYPE_CAMERA = 3;
	public static final int START_TYPE_TOPIC = 4;
	/**
	 * Request code for the topic chooser, handled in onActivityResult.
	 */
	public static final int GOTO_TOPIC = 6;

	private int startType = START_TYPE_TEXT;
	/**
	 * 1 means a new post; any other blogType value is treated as a repost of the post in transId.
	 */
	private int type = 1;
	private String topicData;
	private String startContent;
	private Ext ext;

	/**
	 * Defaults to 0 when the blogId extra is missing; new posts always store 0 here.
	 */
	private long transId; // 微博ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_write_blog);
		ViewUtils.inject(this);

		// 0 判断界面类型
		type = this.getIntent().getIntExtra("blogType", 1);

		// 1 获取传参部分的内容
		if (type == 1)
		{
			topicData = this.getIntent().getStringExtra("topic");
			startType = this.getIntent().getIntExtra("startType", START_TYPE_TEXT);
			startContent = this.getIntent().getStringExtra("startContent");
			try
			{
				// getBundleExtra gives null when no bundle was passed, so the chained call throws
				// and the catch falls back to an empty list; pathList is not left null on this
				// path.
				pathList = this.getIntent().getBundleExtra("bundle")
						.getStringArrayList("pathList");
			} catch (Exception e)
			{
				pathList = new ArrayList<String>();
			}
			picbox.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
		} else
		{
			// 如果是转发，更新 shareLayout，隐藏 picbox
			Intent intent = this.getIntent();
			// extDo holds the reposted post's Ext as JSON; the parsed Ext, or the fresh Ext passed
			// as fallback, drives shareLayout.
			String extList = intent.getStringExtra("extDo");
			transId = intent.getLongExtra("blogId", 0);
			ext = JsonUtil.Json2T(extList, Ext.class, new Ext());
			picbox.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			shareLayout.updateUI(ext);
			// Reposts carry no pictures, so pathList is reset to empty for the picture box and the
			// send step.
			pathList = new ArrayList<String>();
		}
		// Starts the static mention list empty, since onAtBack treats it as the previous selection
		// when diffing.
		list = new ArrayList<User>();

		// 2 设置标题栏
		actionbar.setTittle("发动态");
		actionbar.setHomeBtnAsBack(this);
		// The confirm button runs onComfirmClickListener, which validates the text before calling
		// sendThisBlog.
		actionbar.addOperateButton(R.mipmap.nav_icon_confirm, onComfirmClickListener, false);
		blogEditText.setHint(DoUtil.getRandomHintForWrite(getApplicationContext()));
		try
		{
			// The draft is loaded before startContent, so non-blank start content from the intent
			// replaces it below.
			String backup = SpUtil.loadString(SpKey.WRITE_BLOG_BACKUP);
			blogEditText.setText(backup);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		chatbox.setEditText(blogEditText, llUp);
		chatbox.setCallBack(new WriteChatBox.WriteChatboxCallBack() {
			@Override
			public void onTopicClick(String topic) {
				blogTopic.setVisibility(View.VISIBLE);
				tvTopic.setText(topic);
				topicData = topic;
			}

			@Override
			public void hideKeyBoard() {
				// Hides the keyboard only when the soft input mode is not the hidden state and
				// some view has focus, because the window token comes from the focused view.
				if (BlogWriteActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
				{
					if (BlogWriteActivity.this.getCurrentFocus() != null)
					{
						InputMethodManager manager = ((InputMethodManager) BlogWriteActivity.this
								.getSystemService(Activity.INPUT_METHOD_SERVICE));
						manager.hideSoftInputFromWindow(BlogWriteActivity.this
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		});
		btTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the bar also drops the topic from the sent task, because sendThisBlog
				// puts tvTopic into the task only while blogTopic is visible.
				blogTopic.setVisibility(View.GONE);
			}
		});
		if (!StringUtil.isDoBlank(startContent))
		{
			blogEditText.setText(startContent);
		}

		// 3 添加话题
		if (topicData != null && topicData.length() > 1)
		{
			// Only topics of at least two characters are shown; a null or one-character topic
			// takes the else branch and keeps the bar hidden.
			tvTopic.setText(topicData);
			blogTopic.setVisibility(View.VISIBLE);
		} else
		{
			blogTopic.setVisibility(View.GONE);
		}

		// 4 初始化图片栏
		picbox.init(DensityUtil.getWidth(), pathList);
		picboxAdpter = new ImgBoxAdapter(this, pathList, 2, 9);
		picbox.update(picboxAdpter);

		// 5 根据传入参数 启动拍照等
		if (startType != START_TYPE_TEXT)
		{
			if (startType == START_TYPE_TOPIC)
			{
				// Opens the topic chooser; its result comes back under GOTO_TOPIC.
				startActivityForResult(new Intent(this, AddTopicActivity.class), GOTO_TOPIC);
			} else
			{
				// Gallery and camera starts pass the current pictures in a bundle under pathList;
				// the picker's result returns with request code 1.
				Intent it = ImgChooseActivity.createIntent(this, 9, "", false);
				Bundle b = new Bundle();
				b.putStringArrayList("pathList", (ArrayList<String>) pathList);
				it.putExtra("bundle", b);
				if (startType == START_TYPE_GALLERY)
				{
					it.putExtra("startType", START_TYPE_GALLERY);
				} else
				{
					it.putExtra("startType", START_TYPE_CAMERA);
				}
				startActivityForResult(it, 1);
			}
		}
		/* 转发时，chatbox上面的 相机Button 不响应点击 */
		if (type != 1)
			chatbox.chooseImage.setOnClickListener(null);
	}

	/*
	 * 确认按钮监听器
	 */
	View.OnClickListener onComfirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The limit counts raw characters, so a mention tag counts at full length;
			// [a=42]@Ann[/a] uses 14.
			if (blogEditText.getText().length() > 1000)
			{
				DoUtil.showToast(BlogWriteActivity.this, "微博字数不能超过1000字哦");
				return;
			}
			// When StringLengthExceptSpaceLine finds no countable text, a post with neither text
			// nor pictures is refused.
			if (StringUtil.StringLengthExceptSpaceLine(blogEditText.getText()
					.toString()) == 0)
			{
				if (pathList.size() == 0)/* 没有文字和图片，给出提示 */
				{
					DoUtil.showToast(BlogWriteActivity.this, "你还啥都没说呢");
					return;
				} else
				/* 文字为空，图片不空，给出快速补充文字提示 */
				{
					// With pictures but no text, the dialog offers preset lines from
					// BlogContentWhenNopicList; picking one fills the text and sends at once,
					// while the negative button only focuses the editor and shows the keyboard.
					final String[] item = BlogWriteActivity.this
							.getResources().getStringArray(
									R.array.BlogContentWhenNopicList);
					new AlertDialog.Builder(BlogWriteActivity.this).setTitle("快速补充文字")
							.setNegativeButton("我自己来写",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0,
												int arg1) {
											blogEditText.requestFocus();
											// 调用系统输入法
											InputMethodManager imm = (InputMethodManager) getSystemService(
													Context.INPUT_METHOD_SERVICE);
											if (imm.isActive())
											{
												imm.toggleSoftInput(
														InputMethodManager.SHOW_IMPLICIT,
														InputMethodManager.HIDE_NOT_ALWAYS);
											}
										}
									})
							.setItems(item, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											blogEditText.setText(item[which]);
											sendThisBlog();
										}
									}).create().show();
				}
			} else
			{
				sendThisBlog();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser leaves pictures, mentions and topic as they were.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1:
				// The picker returns the whole new selection, which replaces pathList rather than
				// adding to it, and a fresh adapter shows it.
				pathList = ImgChooseActivity.getResultPicList(data);
				defination = ImgChooseActivity.getResultDefinationLevel(data);
				picbox.update(new ImgBoxAdapter(this, pathList, 2, 9));
				break;
			case 2:
				pathList = ChoosedPicActivity.getResultPicList(data);
				// The definition level is read with ImgChooseActivity's helper here too.
				defination = ImgChooseActivity.getResultDefinationLevel(data);
				picbox.update(new ImgBoxAdapter(this, pathList, 2, 9));
				break;
			case 81: // 选择@的用户返回
				// onAtBack must run while list still holds the old selection, because it edits the
				// text by diffing old against new; only then is list replaced, and onChange
				// re-applies the spans that its setText calls dropped.
				List<User> newList = (List<User>) data.getSerializableExtra("atspan");
				onAtBack(list, newList);
				list.clear();
				list.addAll(newList);
				onChange();
				break;
			case GOTO_TOPIC:
				// sendThisBlog reads tvTopic, so showing the text here is enough for the topic to
				// be sent.
				String topic = data.getStringExtra("topic");
				blogTopic.setVisibility(View.VISIBLE);
				tvTopic.setText(topic);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 统计EditText中@的人
	 */
	public static void countAtNum() {

		// Rebuilds the static list from the tags in text order, one User per tag; the lazy .*?
		// ends each match at the nearest [/a]. For [a=42]@Ann[/a], the inner match is [a=42],
		// substring(3) leaves 42] and removing ] gives 42. An id that is not a number makes
		// Long.valueOf throw.
		String spannableString = blogEditText.getText().toString();// 原文本
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]"; // 设置正则表达式
		Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); // 查找
		Matcher matcher = sinaPattern.matcher(spannableString);
		// 获取[a=....][/a]的key组
		list.clear();
		while (matcher.find())
		{
			String key = matcher.group();

			Pattern patternUid = Pattern.compile("\\[a=.*?\\]",
					Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			while (matcherUid.find())
			{
				String keyUid = matcherUid.group();
				String temp = keyUid.substring(3);
				Long uid = Long.valueOf((temp.replace("]", "")));

				list.add(new User(uid));
			}
		}

	}

	/**
	 * 当@人数发生变化的回调
	 */
	private void onChange() {
		// Keeps the cursor offset, because setText below would move it; the rebuilt text has the
		// same length, so the offset stays valid.
		int insert = blogEditText.getSelectionStart();
		SpannableString spannableString = new SpannableString(blogEditText
				.getText().toString());
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
		Pattern sinaPattern = Pattern.compile(zhengze,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPattern.matcher(spannableString);
		while (matcher.find())
		{
			String key = matcher.group();

			Pattern patternUid = Pattern.compile("\\[a=.*?\\]",
					Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			// The name stays empty when the tag has no ]@ part; if several parts match, the last
			// one wins.
			Long uid = 0l;
			String name = "";
			while (matcherUid.find())
			{
				String keyUid = matcherUid.group();
				String temp = keyUid.substring(3);
				uid = Long.valueOf((temp.replace("]", "")));
			}

			Pattern patternNick = Pattern.compile("]@.*?\\[/a\\]",
					Pattern.CASE_INSENSITIVE);
			Matcher matcherNick = patternNick.matcher(key);
			while (matcherNick.find())
			{
				// For [a=42]@Ann[/a] this match is ]@Ann[/a], and dropping the first character and
				// the closing tag leaves @Ann, so the name keeps its @.
				String keyNick = matcherNick.group();
				keyNick = keyNick.substring(1);
				name = (keyNick.replace("[/a]", ""));
			}

			MyDrawable drawable = new MyDrawable(name, uid);
			drawable.setBounds(0, 0, 0, 0);
			// The span covers the whole tag, so the tag renders as the drawable instead of raw
			// characters, while the underlying text keeps the tag that is sent.
			ImageSpan imageSpan = new ImageSpan(drawable);
			spannableString.setSpan(imageSpan, matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		blogEditText.setText(spannableString);
		blogEditText.setSelection(insert);

	}

	/**
	 * 选择@的人 返回
	 * 
	 * @param oldList
	 * @param newList
	 */
	public void onAtBack(List<User> oldList, List<User> newList) {
		// Diffs the two selections with List.contains, which relies on User.equals. Removed users'
		// tags are taken out first, then added users are inserted at the cursor. For old [A, B]
		// and new [B, C], A's tag is removed, C's is added and B's stays untouched.
		List<User> addList = new ArrayList<User>();
		List<User> reList = new ArrayList<User>();

		for (User oldone : oldList)
		{
			if (newList.contains(oldone) == false)
			{
				reList.add(oldone);
			}
		}

		for (User newone : newList)
		{

			if (oldList.contains(newone) == false)
			{
				addList.add(newone);
			}
		}
		for (User user : reList)
		{
			atReOneUser(user);
		}
		for (User user : addList)
		{
			atAddOneUser(user);
		}
	}

	/**
	 * @增加一个人到ChatBox的EditText中
	 */
	public void atAddOneUser(User user) {
		if (user != null)
		{
			String orgin = blogEditText.getText().toString();
			// Builds the tag that countAtNum and onChange read back; user 7 named Bo gives
			// [a=7]@Bo[/a], 12 characters.
			String str = "[a=" + user.getUserId() + "]@" + user.getShowName()
					+ "[/a]";

			// The tag goes in at the cursor, which then moves past it: text hi with the cursor at
			// 2 becomes hi[a=7]@Bo[/a] with the cursor at 14.
			int insertPosition = blogEditText.getSelectionStart();
			orgin = orgin.substring(0, insertPosition) + str
					+ orgin.substring(insertPosition, orgin.length());
			// Setting a plain string drops existing spans; the at-result path calls onChange
			// afterwards to restore them.
			blogEditText.setText(orgin);
			blogEditText.setSelection(insertPosition + str.length());
		}
	}

	/**
	 * 从ChatBox的EditText中移除一个@的人
	 */
	private void atReOneUser(User user) {
		String spannableString = blogEditText.getText().toString();// 原文本
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]"; // 设置正则表达式
		Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); // 查找
		Matcher matcher = sinaPattern.matcher(spannableString);

		// 获取[a=....][/a]的key组
		String tettmp = spannableString;
		while (matcher.find())
		{
			String key = matcher.group();

			Pattern patternUid = Pattern.compile("\\[a=.*?\\]",
					Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			boolean duck = false;
			while (matcherUid.find())
			{
				String keyUid = matcherUid.group();
				String temp = keyUid.substring(3);
				String end = (temp.replace("]", ""));
				if (end.equals(String.valueOf(user.getUserId())))
				{
					duck = true;
					break;
				}
			}
			if (duck)
			{
				// Only the first tag with a matching id ends the search, but String.replace
				// removes every occurrence of that exact tag text.
				tettmp = spannableString.replace(key, "");
				break;
			}

		}
		// When no tag matches, the original text is set back unchanged.
		blogEditText.setText(tettmp);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open topic or smiley panel; only with both closed does it offer to
		// save a draft.
		if (chatbox.topicPanel.getVisibility() == View.VISIBLE
				|| chatbox.smilePanel.getVisibility() == View.VISIBLE)
		{
			chatbox.topicPanel.setVisibility(View.GONE);
			chatbox.smilePanel.setVisibility(View.GONE);
		} else
		{
			popSaveDraftDialog();
		}
	}

	/*
	 * 弹出询问是否保存草稿的对话框
	 */
	private void popSaveDraftDialog() {
		// Blank text leaves without a dialog and without touching the stored draft.
		if(StringUtil.isDoBlank(blogEditText.getText().toString()))
		{
			finish(RESULT_CANCELED);
		}
		else
		{
		new AlertDialog.Builder(BlogWriteActivity.this)
		.setMessage("保存草稿吗？")
		.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0,
							int arg1) {
						// Declining clears the stored draft so the next screen starts empty.
						SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, "");
						finish(RESULT_CANCELED);
					}
				})
		.setPositiveButton("保存",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0,
							int arg1) {
						// Saving stores the raw text, mention tags included, which onCreate loads
						// back into the editor.
						SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP,
								blogEditText.getText()
								.toString());
						finish(RESULT_CANCELED);
					}
				}).create().show();
		}
	}

	/**
	 * 立即发表微博
	 */
	private void sendThisBlog() {
		// Records the topic in a JSON array of past topics whenever tvTopic has text, even with
		// the bar hidden; a topic already in the array is not added twice.
		if(tvTopic.getText().toString().length()>0)
		{
		//历史发表话题，并保存
		String t=SpUtil.loadString(SpKey.HISTROY_TOPIC_LIST_STRING, "");
		// An empty stored string starts a new array instead of being parsed.
		if(t.length()!=0)
		{
			List<String> list=JsonUtil.string2List(t, String.class);
			boolean duck=false;
			for(String s:list)
			{if(s.equals(tvTopic.getText().toString())){duck=true;break;}}
			if(!duck)
			{
				JSONArray jsonArray=JsonUtil.string2JArray(t);
				jsonArray.add(tvTopic.getText().toString());
				SpUtil.saveString(SpKey.HISTROY_TOPIC_LIST_STRING, jsonArray.toJSONString());
			}
		}
		else
		{			
			JSONArray jsonArray=new JSONArray();
			jsonArray.add(tvTopic.getText().toString());
			SpUtil.saveString(SpKey.HISTROY_TOPIC_LIST_STRING, jsonArray.toJSONString());
		}
		}
		// 0 隐藏键盘
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(blogEditText.getWindowToken(), 0);

		// 1 存入数据库task
		String jsonContent = blogEditText.getText().toString();
		// The text is wrapped as a JSON object, so hi is stored as {"string":"hi"}.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("string", jsonContent);
		// New posts get id 0 and an empty Ext string; reposts carry transId and the serialized
		// Ext, and only new posts store pictures.
		if (type == 1)
		{
			Task task;
			// The topic goes into the task only while the topic bar is visible.
			if (blogTopic.getVisibility() == View.VISIBLE)
				task = new Task(0l, "", jsonObject.toJSONString(), tvTopic.getText().toString(), false);
			else
				task = new Task(0l, "", jsonObject.toJSONString(), "", false);
			long taskId = DbTask.getInstance().saveOne(task);
			// 1.1 task中要包含task_picture记录
			for (int i = 0; i < pathList.size(); i++)
			{
				// Each picture becomes a TaskPic linked by taskId, with its path prefixed by path=
				// and the definition stored as the enum ordinal, so the stored number follows
				// DefinationLevel's declaration order.
				TaskPic taskPic = new TaskPic("path=" + pathList.get(i),
						defination.ordinal(), taskId);
				DbTaskPic.getInstance().saveOne(taskPic);
			}
			// 2 从数据库读出此条task 并添加进 待上传列表
			Task task2 = DbTask.getInstance().loadOne(taskId);
			com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList().add(task2);
		} else
		{
			String extObject = JsonUtil.Object2Json(ext);
			Task task;
			if (blogTopic.getVisibility() == View.VISIBLE)
				task = new Task(transId, extObject, jsonObject.toJSONString(), tvTopic.getText().toString(), false);
			else
				task = new Task(transId, extObject, jsonObject.toJSONString(), "", false);
			long taskId = DbTask.getInstance().saveOne(task);
			Task task2 = DbTask.getInstance().loadOne(taskId);
			com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList().add(task2);
		}

		// The text now waits in the task, so its draft is not offered again.
		SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, "");
		// 3 启动服务 同时finish
		startService(new Intent(this, PostAfterSevice.class));
		// RESULT_OK here, against RESULT_CANCELED on the back paths, lets the caller tell a sent
		// post from an abandoned one.
		setResult(RESULT_OK);
		finish();
	}
}
