/*
 * Plays or fetches one audio recitation chosen by LSurah.itemValue, which indexes surahUrls and
 * names the local file /sdcard/mal<index>.mp3. onCreate sets up the AdConfig/Main ads, an AdView
 * banner and two share buttons, then checks for that file. If the file is present, PlayStoredSurah
 * plays it in the VideoView. If it is absent, DownloadFileAsync streams it to that path under a
 * horizontal progress dialog and, on success, restarts this activity so the file-present branch
 * plays it. On failure the partial file is removed, a toast is shown and the activity closes.
 */
package com.talrovio.audioqurann;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mzxjrj.koxxxx92000.AdConfig;
import com.mzxjrj.koxxxx92000.AdListener;
import com.mzxjrj.koxxxx92000.Main;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Downloader extends Activity implements AdListener {
	/**
	 * Created in onCreate; onBackPressed uses it to show a cached smartwall ad.
	 */
	public Main main;
	ProgressDialog pDialog;
	VideoView vv;
	MediaController mediaController;
	int download = 0;
	@Override
	public void onBackPressed() {
		// Tries to show a cached smartwall ad; whether the call returns or throws, the activity is
		// finished afterwards.
		try {
		main.showCachedAd(AdConfig.AdType.smartwall);
		} catch (Exception e) {
		finish();
		}
		
		finish();
	}
	/**
	 * Index i of this list is the recording for LSurah.itemValue == i. Index 0 is 000_Al_Fattiha
	 * and index 1 is 002_Al_Baqarah, so each later entry sits one below its file number. The 114
	 * entries allow itemValue values 0 to 113.
	 */
	String surahUrls[]={
			 "http://archive.org/download/malayalam-meal/000_Al_Fattiha.mp3",
			 "http://archive.org/download/malayalam-meal/002_Al_Baqarah.mp3",
			 "http://archive.org/download/malayalam-meal/003_Al_Imran.mp3",
			 "http://archive.org/download/malayalam-meal/004_An_Nisa.mp3",
			 "http://archive.org/download/malayalam-meal/005_Al_Maeda.mp3",
			 "http://archive.org/download/malayalam-meal/006_Al_Anam.mp3",
			 "http://archive.org/download/malayalam-meal/007_Al_Araf.mp3",
			 "http://archive.org/download/malayalam-meal/008_Al_Anfal.mp3",
			 "http://archive.org/download/malayalam-meal/009_At_Touba.mp3",
			 "http://archive.org/download/malayalam-meal/010_Yunus.mp3",
			 "http://archive.org/download/malayalam-meal/011_Hud.mp3",
			 "http://archive.org/download/malayalam-meal/012_Yusuf.mp3",
			 "http://archive.org/download/malayalam-meal/013_Ar_Raad.mp3",
			 "http://archive.org/download/malayalam-meal/014_Ibrahim.mp3",
			 "http://archive.org/download/malayalam-meal/015_Al_Hijr.mp3",
			 "http://archive.org/download/malayalam-meal/016_An_Nahl.mp3",
			 "http://archive.org/download/malayalam-meal/017_Al_Isra.mp3",
			 "http://archive.org/download/malayalam-meal/018_Al_Kahf.mp3",
			 "http://archive.org/download/malayalam-meal/019_Maryam.mp3",
			 "http://archive.org/download/malayalam-meal/020_Taha.mp3",
			 "http://archive.org/download/malayalam-meal/021_Al_Anbiya.mp3",
			 "http://archive.org/download/malayalam-meal/022_Al_Hajj.mp3",
			 "http://archive.org/download/malayalam-meal/023_Al_Muminoom.mp3",
			 "http://archive.org/download/malayalam-meal/024_An_Nur.mp3",
			 "http://archive.org/download/malayalam-meal/025_Al_Furqan.mp3",
			 "http://archive.org/download/malayalam-meal/026_Ash_Shuara.mp3",
			 "http://archive.org/download/malayalam-meal/027_An_Naml.mp3",
			 "http://archive.org/download/malayalam-meal/028_Al_Qasas.mp3",
			 "http://archive.org/download/malayalam-meal/029_Al_Ankaboot.mp3",
			 "http://archive.org/download/malayalam-meal/030_Ar_Rum.mp3",
			 "http://archive.org/download/malayalam-meal/031_Luqman.mp3",
			 "http://archive.org/download/malayalam-meal/032_As_Sajada.mp3",
			 "http://archive.org/download/malayalam-meal/033_Al_Ahzab.mp3",
			 "http://archive.org/download/malayalam-meal/034_Saba.mp3",
			 "http://archive.org/download/malayalam-meal/035_Fatir.mp3",
			 "http://archive.org/download/malayalam-meal/036_Yasin.mp3",
			 "http://archive.org/download/malayalam-meal/037_As-Saffat.mp3",
			 "http://archive.org/download/malayalam-meal/038_Sad.mp3",
			 "http://archive.org/download/malayalam-meal/039_Az_Zumar.mp3",
			 "http://archive.org/download/malayalam-meal/040_Ghafir.mp3",
			 "http://archive.org/download/malayalam-meal/041_Fussilat.mp3",
			 "http://archive.org/download/malayalam-meal/042_Ash_Shura.mp3",
			 "http://archive.org/download/malayalam-meal/043_Az_Zukuruf.mp3",
			 "http://archive.org/download/malayalam-meal/044_Adh_Dhukhan.mp3",
			 "http://archive.org/download/malayalam-meal/045_Al_Jathiya.mp3",
			 "http://archive.org/download/malayalam-meal/046_Al_Ahqaf.mp3",
			 "http://archive.org/download/malayalam-meal/047_Mohammed.mp3",
			 "http://archive.org/download/malayalam-meal/048_Al_Fathah.mp3",
			 "http://archive.org/download/malayalam-meal/049_Al_Hujurat.mp3",
			 "http://archive.org/download/malayalam-meal/050_Qaf.mp3",
			 "http://archive.org/download/malayalam-meal/051_Adh_Dhariyat.mp3",
			 "http://archive.org/download/malayalam-meal/052_At_Tur.mp3",
			 "http://archive.org/download/malayalam-meal/053_Al_Najm.mp3",
			 "http://archive.org/download/malayalam-meal/054_Al_Qamar.mp3",
			 "http://archive.org/download/malayalam-meal/055_Ar_Rahman.mp3",
			 "http://archive.org/download/malayalam-meal/056_Al_Waqia.mp3",
			 "http://archive.org/download/malayalam-meal/057_Al_Hadeeth.mp3",
			 "http://archive.org/download/malayalam-meal/058_Al_Mujadillah.mp3",
			 "http://archive.org/download/malayalam-meal/059_Al_Hashr.mp3",
			 "http://archive.org/download/malayalam-meal/060_Al_Mumthahana.mp3",
			 "http://archive.org/download/malayalam-meal/061_As_Saff.mp3",
			 "http://archive.org/download/malayalam-meal/062_Al_Juma.mp3",
			 "http://archive.org/download/malayalam-meal/063_Al_Munafiqoon.mp3",
			 "http://archive.org/download/malayalam-meal/064_At_Tagabun.mp3",
			 "http://archive.org/download/malayalam-meal/065_At_Talaq.mp3",
			 "http://archive.org/download/malayalam-meal/066_At_Tahrim.mp3",
			 "http://archive.org/download/malayalam-meal/067_Al_Mulk.mp3",
			 "http://archive.org/download/malayalam-meal/068_Al_Qalam.mp3",
			 "http://archive.org/download/malayalam-meal/069_Al-Haqa.mp3",
			 "http://archive.org/download/malayalam-meal/070_Al_Maarij.mp3",
			 "http://archive.org/download/malayalam-meal/071_Nooh.mp3",
			 "http://archive.org/download/malayalam-meal/072_Al_Jinn.mp3",
			 "http://archive.org/download/malayalam-meal/073_Al_Muzzamil.mp3",
			 "http://archive.org/download/malayalam-meal/074_Al_Mudathir.mp3",
			 "http://archive.org/download/malayalam-meal/075_Al_Qiyama.mp3",
			 "http://archive.org/download/malayalam-meal/076_Al_Insan.mp3",
			 "http://archive.org/download/malayalam-meal/077_Al_Mursalat.mp3",
			 "http://archive.org/download/malayalam-meal/078_An_Naba.mp3",
			 "http://archive.org/download/malayalam-meal/079_AN_Naasiat.mp3",
			 "http://archive.org/download/malayalam-meal/080_Abasa.mp3",
			 "http://archive.org/download/malayalam-meal/081_At_Takweer.mp3",
			 "http://archive.org/download/malayalam-meal/082_Al_Infitar.mp3",
			 "http://archive.org/download/malayalam-meal/083_Al_Muthaffiffeen.mp3",
			 "http://archive.org/download/malayalam-meal/084_Al_Inshiqaq.mp3",
			 "http://archive.org/download/malayalam-meal/085_Al_Burooj.mp3",
			 "http://archive.org/download/malayalam-meal/086_At_Tariq.mp3",
			 "http://archive.org/download/malayalam-meal/087_Al_Ala.mp3",
			 "http://archive.org/download/malayalam-meal/088_Al_Ghashiya.mp3",
			 "http://archive.org/download/malayalam-meal/089_Al_Fajr.mp3",
			 "http://archive.org/download/malayalam-meal/090_Al_Balad.mp3",
			 "http://archive.org/download/malayalam-meal/091_Ash_Shams.mp3",
			 "http://archive.org/download/malayalam-meal/092_Al_Lail.mp3",
			 "http://archive.org/download/malayalam-meal/093_Adh_Dhuha.mp3",
			 "http://archive.org/download/malayalam-meal/094_Ash_Sharh.mp3",
			 "http://archive.org/download/malayalam-meal/095_At_Tin.mp3",
			 "http://archive.org/download/malayalam-meal/096_Al_Alaq.mp3",
			 "http://archive.org/download/malayalam-meal/097_Al_Qadr.mp3",
			 "http://archive.org/download/malayalam-meal/098_Al_Bayyinah.mp3",
			 "http://archive.org/download/malayalam-meal/099_Al_Zalzalah.mp3",
			 "http://archive.org/download/malayalam-meal/100_Al_Adhiyat.mp3",
			 "http://archive.org/download/malayalam-meal/101_Al_Qaria.mp3",
			 "http://archive.org/download/malayalam-meal/102_At_Takazur.mp3",
			 "http://archive.org/download/malayalam-meal/103_Al_Asr.mp3",
			 "http://archive.org/download/malayalam-meal/104_Al_Humaza.mp3",
			 "http://archive.org/download/malayalam-meal/105_Al_Feel.mp3",
			 "http://archive.org/download/malayalam-meal/106_Quraish.mp3",
			 "http://archive.org/download/malayalam-meal/107_Al_Maoon.mp3",
			 "http://archive.org/download/malayalam-meal/108_Al_Kouthar.mp3",
			 "http://archive.org/download/malayalam-meal/109_Al_Kafiroon.mp3",
			 "http://archive.org/download/malayalam-meal/110_An_Nasr.mp3",
			 "http://archive.org/download/malayalam-meal/111_Al_Masad.mp3",
			 "http://archive.org/download/malayalam-meal/112_Al_Ikhlas.mp3",
			 "http://archive.org/download/malayalam-meal/113_Al_Falaq.mp3",
			 "http://archive.org/download/malayalam-meal/114_An_Nass.mp3",};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AdConfig is given its id, key, listener, caching flag and placement before Main is
		// constructed and asked to start the banner and the smartwall interstitial.
		AdConfig.setAppId(275974);
		AdConfig.setApiKey("YOUR_API_KEY");
		AdConfig.setAdListener(this);
		AdConfig.setCachingEnabled(true);
		AdConfig.setPlacementId(0);
		setContentView(R.layout.main);
		main=new Main(this);
		main.start360BannerAd(this);
		main.startInterstitialAd(AdConfig.AdType.smartwall);
		// A separate banner from the Google Mobile Ads library, loaded with a default request.
		AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // button1 shares the local audio file through shareRecording.
        Button bt=findViewById(R.id.button1);
        bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				shareRecording();
			}
		});
        // button2 shares a plain-text store link built from this app's package name.
        Button bt2=findViewById(R.id.button2);
        bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Download this application https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Quran Audio In spanish Translation");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
        // The local path comes from the same index as the URL; for example, itemValue 5 gives
        // /sdcard/mal5.mp3, which holds 006_Al_Anam.mp3.
        File file = new File("/sdcard/mal"+LSurah.itemValue+".mp3");
        if(file.exists()){
        	// vv and mediaController are only initialised on this branch, and PlayStoredSurah
        	// reads both in onPostExecute, so it must run only after this setup.
        	vv=findViewById(R.id.videoView1);
    		mediaController=new MediaController(this);
    		mediaController.setAnchorView(vv);
    	new PlayStoredSurah().execute();
        }
    	else{
		// A missing file starts the download; after a successful download the activity relaunches
		// and comes back through this check.
		startDownload();
    	}
	}
	/**
	 * Shows an indefinite, non-cancelable wait dialog and does nothing off the UI thread. Back on
	 * the UI thread it attaches the controller, sets the local file as the VideoView source,
	 * starts playback and dismisses the dialog.
	 */
	public class PlayStoredSurah extends AsyncTask<String, String, String>
    {
    	@Override
    	protected void onPreExecute() {
    		pDialog = new ProgressDialog(Downloader.this);
    		pDialog.setMessage("Please wait..");
    		pDialog.setIndeterminate(true);
    		pDialog.setCancelable(false);
    		pDialog.show();
    	}
    	@Override
    	protected String doInBackground(String... params) {
    		return null;
   }
    
    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		// Same path as the file checked in onCreate, so this plays exactly the file that was
    		// found there.
    		Uri video=Uri.parse("/sdcard/mal"+LSurah.itemValue+".mp3");
         	vv.setMediaController(mediaController);
                    vv.setVideoURI(video);
                     vv.start();
    		pDialog.dismiss();
    	}
    }
	/**
	 * An itemValue outside 0 to 113 throws ArrayIndexOutOfBoundsException here, on the UI thread,
	 * before any task starts.
	 */
	private void startDownload() {
		String url = surahUrls[LSurah.itemValue];
		new DownloadFileAsync().execute(url);
		}
		@Override
		protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Downloading file..");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		return mProgressDialog;
		default:
		return null;
		}
		}
		//usually, subclasses of AsyncTask are declared inside the activity class.
		//that way, you can easily modify the UI thread from here
		class DownloadFileAsync extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		// Creates and shows mProgressDialog through onCreateDialog before the background work
		// starts, so onProgressUpdate has a dialog to update.
		showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}
		
		@Override
		protected String doInBackground(String... aurl) {
		int count;
		try {
		
		URL url = new URL(surahUrls[LSurah.itemValue]);
		// This first connection only supplies the content length; the bytes are read from a second
		// stream opened by url.openStream().
		URLConnection connection = url.openConnection();
		connection.connect();
		
		// getContentLength returns -1 when the server sends no length, which turns off both the
		// percentage updates and the short-read check below.
		int lengthOfFile = connection.getContentLength();
		Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);
		
		InputStream input = new BufferedInputStream(url.openStream());
		// Writes to the same /sdcard/mal<index>.mp3 path that onCreate tests, replacing any
		// earlier content.
		OutputStream output = new FileOutputStream("/sdcard/mal"+LSurah.itemValue+".mp3");
		
		// Copies in 1 KB chunks until read returns -1 at end of stream.
		byte data[] = new byte[1024];
		
		long total = 0;
		
		while ((count = input.read(data)) != -1) {
		total += count;
		// The percentage uses long arithmetic, so total*100 cannot overflow an int on large files.
		// For example, 512,000 of 2,048,000 bytes gives 51,200,000 / 2,048,000 = 25.
		if (lengthOfFile > 0) publishProgress(""+(int)((total*100)/lengthOfFile));
		output.write(data, 0, count);
		}
		// A stream that ends before the advertised length counts as a failure. The catch below
		// then deletes the partial file, so the next launch's exists check does not treat it as a
		// finished download.
		if (lengthOfFile > 0 && total < lengthOfFile) throw new IOException("only " + total + " of " + lengthOfFile + " bytes came");
		
		output.flush();
		output.close();
		input.close();
		} catch (Exception e) {
		// Any failure, including the short read, removes the file so that onCreate will not play a
		// partial download; the returned error text signals failure to onPostExecute.
		new File("/sdcard/mal"+LSurah.itemValue+".mp3").delete();
		return e.toString();
		}
		// A null result tells onPostExecute that the download succeeded.
		return null;
		
		}
		@Override
		protected void onProgressUpdate(String... progress) {
		Log.d("ANDRO_ASYNC",progress[0]);
		// Progress arrives as a string and is parsed back to an int; the horizontal dialog's
		// default maximum of 100 matches the percentage.
		mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}
		
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String error) {
		// The dialog is dismissed on both outcomes before branching.
		dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
		if (error != null) {
		// The error string itself is not shown; the user gets a generic message and the activity
		// closes.
		Toast.makeText(Downloader.this, "The download failed. Check your connection and try again.", Toast.LENGTH_LONG).show();
		finish();
		return;
		}
		// relaunch so the downloaded file is found and played
		Intent intent = new Intent(Downloader.this, Downloader.class);
		// finish() follows the restart so the old instance, with its dismissed dialog, is removed
		// and not left under the new one.
		startActivity(intent);
		finish();
		}
		
		}
	/**
	 * The AdConfig listener callbacks, registered in onCreate through setAdListener, all have
	 * empty bodies, so ad loading, display, errors and clicks cause no action in this activity.
	 */
	@Override
	public void onAdLoadingListener() {

	}

	@Override
	public void onAdLoadedListener() {

	}

	@Override
	public void noAdListener() {

	}

	@Override
	public void onAdShowing() {

	}

	@Override
	public void onAdError(String reason) {

	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onCloseListener() {

	}

	@Override
	public void onAdExpandedListner() {

	}

	@Override
	public void onIntegrationError(String message) {

	}

	/**
	 * Receives the type of each cached ad but does not act on it; onBackPressed asks for the
	 * cached smartwall without consulting this.
	 */
	@Override
	public void onAdCached(AdConfig.AdType adType) {

	}

	@Override
	public void onAdClickedListener() {

	}
	/**
	 * Offers the local recording through a chooser to apps that accept audio/mp3. The file goes as
	 * EXTRA_STREAM with a read-permission grant flag, and its path is built from LSurah.itemValue
	 * like the download target. If no app can take it, a short toast is shown.
	 */
	public void shareRecording ()
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.setType("audio/mp3");
		i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:////sdcard/mal"+LSurah.itemValue+".mp3"));
		
		try {
			startActivity(Intent.createChooser(i, "Share "));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					"There are no app installed to share your audio file.",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Set by onCreateDialog and used by onProgressUpdate; it stays null until showDialog has run.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
	 */
	public static final int  DIALOG_DOWNLOAD_PROGRESS = 0;
}
