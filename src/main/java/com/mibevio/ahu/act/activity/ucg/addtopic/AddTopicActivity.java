/*
 * Lets the user type or pick a topic and returns it to the calling screen. Recently used topics
 * come synchronously from the presenter. Hot topics arrive asynchronously through onHotTopic.
 * Tapping any topic chip copies its text into the input box. Send is enabled only while the box is
 * non-empty, and it finishes with RESULT_OK and the topic under the "topic" extra.
 */
package com.mibevio.ahu.act.activity.ucg.addtopic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.listener.SimpleTextMatcher;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.FlowLayout;

/**
 * @Description:添加话题的页面
 */
public class AddTopicActivity extends ParentActivity implements IView{

    private EditText edittext;
    private ActionBarLayout actionbar;
    private Button sendButton;
    Presenter presenter;

    /**
     * Two containers for chips: hot holds the server or fallback topics, and used holds the saved
     * history.
     */
    private FlowLayout hot;
    private FlowLayout used;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter(this);
        setContentView(R.layout.act_topicplus);
        actionbar=(ActionBarLayout) findViewById(R.id.topicactionbar);
        edittext=(EditText) findViewById(R.id.topicpulsedittext);
        sendButton=(Button) findViewById(R.id.topicplusbutton);
        used= (FlowLayout) findViewById(R.id.iused);
        hot= (FlowLayout) findViewById(R.id.hot);
        actionbar.setTittle("添加话题");
        actionbar.setHomeBtnAsBack(this);
        EditTextListener();
        // Starts the hot-topic request, which fills the hot container later through onHotTopic.
        // The history chips below do not wait for it.
        presenter.getHotTopic();
        LayoutInflater inflater=LayoutInflater.from(this);
        // Builds one styled chip per history entry. The presenter always returns at least one
        // entry.
        for (String t:presenter.getHisTopic()){
            TextView view= (TextView) inflater.inflate(R.layout.topic_tv,used,false);
            view.setText(t);
            view.setTextAppearance(this,R.style.text_flag_01);
            view.setTextSize(16);
            used.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edittext.setText(view.getText().toString());
                }
            });
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only space characters are stripped, inner ones included, so "lost and found" is
                // returned as "lostandfound".
                String topic=edittext.getText().toString().replace(" ","");
                Intent it=new Intent();
                it.putExtra("topic",topic);
                setResult(RESULT_OK,it);
                finish();
            }
        });
    }
    public void EditTextListener(){
        // Disables send before the watcher is attached, because the box starts empty and the
        // watcher only fires on changes.
        onTextEmpty();
        edittext.addTextChangedListener(SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
            @Override
            public void onTextChange(CharSequence s, int count) {
                // The state is decided from the current field content rather than from the
                // callback's arguments.
                if (TextUtils.isEmpty(edittext.getText()))
                    onTextEmpty();
                else
                    onTextNotEmpty();
            }
        }));
    }

    private void onTextNotEmpty() {
        sendButton.setTextColor(Color.WHITE);
        sendButton.setEnabled(true);
        sendButton.setClickable(true);
    }

    private void onTextEmpty() {
        // The text colour is white in both states, so only the enabled and clickable flags tell
        // them apart.
        sendButton.setTextColor(Color.WHITE);
        sendButton.setEnabled(false);
        sendButton.setClickable(false);

    }

    @Override
    public void onHotTopic() {
        LayoutInflater inflater=LayoutInflater.from(this);
        // Appends a chip for every entry in the presenter's hotTopic list. The list is not cleared
        // first, so existing chips in hot are kept.
        for (String t:presenter.hotTopic){
            TextView view= (TextView) inflater.inflate(R.layout.topic_tv,used,false);
            view.setText(t);
            view.setTextAppearance(this,R.style.text_flag_01);
            view.setTextSize(16);
            hot.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edittext.setText(view.getText().toString());
                }
            });
        }
    }

}
