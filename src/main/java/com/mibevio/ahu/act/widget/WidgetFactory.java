package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;

/**
 * Makes the app's common views with its usual settings.
 */
public class WidgetFactory {

    public static PullToRefreshListView createPullToRefreshListView(Context context, boolean scrollLoadEnabled) {
        PullToRefreshListView listView = setDefaultPullToRefreshListView(new PullToRefreshListView(context));
        listView.setScrollLoadEnabled(scrollLoadEnabled);
        return listView;
    }

    /**
     * Pull-down refresh, loading more when a scroll ends at the bottom, and no dividers: the rows
     * draw their own.
     */
    public static PullToRefreshListView setDefaultPullToRefreshListView(PullToRefreshListView listView) {
        listView.setPullRefreshEnabled(true);
        listView.setScrollLoadEnabled(true);
        listView.getRefreshableView().setDivider(null);
        return listView;
    }

    public static TextView createTextView(Context context, String text, int color, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(sizeSp);
        return textView;
    }

    /**
     * A colour or size of 0 keeps the default.
     */
    public static EditText createEditText(Context context, String hint, int color, int sizeSp) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        if (color != 0) {
            editText.setTextColor(color);
        }
        if (sizeSp != 0) {
            editText.setTextSize(sizeSp);
        }
        return editText;
    }
}
