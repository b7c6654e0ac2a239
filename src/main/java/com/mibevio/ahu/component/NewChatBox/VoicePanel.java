/*
 * Hold-to-talk recorder with one button. Touch down starts a MediaRecorder writing AMR-NB audio to
 * a new file in the cache directory. Lifting the finger stops it and sends the take, while a
 * cancelled touch stops it and discards the take. startRecord and stopRecord share recorder, file
 * and startTime, and a null recorder means nothing is recording. The callback comes from
 * NewChatBox.setCallBack.
 */
package com.mibevio.ahu.component.NewChatBox;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mibevio.ahu.util.DoUtil;

import java.io.File;

/**
 * 语音面板：按住按钮录音，松开发送，不足一秒的不发
 */
public class VoicePanel extends LinearLayout {

    private NewChatBox.ChatBoxCallBack callBack;
    /**
     * Non-null only between a successful start and the next stop; stopRecord treats null as
     * nothing to stop.
     */
    private MediaRecorder recorder;
    private File file;
    /**
     * Set only once recording has actually started; stopRecord measures the take's length from it.
     */
    private long startTime;

    public VoicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        final Button btRecord = new Button(context);
        btRecord.setText("按住 说话");
        btRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btRecord.setText("松开 发送");
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btRecord.setText("按住 说话");
                    // ACTION_UP sends the take; ACTION_CANCEL, for example when a parent takes
                    // over the gesture, throws it away.
                    stopRecord(event.getAction() == MotionEvent.ACTION_UP);
                }
                // Returning true keeps the rest of the gesture coming to this listener; if it
                // returned false on ACTION_DOWN, the later UP or CANCEL would never arrive and the
                // recording would not stop.
                return true;
            }
        });
        addView(btRecord);
    }

    void setCallBack(NewChatBox.ChatBoxCallBack callBack) {
        this.callBack = callBack;
    }

    private void startRecord() {
        // The current time in milliseconds goes into the name, so each take gets its own file.
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and nulled, so the matching stopRecord returns
            // at once.
            recorder.release();
            recorder = null;
            DoUtil.showToast(getContext(), "无法录音");
        }
    }

    /** 结束录音，send 时把一秒以上的录音交给输入框的回调，否则删掉 */
    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            // stop can throw, for example when it is called almost right after start; the
            // exception is caught so release still runs.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // Whole seconds, rounded down: 1999 ms gives 1 and the take is sent, while 999 ms gives 0
        // and the file is deleted with a "too short" toast.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (send && seconds >= 1) {
            // The file is not deleted on this path; the callback receives it.
            callBack.onVoiceOkey(file, seconds);
        } else {
            file.delete();
            if (send) {
                DoUtil.showToast(getContext(), "说话时间太短");
            }
        }
    }

    /** 页面暂停时丢弃正在录的语音 */
    public void onActivityPause() {
        // Does nothing when no recording is running.
        stopRecord(false);
    }
}
