/*
 * Emoji picker shown as a grid of 8 columns. init turns each code point into a string, shows the
 * strings through a plain ArrayAdapter and inserts the tapped one into the given EditText.
 */
package com.mibevio.ahu.component.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

/**
 * 表情面板：点一个表情插入到输入框的光标处
 */
public class SmileLayout extends GridView {

    /**
     * Unicode code points, 24 of them, which fill three rows of 8.
     */
    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F603, 0x1F609, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C,
            0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F621, 0x1F631,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F339, 0x1F389};

    public SmileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(8);
    }

    public void init(final EditText editText) {
        final String[] items = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            // Character.toChars gives a surrogate pair for points above 0xFFFF (such as 0x1F600)
            // and a single char for 0x2764, so each entry is built from a char array.
            items[i] = new String(Character.toChars(EMOJI[i]));
        }
        // The platform's one-line text item layout shows each emoji as text.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelectionStart is -1 when the box has no cursor, and max turns that into the
                // start of the text. A selected range is not replaced; the emoji goes in front of
                // it.
                editText.getText().insert(Math.max(editText.getSelectionStart(), 0), items[position]);
            }
        });
    }
}
