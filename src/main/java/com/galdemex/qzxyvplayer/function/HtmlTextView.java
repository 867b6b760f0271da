/*
 * A TextView that renders any String passed to setText as HTML; other CharSequences, such as
 * already styled text, pass through unchanged.
 */
package com.galdemex.qzxyvplayer.function;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 把给定的HTML显示为带格式的文字
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text instanceof String ? Html.fromHtml((String) text) : text, type);
	}
}
