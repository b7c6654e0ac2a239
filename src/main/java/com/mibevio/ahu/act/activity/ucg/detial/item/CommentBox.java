/*
 * Bottom comment bar for the blog detail screen. It inflates its layout, injects views through
 * xUtils, and wires an emoticon panel toggle, an @-mention button and a send button. Mentions live
 * in the edit text as markup of the form [a=uid]@name[/a], and countAtNum, onChange, atAddOneUser
 * and atReOneUser all parse or edit that markup with the same lazy regex. Sending checks the text
 * and hands it to the Presenter, so setPresenter must be called before the send button is used.
 * toDisableMode and toAbleMode switch the bar between a sending state and an editable state.
 */
package com.mibevio.ahu.act.activity.ucg.detial.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.at.AtActivity;
import com.mibevio.ahu.act.activity.commom.at.item.MyDrawable;
import com.mibevio.ahu.act.activity.ucg.detial.Presenter;
import com.mibevio.ahu.component.emotion.SmileLayout;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.DialogUtil;
import com.mibevio.ahu.util.DoUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentBox extends LinearLayout {

    @ViewInject(R.id.btAt)
    private ImageButton btAt;
    @ViewInject(R.id.mtvSend)
    private TextView mtvSend;

    @ViewInject(R.id.btEmotion)
    private ImageButton btEmotion;

    @ViewInject(R.id.write_smile_panel)
    public SmileLayout smilePanel;
    @ViewInject(R.id.metText)
    public AppCompatEditText blogEditText;

    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Stays null until setPresenter is called, and the send handler dereferences it.
     */
    Presenter presenter;
    /**
     * Users found in the mention markup by countAtNum and passed to AtActivity as the current
     * selection. It is cleared and rebuilt on each count, so it reflects only the text at that
     * moment.
     */
    public List<User> list = new ArrayList<>();

    public CommentBox(Context context) {
        super(context);
        init();
    }

    public CommentBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Inflating with this as the root attaches the layout's views as children, which
        // ViewUtils.inject needs before it can resolve the annotated ids and the @OnClick send
        // handler.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_launch_comment, this);

        ViewUtils.inject(this);
        // Binds the emoticon panel to the edit text. This must come after inject, because the
        // field is null until then.
        smilePanel.init(blogEditText);
        btEmotion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smilePanel.getVisibility() == View.GONE) {
                    // The keyboard is hidden only when the window's soft input mode is not the
                    // hidden state and some view has focus, because the window token is taken from
                    // the focused view. getContext must be an Activity here, or the cast fails.
                    if (((Activity) getContext()).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            && ((Activity) getContext()).getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) ((Activity) getContext())
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(((Activity) getContext())
                                        .getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The panel is shown only after the keyboard hide request, so the panel and
                    // the keyboard are not both opened by this tap.
                    smilePanel.setVisibility(View.VISIBLE);
                } else {
                    smilePanel.setVisibility(View.GONE);
                }
            }
        });
        btAt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the list from the current text first, so AtActivity opens with the
                // users already mentioned. Its result is delivered to the hosting Activity under
                // request code 81.
                countAtNum();
                Intent in = AtActivity.createIntent(getContext(), list);
                ((Activity) getContext()).startActivityForResult(in, 81);
            }
        });
        blogEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text closes the emoticon panel. changeCmtObjPerson removes this
                // listener once a reply target is set.
                smilePanel.setVisibility(GONE);
            }
        });
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A pid of 0 means no target: input is disabled and the hint asks for one. Any other pid
     * enables input with a reply hint built from nick, so "Tom" gives "回复Tom". It also drops the
     * panel-closing click listener.
     */
    public void changeCmtObjPerson(long pid, String nick) {
        if (pid == 0) {
            blogEditText.setEnabled(false);
            blogEditText.setHint("请先指定评论对象");
        } else {
            blogEditText.setHint("回复" + nick);
            blogEditText.setEnabled(true);
            blogEditText.setOnClickListener(null);
        }
    }

    @OnClick(R.id.mtvSend)
    public void onClick(View v) {

        // The keyboard is hidden before any check runs, so it closes even when the text is
        // rejected.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(blogEditText.getWindowToken(), 0); //强制隐藏键盘

        String content = blogEditText.getText().toString();
        // Text counts as blank when it holds only newlines and spaces. An empty string also stays
        // blank, because the loop never runs. Tabs count as content.
        boolean isEmpty = true;
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) != '\n' && content.charAt(i) != ' ') {
                isEmpty = false;
                break;
            }
        }
        // Checks run in order: guests get a prompt, then text over 1000 chars is refused, then
        // blank text is refused. A guest is stopped even when the text is valid.
        if (UserManager.getSelf().isGUEST())
            DialogUtil.popURGuest(getContext());
        else if (content.length() > 1000)
            DoUtil.showToast(getContext(), "评论字数不能超过1000字哦");
        else if (isEmpty) {
            DoUtil.showToast(getContext(), "评论内容不能为空哦");
        } else {
            String s = blogEditText.getText().toString();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("string",s);
            // The raw text, mention markup included, is sent as a JSON object whose only key is
            // "string".
            presenter.launchComment(jsonObject.toJSONString(), 0L);
        }
    }

    /**
     * Blocks editing and resending while a comment is in flight, and replaces the send label with
     * the progress bar. toAbleMode undoes each of these four changes.
     */
    public void toDisableMode() {

        blogEditText.setEnabled(false);
        mtvSend.setEnabled(false);
        mtvSend.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The clear flag decides whether the typed text is wiped or kept.
     */
    public void toAbleMode(boolean clear) {
        if (clear)
            blogEditText.setText("");
        blogEditText.setEnabled(true);
        mtvSend.setEnabled(true);
        mtvSend.setText("评论");
        progressBar.setVisibility(View.GONE);
    }


    /**
     * 计算@对象的个数
     */
    public void countAtNum() {
        String spannableString = blogEditText.getText().toString();
        // Lazily matches one mention from "[a=" to the nearest "[/a]". The match is
        // case-insensitive, so "[A=" matches too.
        String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
        Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        Matcher matcher = sinaPattern.matcher(spannableString);
        list.clear();
        while (matcher.find()) {
            String key = matcher.group();
            Pattern patternUid = Pattern.compile("\\[a=.*?\\]", Pattern.CASE_INSENSITIVE);
            Matcher matcherUid = patternUid.matcher(key);
            while (matcherUid.find()) {
                String keyUid = matcherUid.group();
                // substring(3) drops "[a=", and removing "]" leaves the id, so "[a=42]" gives 42.
                // Each match adds one User, so a user mentioned twice appears twice in the list.
                keyUid = keyUid.substring(3);
                keyUid = keyUid.replace("]", "");
                Long uid = Long.valueOf(keyUid);
                list.add(new User(uid));
            }
        }
    }


    /**
     * 正文编辑框变化
     */
    public void onChange() {
        // The caret position is saved because setText moves the cursor, and it is restored at the
        // end.
        int insert = blogEditText.getSelectionStart();
        // Built from plain text, so the spans from earlier calls are dropped and a new span is
        // made for each mention found.
        SpannableString spannableString = new SpannableString(blogEditText.getText().toString());
        String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
        Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        Matcher matcher = sinaPattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            Pattern patternUid = Pattern.compile("\\[a=.*?\\]", Pattern.CASE_INSENSITIVE);
            Matcher matcherUid = patternUid.matcher(key);
            Long uid = 0l;
            String name = "";
            while (matcherUid.find()) {
                String keyUid = matcherUid.group();
                keyUid = keyUid.substring(3);
                keyUid = keyUid.replace("]", "");
                uid = Long.valueOf(keyUid);
            }
            // The name is the text after "]" up to "[/a]", keeping the "@". For example,
            // "[a=42]@Tom[/a]" gives uid 42 and name "@Tom". If no "@" follows "]", the name stays
            // "".
            Pattern patternName = Pattern.compile("]@.*?\\[/a\\]", Pattern.CASE_INSENSITIVE);
            Matcher matcherNick = patternName.matcher(key);
            while (matcherNick.find()) {
                String keyNick = matcherNick.group();
                keyNick = keyNick.substring(1);
                keyNick = keyNick.replace("[/a]", "");
                name = keyNick;
            }
            Drawable drawable = new MyDrawable(name, uid);
            drawable.setBounds(0, 0, 0, 0);
            ImageSpan imageSpan = new ImageSpan(drawable);
            // Covers the whole markup range with a span holding a MyDrawable. EXCLUSIVE_EXCLUSIVE
            // keeps text typed at either edge outside the span.
            spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        blogEditText.setText(spannableString);
        blogEditText.setSelection(insert);
    }

    /**
     * @画面返回时对编辑框做出改变
     */
    public void onAtBack(List<User> oldList, List<User> newList) {

        //新数组和旧数组的差集就是新增去掉的数组

        List<User> addList = new ArrayList<User>();
        // Users in oldList but not in newList are removed from the text, and users in newList but
        // not in oldList are inserted. Users in both lists are untouched. contains relies on
        // User.equals.
        List<User> reList = new ArrayList<User>();
        for (User oldone : oldList) {
            if (!newList.contains(oldone)) {
                reList.add(oldone);
            }
        }
        for (User newone : newList) {
            if (!oldList.contains(newone)) {
                addList.add(newone);
            }
        }
        // All removals run before any additions.
        for (User user : reList) {
            atReOneUser(user);
        }
        // Each insert lands at the cursor and moves the cursor past itself, so new users appear
        // one after another in newList order.
        for (User user : addList) {
            atAddOneUser(user);
        }
    }

    public void atAddOneUser(User user) {
        if (user != null) {
            String orgin = blogEditText.getText().toString();
            // A user with id 42 and show name Tom gives "[a=42]@Tom[/a]", which is spliced in at
            // the cursor. The cursor then moves to its end. A null user is ignored.
            String str = "[a=" + user.getUserId() + "]@" + user.getShowName() + "[/a]";
            int insertPosition = blogEditText.getSelectionStart();
            orgin = orgin.substring(0, insertPosition) + str + orgin.substring(insertPosition, orgin.length());
            blogEditText.setText(orgin);
            blogEditText.setSelection(str.length() + insertPosition);
        }
    }

    private void atReOneUser(User user) {
        String spannableString = blogEditText.getText().toString();
        String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]";
        Pattern sinaPattern = Pattern
                .compile(zhengze, Pattern.CASE_INSENSITIVE);
        Matcher matcher = sinaPattern.matcher(spannableString);
        String tettmp = spannableString;
        // Looks for the first mention whose id string equals the user's id. String.replace then
        // removes every identical copy of that markup, and the loop stops. If nothing matches, the
        // text is set back unchanged.
        while (matcher.find()) {
            boolean duck = false;
            String key = matcher.group();
            Pattern patternUid = Pattern.compile("\\[a=.*?\\]",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcherUid = patternUid.matcher(key);
            while (matcherUid.find()) {
                String keyUid = matcherUid.group();
                keyUid = keyUid.substring(3);
                keyUid = keyUid.replace("]", "");
                if (keyUid.equals(String.valueOf(user.getUserId())))
                    duck = true;
            }
            if (duck) {
                tettmp = spannableString.replace(key, "");
                break;
            }
        }
        blogEditText.setText(tettmp);
    }

}
