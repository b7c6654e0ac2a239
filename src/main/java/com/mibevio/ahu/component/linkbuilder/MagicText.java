/*
 * Turns tagged text into a clickable spannable. One regex finds each "a" or "l" tag. The text
 * between tags is appended after StringUtil.removeTextTag strips it, and each tag's inner text
 * gets a ClickableSpan in the tag's colour that hands its DoUrl to ListenerFactory. The TextView
 * then gets the size, the text and LinkMovementMethod.
 */
package com.mibevio.ahu.component.linkbuilder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.model.DoUrl;
import com.mibevio.ahu.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows text with its tags turned into links: MagicLink tags "[l=color,action]text[/l]" and
 * mentions "[a=uid]@name[/a]", which open the user's page. Other tags are dropped.
 */
public class MagicText {
    static final String LINK_COLOR = "#73c7ea";
    private static final Pattern TAG = Pattern.compile("\\[(a|l)=([^\\]]*)\\](.*?)\\[/\\1\\]", Pattern.DOTALL);

    public void magicShow(TextView textView, String text, int sizeSp) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher m = TAG.matcher(text);
        int last = 0;
        while (m.find()) {
            builder.append(StringUtil.removeTextTag(text.substring(last, m.start())));
            String color = LINK_COLOR;
            String action = "do://jump/user/" + m.group(2);
            if (m.group(1).equals("l")) {
                int comma = m.group(2).indexOf(',');
                color = m.group(2).substring(0, comma);
                action = m.group(2).substring(comma + 1);
            }
            // Recorded before the append, so the span covers exactly the link text after tag
            // removal.
            int start = builder.length();
            builder.append(StringUtil.removeTextTag(m.group(3)));
            builder.setSpan(createSpan(Color.parseColor(color), new DoUrl(action)), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next run of plain text starts after this tag's closing part.
            last = m.end();
        }
        // Adds the text after the last tag, or the whole text when there are none.
        builder.append(StringUtil.removeTextTag(text.substring(last)));
        textView.setTextSize(sizeSp);
        textView.setText(builder);
        // Without LinkMovementMethod, touches on the text never reach the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private ClickableSpan createSpan(final int color, final DoUrl doUrl) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ListenerFactory.smartMthod(widget.getContext(), doUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // Drawn in the tag's colour with no underline.
                ds.setUnderlineText(false);
            }
        };
    }
}
