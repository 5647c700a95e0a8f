/*
 * Shows a StartApp splash ad and a splash image, then a non-cancelable thank-you dialog whose
 * Continue button opens the LSurah list. OpenSurahList does the hand-off: it shows a wait dialog,
 * starts the list activity and finishes this one. Afterwards it dismisses the wait dialog, shows a
 * StartApp interstitial and then loads another.
 */
package com.talrovio.audioqurann;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class splash extends Activity {
	private StartAppAd startAppAd = new StartAppAd(this);
	private ImageView mUiBackground = null;
	protected boolean _active = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.splash_layout);
		mUiBackground = findViewById(R.id.abc_splash_imgviw);
		mUiBackground.setBackgroundResource(R.drawable.splash);
		SplashScreen();
	}

	protected void SplashScreen() {

		// onCreate already runs on the UI thread, so runOnUiThread runs about() at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				about();
			}
		});

	}

	private void about() {

		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("In Next Version 2.1");
		// The dialog is not cancelable, so Continue is the only way past it.
		dlg.setCancelable(false);
		dlg.setMessage("# Thank u For Downloading");
		dlg.setButton("Continue", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dlg.dismiss();
				new OpenSurahList().execute();
			}
		});
		dlg.show();
	}

	private class OpenSurahList extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(splash.this);
			pDialog.setMessage("W8 Loading Db..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Intent i = new Intent(getApplicationContext(), LSurah.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
			// context rather than this activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// After the hand-off, the wait dialog is dismissed, an ad is shown, and another is
			// loaded for later use.
			pDialog.dismiss();
			startAppAd.showAd();
			startAppAd.loadAd();

		}

	}

}
