// Stand-in for Vitamio's player view (not served by any registry): Android's own VideoView does
// the playing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
