/*
 * Robolectric tests for AndroidUtil's new-version dialogs and market download. Each test shows a
 * dialog, checks it with shownDialog, clicks a button with click, and checks the started view
 * intent with assertOpened. The helpers expect the title New version and the message Fixes.
 */
package com.rentetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Fails unless the most recently created alert dialog is showing with the shared title and
	 * message.
	 */
	private AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("New version", shadowOf(dialog).getTitle());
		assertEquals("Fixes", shadowOf(dialog).getMessage());
		return dialog;
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs work the click posts, such as dismissing the dialog or
		// starting an activity, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertOpened(String uri) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// started activity in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void marketDialogOpensTheMarket() {
		AndroidUtil.popNewVersionDlgForMarketApp(activity, "Fixes", "com.example.app", "New version", "Later", "Update");
		AlertDialog dialog = shownDialog();
		assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertOpened("market://details?id=com.example.app");
	}

	@Test
	public void httpDialogOpensTheUrlOrCloses() {
		AndroidUtil.popNewVersionDlgForHttpDownload(activity, "Fixes", "http://localhost/app.apk", "New version", "Later", "Update");
		click(shownDialog(), AlertDialog.BUTTON_POSITIVE);
		assertOpened("http://localhost/app.apk");

		AndroidUtil.popNewVersionDlgForHttpDownload(activity, "Fixes", "http://localhost/app.apk", "New version", "Later", "Update");
		AlertDialog dialog = shownDialog();
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// The earlier assertOpened already consumed the first intent, so null here shows the
		// cancel button started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void forcedDialogFinishesAndDownloads() {
		AndroidUtil.popNewVersionDlgForHttpForceDownload(activity, "Fixes", "http://localhost/app.apk", "New version", "Quit", "Update");
		AlertDialog dialog = shownDialog();
		// The forced dialog cannot be dismissed with the back key, and its negative button is
		// hidden, leaving Update as the only choice.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// A positive click must both finish the activity and open the download URL.
		assertTrue(activity.isFinishing());
		assertOpened("http://localhost/app.apk");
	}

	@Test
	public void missingMarketIsToasted() {
		// With activity checking on, starting an intent that no installed activity handles throws,
		// so the market link fails and the expected toast appears instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		AndroidUtil.downloadAppFromMarket(activity, "com.example.app");
		assertEquals("Can not find google market on your device!", ShadowToast.getTextOfLatestToast());
	}
}
