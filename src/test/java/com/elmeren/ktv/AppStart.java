/*
 * Helpers the app tests share: start launches ktvhome, waits for the chaines intent it fires and
 * builds chaines from that very intent; waitFor idles the main looper until a value shows up;
 * names lists the rows as strings.
 */
package com.elmeren.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

/** Starts the app as a user does, from its launcher activity, and reads what chaines lists. */
final class AppStart {
	private AppStart() {}

	static chaines start() {
		ktvhome home = Robolectric.buildActivity(ktvhome.class).setup().get();
		Intent next = waitFor(() -> shadowOf(home).getNextStartedActivity());
		assertEquals(chaines.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(chaines.class, next).setup().get();
	}

	/** Runs the main looper until what the app's worker threads hand to it is there. */
	static <T> T waitFor(Supplier<T> found) {
		// 500 rounds with a 10 ms sleep give about five seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = found.get();
			if (value != null) return value;
			try { Thread.sleep(10); } catch (InterruptedException e) { break; }
		}
		fail("nothing came");
		return null;
	}

	static List<String> names(chaines list) {
		ListAdapter adapter = list.getListAdapter();
		List<String> names = new ArrayList<>();
		// Assumes each adapter item is a String.
		for (int i = 0; i < adapter.getCount(); i++) names.add((String) adapter.getItem(i));
		return names;
	}
}
