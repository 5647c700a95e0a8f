/*
 * Walks the app as a user would and prints what each screen shows instead of asserting. It
 * launches from the package's launch intent, reports the splash image and dialog, taps the
 * dialog's button, then opens the list and prints every row. If the surah property is set, it taps
 * that row and follows at most three screens. Each one either restarts after a download, closes
 * with a toast, or stays and plays video. waitFor idles the main looper until a condition holds
 * and fails after a minute.
 */
package com.talrovio.audioqurann;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.function.BooleanSupplier;

/** Runs the app as a phone would: launches it, shows each screen and taps as the user does (-Dsurah=N picks row N). */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Looks up which drawable resource the splash image's background was made from, so its
		// name can be printed.
		int image = shadowOf(splash.findViewById(R.id.abc_splash_imgviw).getBackground()).getCreatedFromResId();
		say("image: " + app.getResources().getResourceEntryName(image));
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		Button ok = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
		say("dialog: " + message(dlg));
		say("tap " + ok.getText());
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		say("dialog: " + message(ShadowDialog.getLatestDialog()));
		// Both must hold, since the finish and the start may arrive after the click's first
		// messages.
		waitFor(() -> splash.isFinishing() && shadowOf(splash).peekNextStartedActivity() != null);
		say("splash finished");
		Activity list = open(shadowOf(splash).getNextStartedActivity());
		ListView rows = list.findViewById(android.R.id.list);
		for (int i = 0; i < rows.getCount(); i++) {
			say("row " + i + ": " + rows.getItemAtPosition(i));
		}
		String surah = System.getProperty("surah");
		if (surah == null) {
			return;
		}
		int n = Integer.parseInt(surah);
		say("tap row " + n);
		// getView builds a real row view for the click. A non-numeric property makes parseInt
		// throw.
		rows.performItemClick(rows.getAdapter().getView(n, null, rows), n, n);
		Intent next = shadowOf(list).getNextStartedActivity();
		// The cap of three keeps a screen that keeps restarting itself from looping forever.
		for (int screens = 0; next != null && screens < 3; screens++) {
			Activity screen = open(next);
			say("buttons: [" + ((Button) screen.findViewById(R.id.button1)).getText() + "] ["
					+ ((Button) screen.findViewById(R.id.button2)).getText() + "]");
			Dialog progress = ShadowDialog.getLatestDialog();
			say("dialog: " + message(progress));
			// Finishing means the screen gave up. A dismissed progress dialog means the download
			// ended or playback began.
			waitFor(() -> screen.isFinishing() || shadowOf(progress).hasBeenDismissed());
			// Taking the intent removes it from the queue. A non-null result here means the screen
			// started another.
			next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				say("download ended; " + screen.getLocalClassName() + " reopens");
			} else if (screen.isFinishing()) {
				say("toast: " + ShadowToast.getTextOfLatestToast() + "; " + screen.getLocalClassName() + " closes");
			} else {
				ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoView1));
				say("video: " + video.getVideoURIString()
						+ (video.getCurrentVideoState() == ShadowVideoView.START ? " (playing)" : " (not playing)"));
			}
		}
		if (next != null) {
			say("no file came after 3 screens: stopped following");
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// Builds whichever activity the intent names and passes the intent so its extras arrive.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		say("== " + activity.getLocalClassName());
		return activity;
	}

	private static String message(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	/**
	 * Collects visible TextView texts depth-first, each followed by a space. Buttons count, since
	 * they are TextViews. An invisible or gone view hides its whole subtree.
	 */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String shown = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown += texts(((ViewGroup) view).getChildAt(i));
		}
		return shown;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Checks the condition before each idle, polls every 20 ms and throws once 60000 ms have
		// passed.
		for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not go on within a minute");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void say(String line) {
		System.out.println(line);
	}
}
