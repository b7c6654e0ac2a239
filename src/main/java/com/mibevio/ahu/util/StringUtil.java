package com.mibevio.ahu.util;

import android.content.Context;
import android.text.SpannableString;

import com.alibaba.fastjson.JSON;

public class StringUtil {

	/** Mention markup such as "[a=12]@Tom[/a]": the opening and closing tags. */
	private static final String TEXT_TAG = "\\[[a-zA-Z]+=[^\\]]*\\]|\\[/[a-zA-Z]+\\]";

	public static SpannableString stringToSpannableString(String text, Context context) {
		return stringToSpannableString(text, context, 16);
	}

	/** Emoticon tags such as "[微笑]" stay as text: the app ships no emoticon images. */
	public static SpannableString stringToSpannableString(String text, Context context, int size) {
		return new SpannableString(removeTextTag(text));
	}

	/** Content is stored as {"string": text}; anything else is the text itself. */
	public static String getRealContent(String content) {
		if (content == null) {
			return "";
		}
		try {
			String real = JSON.parseObject(content).getString("string");
			return real == null ? "" : real;
		} catch (Exception e) {
			return content;
		}
	}

	public static String removeTextTag(String text) {
		return text == null ? "" : text.replaceAll(TEXT_TAG, "");
	}

	public static boolean isDoBlank(String text) {
		return isBlank(text);
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static int StringLengthExceptSpaceLine(String text) {
		return text == null ? 0 : text.replaceAll("\\s", "").length();
	}
}
