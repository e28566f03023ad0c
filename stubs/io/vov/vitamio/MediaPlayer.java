/*
 * Stand-in for the Vitamio video renderer's player, which no registry serves: only the listener
 * types that its VideoView stand-in takes. Playing is handed on to the host's android.media player.
 */
package io.vov.vitamio;

public class MediaPlayer {
	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mediaPlayer);
	}

	public interface OnSubtitleUpdateListener {
		void onSubtitleUpdate(String text);
		void onSubtitleUpdate(byte[] pixels, int width, int height);
	}
}
