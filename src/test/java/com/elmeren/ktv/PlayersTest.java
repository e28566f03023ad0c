/*
 * Tests what a row click opens. A web TV row starts DisplayWebTv with the address as the "url"
 * extra and plays it in a VideoView; a flash row starts DisplayFlash and loads the page in a
 * WebView. Both force landscape and toast the stream's name, and Back finishes them and starts
 * chaines again. Offline, a click only toasts.
 */
package com.elmeren.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	@Test
	public void streamRowPlaysInDisplayWebTvUntilBack() {
		// Row 0, Alpha News, is a web TV stream.
		Intent intent = click(AppStart.start(), 0);
		assertEquals(DisplayWebTv.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://example.com/alpha.m3u8", intent.getStringExtra("url"));
		ActivityController<DisplayWebTv> controller = Robolectric.buildActivity(DisplayWebTv.class, intent).setup();
		DisplayWebTv player = controller.get();
		assertOpened(player, "Alpha News");
		VideoView video = player.findViewById(R.id.surface_view);
		assertEquals("http://example.com/alpha.m3u8", shadowOf(video).getVideoPath());
		assertTrue(video.hasFocus());
		Configuration rotated = new Configuration(player.getResources().getConfiguration());
		rotated.orientation = Configuration.ORIENTATION_PORTRAIT;
		// After turning to portrait, the video must still fill the width.
		controller.configurationChange(rotated);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		back(player);
	}

	@Test
	public void flashRowPlaysInDisplayFlashUntilBack() {
		// Row 1, Manga Web, is a flash stream.
		Intent intent = click(AppStart.start(), 1);
		assertEquals(DisplayFlash.class.getName(), intent.getComponent().getClassName());
		DisplayFlash player = Robolectric.buildActivity(DisplayFlash.class, intent).setup().get();
		assertOpened(player, "Manga Web");
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		WebView web = player.findViewById(R.id.webviewTv);
		assertEquals("http://example.com/manga.html", shadowOf(web).getLastLoadedUrl());
		// A desktop Windows user agent is sent instead of the default mobile one.
		assertTrue(web.getSettings().getUserAgentString().contains("Windows NT"));
		assertTrue(web.getSettings().getJavaScriptEnabled());
		back(player);
		// Back also destroys the WebView.
		assertTrue(shadowOf(web).wasDestroyCalled());
	}

	@Test
	public void offlineClickOpensNothing() {
		chaines list = AppStart.start();
		// A null active network makes the app see no connection.
		shadowOf(list.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Null means no activity was started.
		assertNull(click(list, 0));
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}

	private static Intent click(chaines list, int position) {
		shadowOf(list.getListView()).performItemClick(position);
		// Takes the next started intent off the queue, or null when there is none.
		return shadowOf(list).getNextStartedActivity();
	}

	private static void assertOpened(Activity player, String name) {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertEquals(name, ShadowToast.getTextOfLatestToast());
	}

	private static void back(Activity player) {
		// Called directly on the activity, bypassing key dispatch.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
		// Back both finishes the player and starts chaines explicitly.
		assertEquals(chaines.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}
}
