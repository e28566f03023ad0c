/*
 * Tests the channel list built from a base of six streams: each row's name and icons, the category
 * buttons, search by name with its count toast, and that the full-screen ad is created only on the
 * first start in the process.
 */
package com.elmeren.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeren.ktv.fonctions.tool_base;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChainesTest {
	@Test
	public void listShowsEachChannelWithItsLogoTypeAndFlag() {
		chaines list = AppStart.start();
		// The list toasts its row count once loaded.
		assertEquals("6 streams", ShadowToast.getTextOfLatestToast());
		View row = list.getListAdapter().getView(0, null, list.getListView());
		assertEquals("Alpha News", ((TextView) row.findViewById(R.id.row_nom_chaine)).getText().toString());
		// drawableOf compares resource ids, so this checks which icon was chosen, not how it
		// looks.
		assertEquals(R.drawable.iatv, drawableOf(row, R.id.row_logo));
		assertEquals(R.drawable.tv, drawableOf(row, R.id.row_type));
		assertEquals(R.drawable.en, drawableOf(row, R.id.row_drapeau));
		row = list.getListAdapter().getView(1, null, list.getListView());
		// Row 1 is Manga Web, a flash stream, hence the flash icon.
		assertEquals(R.drawable.flash2, drawableOf(row, R.id.row_type));
	}

	@Test
	public void categoryButtonsListTheirRows() {
		chaines list = AppStart.start();
		list.findViewById(R.id.button_webtv).performClick();
		assertEquals(Arrays.asList("Alpha News", "Wild Life TV"), AppStart.names(list));
		list.findViewById(R.id.button_flash).performClick();
		assertEquals(Arrays.asList("Manga Web", "Nine Flash"), AppStart.names(list));
		list.findViewById(R.id.button_webcam).performClick();
		assertEquals(Arrays.asList("Motor Cam", "Mountain Cam"), AppStart.names(list));
		// Written straight to the personal store, bypassing the add dialog.
		tool_base.EcritDansPerso(list, "My Stream", "http://example.com/mine", "webtv");
		list.findViewById(R.id.button_perso).performClick();
		assertEquals(Collections.singletonList("My Stream"), AppStart.names(list));
		list.findViewById(R.id.button_tous).performClick();
		// Still six: a stream written this way shows under perso only, not in the full list.
		assertEquals(6, list.getListAdapter().getCount());
	}

	@Test
	public void searchFiltersByName() {
		chaines list = AppStart.start();
		EditText search = list.findViewById(R.id.edit_recherche);
		// Filtering follows each text change; "cam" matches "Motor Cam" and "Mountain Cam", so
		// case is ignored.
		search.setText("cam");
		assertEquals(Arrays.asList("Motor Cam", "Mountain Cam"), AppStart.names(list));
		search.setText("nothing like it");
		assertEquals(0, list.getListAdapter().getCount());
		// An empty result still toasts its count.
		assertEquals("0 streams", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullScreenAdIsRequestedOncePerProcess() {
		chaines first = AppStart.start();
		// Read by reflection; non-null means the first start created the ad.
		assertNotNull(ReflectionHelpers.getField(first, "mMoPubInterstitial"));
		assertTrue(((global) first.getApplication()).getFirstTime());
		chaines second = Robolectric.buildActivity(chaines.class).setup().get();
		// Built in the same process, so the second start creates none.
		assertNull(ReflectionHelpers.getField(second, "mMoPubInterstitial"));
	}

	private static int drawableOf(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
