/*
 * Tests the add dialog of the options menu. Its checks run category, then name, then address; each
 * failure toasts and keeps the dialog open, and a valid entry closes it and lists the stream. Also
 * checks the import box, shown only under a French locale, and the help dialog.
 */
package com.elmeren.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersoTest {
	@Test
	public void addDialogChecksEachFieldThenStoresTheStream() {
		chaines list = AppStart.start();
		Dialog dialog = open(list, R.id.menu_ajouter_perso);
		// Nothing is filled in, so the category check fails first.
		ok(dialog, list, R.string.toast_select_category);
		((RadioButton) dialog.findViewById(R.id.radio_flash)).setChecked(true);
		((EditText) dialog.findViewById(R.id.alert_edit_nom)).setText("M");
		// A one-letter name is refused.
		ok(dialog, list, R.string.toast_enter_name);
		((EditText) dialog.findViewById(R.id.alert_edit_nom)).setText("My Page");
		((EditText) dialog.findViewById(R.id.alert_edit_adresse)).setText("http:/");
		// "http:/" is refused as too short; the full address below passes.
		ok(dialog, list, R.string.toast_url_too_short);
		((EditText) dialog.findViewById(R.id.alert_edit_adresse)).setText("http://example.com/page");
		dialog.findViewById(R.id.alert_button_ok).performClick();
		assertFalse(dialog.isShowing());
		// The list switches to the personal streams, here only the new one.
		assertEquals(Collections.singletonList("My Page"), AppStart.names(list));

		dialog = open(list, R.id.menu_ajouter_perso);
		// Cancel closes the dialog even with every field empty.
		dialog.findViewById(R.id.alert_button_annuler).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void importsShowOnlyInFrenchAndFillThePersoList() {
		Locale before = Locale.getDefault();
		try {
			chaines list = AppStart.start();
			// Set after start, so the box's visibility is decided when the dialog opens.
			Locale.setDefault(Locale.UK);
			assertEquals(View.GONE, open(list, R.id.menu_ajouter_perso).findViewById(R.id.layout_importer_box).getVisibility());
			Locale.setDefault(Locale.FRANCE);
			Dialog dialog = open(list, R.id.menu_ajouter_perso);
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_importer_box).getVisibility());
			dialog.findViewById(R.id.button_importer_freebox).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(Arrays.asList("Box One", "Box Two"), AppStart.names(list));
			open(list, R.id.menu_ajouter_perso).findViewById(R.id.button_importer_orange).performClick();
			// The second import appends to the first.
			assertEquals(Arrays.asList("Box One", "Box Two", "Orange One", "Orange Two"), AppStart.names(list));
			list.findViewById(R.id.button_tous).performClick();
			// 6 base streams plus 4 imported make 10 in the full list.
			assertEquals(10, list.getListAdapter().getCount());
		} finally {
			// The default locale is global to the JVM, so it is put back for later tests.
			Locale.setDefault(before);
		}
	}

	@Test
	public void helpOpensAndCloses() {
		chaines list = AppStart.start();
		Dialog help = open(list, R.id.menu_help);
		assertTrue(help.isShowing());
		help.findViewById(R.id.help_alert_button_ok).performClick();
		assertFalse(help.isShowing());
	}

	private static Dialog open(chaines list, int menuItem) {
		// clickMenuItem returns whether the menu handled the item; the dialog it opened is the
		// latest one shown.
		assertTrue(shadowOf(list).clickMenuItem(menuItem));
		return ShadowDialog.getLatestDialog();
	}

	private static void ok(Dialog dialog, chaines list, int toast) {
		dialog.findViewById(R.id.alert_button_ok).performClick();
		assertTrue(dialog.isShowing());
		assertEquals(list.getString(toast), ShadowToast.getTextOfLatestToast());
	}
}
