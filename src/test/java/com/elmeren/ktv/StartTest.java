/*
 * Tests the start sequence: the first start copies the base into the display table, sorted by
 * name, and records version 2, while a later start with the same version keeps the table as it is.
 */
package com.elmeren.ktv;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.elmeren.ktv.fonctions.tool_base;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartCopiesTheBaseRebuildsTheDisplayAndOpensChaines() {
		chaines list = AppStart.start();
		assertEquals(Arrays.asList("Alpha News", "Manga Web", "Motor Cam", "Mountain Cam", "Nine Flash", "Wild Life TV"),
				AppStart.names(list));
		// The default is 1, so reading 2 proves the version was stored.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(list).getInt("AppVersion", 1));
	}

	@Test
	public void sameVersionOpensChainesWithoutRebuilding() {
		chaines first = AppStart.start();
		tool_base.EcritDansPerso(first, "My Stream", "http://example.com/mine", "webtv");
		// A rebuild would copy the personal stream into the display table.
		assertEquals(6, AppStart.start().getListAdapter().getCount());
	}
}
