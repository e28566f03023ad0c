/*
 * Tests the update check against a local HTTP server bound to the port of the manifest's
 * update_site and serving files from stubs/site. With the site's own version file a dialog is
 * offered, and Yes must lead to an install intent whose file matches the served package byte for
 * byte. With version 2 served, as installed, no dialog may appear. A latch tells the test when the
 * version file was fetched.
 */
package com.elmeren.ktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Serves the update site's stand-in, stubs/site, on the port of the manifest's update_site. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final File SITE = new File("stubs/site");
	/**
	 * Released once the version file has been sent.
	 */
	private final CountDownLatch versionRead = new CountDownLatch(1);
	private HttpServer server;

	@After
	public void stopSite() {
		// A zero delay frees the port at once for the next test's server.
		server.stop(0);
	}

	@Test
	public void higherVersionOffersTheUpdateAndYesHandsTheFileToTheInstaller() throws Exception {
		serve(null);
		chaines list = AppStart.start();
		// The dialog is posted from a worker thread, so the main looper is polled until it
		// arrives.
		AlertDialog offer = AppStart.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(list.getString(R.string.update_message, "KTV"), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download also runs off the main thread and posts the intent back.
		Intent install = AppStart.waitFor(() -> shadowOf(list).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File(SITE, "jdownloads/Applications/ktv.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		serve("2");
		AppStart.start();
		assertTrue(versionRead.await(5, TimeUnit.SECONDS));
		// With no event to wait for, the main looper is idled for about 200 ms before the test
		// asserts that no dialog came.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Serves stubs/site, with the given latest version in place of its own when there is one. */
	private void serve(String version) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String site = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("update_site");
		server = HttpServer.create(new InetSocketAddress("localhost", Uri.parse(site).getPort()), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Only .txt requests get the override; other paths keep their leading slash and
			// resolve under stubs/site.
			byte[] body = version != null && path.endsWith(".txt") ? version.getBytes(StandardCharsets.UTF_8)
					: Files.readAllBytes(new File(SITE, path).toPath());
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			if (path.endsWith(".txt")) versionRead.countDown();
		});
		server.start();
	}
}
