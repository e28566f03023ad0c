/*
 * Stand-in for the Vitamio video renderer's view, which no registry serves: it hands playing on to
 * the host's android.widget.VideoView. The host shows no subtitles, so that listener is never called.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(new MediaPlayer());
			}
		});
	}

	public void setOnSubtitleUpdateListener(MediaPlayer.OnSubtitleUpdateListener listener) {
	}

	/** The zoom layout fills the parent; the host scales the picture inside it. */
	public void setVideoLayout(int layout, float aspectRatio) {
		// Layout mode and aspect ratio are ignored, so every mode fills the parent; Vitamio sizes
		// the view from them.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		setLayoutParams(params);
	}
}
