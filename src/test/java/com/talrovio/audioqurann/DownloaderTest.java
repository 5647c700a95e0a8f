/*
 * Drives the Downloader activity under Robolectric for one fixed row. The surah's file either
 * already sits on the card or is missing and fetched through a local HTTP server acting as proxy.
 * Each test sets LSurah.itemValue before the activity is built, since the file name and download
 * address follow from it, and the file is deleted afterwards so no state carries over. playing()
 * seeds the file so the activity plays it. downloading() serves a response and returns once the
 * progress dialog is closed and the activity is finishing.
 */
package com.talrovio.audioqurann;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.mzxjrj.koxxxx92000.AdConfig;
import com.mzxjrj.koxxxx92000.Main;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private static final int SURAH = 113;
	/**
	 * The name uses the row index itself: row 113 gives mal113.mp3.
	 */
	private final File file = new File("/sdcard/mal" + SURAH + ".mp3");

	@Before
	public void chooseSurah() {
		// Runs each AsyncTask inline on the calling thread, so background work and its result
		// handling end before the activity setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LSurah.itemValue = SURAH;
	}

	@After
	public void removeFile() {
		file.delete();
	}

	private Downloader playing() throws Exception {
		// Three bytes make the file exist, so the activity takes the play path rather than
		// downloading.
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		return Robolectric.setupActivity(Downloader.class);
	}

	/**
	 * Clicks the button and returns the next started intent, failing unless it is a chooser.
	 */
	private Intent sharedBy(Downloader activity, int button) {
		activity.findViewById(button).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser;
	}

	private Downloader downloading(HttpHandler handler) throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy property.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		// With these proxy properties, the app's plain-HTTP requests reach this server with the
		// full absolute URL as request URI, which is why the download test can compare a whole
		// address.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// Removing the file first forces the download path.
			file.delete();
			Downloader activity = Robolectric.setupActivity(Downloader.class);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(activity.isFinishing());
			return activity;
		} finally {
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void downloadsAMissingSurahThenReopens() throws Exception {
		byte[] audio = new byte[5000];
		// Seed 7 makes the 5000 bytes the same on every run.
		new Random(7).nextBytes(audio);
		List<String> asked = new ArrayList<>();
		Downloader activity = downloading(exchange -> {
			asked.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, audio.length);
			exchange.getResponseBody().write(audio);
			exchange.close();
		});
		assertEquals("Downloading file..", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		// Row 113 is fetched as the file for the last list entry.
		assertEquals("http://archive.org/download/malayalam-meal/114_An_Nass.mp3", asked.get(0));
		assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
		assertEquals(Downloader.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBrokenDownloadLeavesNoFileAndSaysSo() throws Exception {
		Downloader activity = downloading(exchange -> {
			// Declares 5000 bytes but sends 1000 and closes, so the body arrives truncated. The
			// activity must then delete the partial file, show the failure toast and not restart
			// itself.
			exchange.sendResponseHeaders(200, 5000);
			exchange.getResponseBody().write(new byte[1000]);
			exchange.close();
		});
		assertFalse(file.exists());
		assertEquals("The download failed. Check your connection and try again.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void playsAStoredSurahOnTheMainThread() throws Exception {
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		ActivityController<Downloader> controller = Robolectric.buildActivity(Downloader.class);
		String[] videoAfterBackground = {"not run"};
		// Runs each task on a real thread and waits for it. It then records the video URI before
		// the result is handled on the paused main looper. A null there shows the video is only
		// set afterwards, on the main thread.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			Thread background = new Thread(task);
			background.start();
			try {
				background.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			videoAfterBackground[0] = shadowOf(controller.get().vv).getVideoURIString();
		});
		Downloader activity = controller.setup().get();
		assertNull(videoAfterBackground[0]);
		ShadowVideoView video = shadowOf(activity.vv);
		assertEquals(file.getPath(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void button1SharesTheSurahAudio() throws Exception {
		Intent chooser = sharedBy(playing(), R.id.button1);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Share ", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/mp3", send.getType());
		assertEquals(Uri.parse("file:////sdcard/mal" + SURAH + ".mp3"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharingAudioWithNoAppToShowsAToastAndStays() throws Exception {
		Downloader activity = playing();
		// Makes startActivity fail when no activity resolves the intent, as on a phone with no app
		// to share with.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.button1).performClick();
		assertEquals("There are no app installed to share your audio file.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void button2SharesTheApp() throws Exception {
		Intent chooser = sharedBy(playing(), R.id.button2);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		assertEquals("text/plain", send.getType());
		assertEquals("Quran Audio In spanish Translation", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Download this application https://play.google.com/store/apps/details?id=com.talrovio.audioqurann",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backShowsTheCachedAdAndFinishes() throws Exception {
		Downloader activity = playing();
		List<AdConfig.AdType> shown = new ArrayList<>();
		// Swaps in an object that records each requested ad type instead of showing one.
		activity.main = new Main(activity) {
			@Override
			public void showCachedAd(AdConfig.AdType adType) {
				shown.add(adType);
			}
		};
		activity.onBackPressed();
		assertEquals(List.of(AdConfig.AdType.smartwall), shown);
		assertTrue(activity.isFinishing());
	}
}
