/*
 * Voice bubble that shows the clip length and plays the clip on tap. All voice bubbles share one
 * static MediaPlayer. Any tap while a clip plays stops it without starting another, and finishing
 * or failing playback releases the player.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.DoUtil;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.util.List;

/**
 * 语音气泡：显示时长，点击播放，播放中再点停止
 */
public abstract class Item_PaopaoVoice extends Item_Paopao {

    /**
     * Static so at most one clip plays across all voice bubbles; null means nothing is playing.
     */
    private static MediaPlayer player;

    protected TextView tvLength;

    public Item_PaopaoVoice(Context context) {
        super(context);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.paopao_voice, (ViewGroup) findViewById(R.id.paopao));
        super.init();
        tvLength = (TextView) findViewById(R.id.tvLength);
    }

    @Override
    public void updateUI(List<EMMessage> msgList, int position) {
        super.updateUI(msgList, position);
        // The length is followed by two apostrophes, e.g. a length of 5 shows 5''.
        tvLength.setText(((VoiceMessageBody) getMessage().getBody()).getLength() + "''");
    }

    @Override
    public OnClickListener givePaoPaoClickListener(final EMMessage msg) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap while a clip plays, on this bubble or another, only stops it; a second
                // tap is needed to start a new clip.
                boolean playing = player != null;
                stop();
                if (playing) {
                    return;
                }
                VoiceMessageBody body = (VoiceMessageBody) msg.getBody();
                player = new MediaPlayer();
                // Releasing on completion resets player to null, so the next tap starts playback
                // instead of only stopping.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stop();
                    }
                });
                try {
                    // Prefers the local file; an empty local path falls back to the remote URL.
                    player.setDataSource(body.getLocalUrl().length() > 0 ? body.getLocalUrl() : body.getRemoteUrl());
                    // prepare runs synchronously and must finish before start.
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure at any setup step releases the player, so the next tap starts from
                    // scratch, and then tells the user.
                    stop();
                    DoUtil.showToast(getContext(), "语音播放失败");
                }
            }
        };
    }

    /**
     * Releases and clears the shared player, and does nothing when no clip is playing.
     */
    private static void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
