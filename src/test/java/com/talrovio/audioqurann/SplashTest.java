/*
 * Checks the splash screen. Its dialog must carry a fixed title, message and a Continue button,
 * and pressing Continue must start the surah list and finish the splash.
 */
package com.talrovio.audioqurann;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void continueOpensTheSurahListAndClosesSplash() {
		// Any AsyncTask the splash starts runs inline, so its work completes during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		splash activity = Robolectric.setupActivity(splash.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("In Next Version 2.1", shadowOf(dialog).getTitle());
		assertEquals("# Thank u For Downloading", shadowOf(dialog).getMessage());
		Button proceed = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Continue", proceed.getText());

		proceed.performClick();
		// Idling the main looper runs whatever the click posted there before the checks look for
		// the started list and the finishing flag.
		shadowOf(getMainLooper()).idle();

		assertEquals(LSurah.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
