/*
 * Checks the surah list. It has 114 rows with known first and last names, and tapping a row
 * records its position and opens Downloader. Each row's name, with spaces made underscores, must
 * end that row's entry in Downloader's surahUrls.
 */
package com.talrovio.audioqurann;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSurahTest {
	@Test
	public void tappingARowOpensDownloaderForThatSurah() {
		LSurah activity = Robolectric.setupActivity(LSurah.class);
		ListView list = activity.getListView();
		assertEquals(114, list.getCount());
		assertEquals("Al Fattiha", list.getItemAtPosition(0));
		assertEquals("An Nass", list.getItemAtPosition(113));

		// The view is null and position and id are both 35. Only the position feeds itemValue.
		list.performItemClick(null, 35, 35);

		assertEquals(35, LSurah.itemValue);
		assertEquals(Downloader.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyRowNamesTheFileDownloadedForIt() {
		ListView list = Robolectric.setupActivity(LSurah.class).getListView();
		// Plain construction runs no lifecycle and only reads the field's array.
		String[] files = new Downloader().surahUrls;
		for (int row = 0; row < files.length; row++) {
			// For example, "An Nass" becomes "An_Nass", which must end the entry as
			// "_An_Nass.mp3".
			String name = list.getItemAtPosition(row).toString().replace(' ', '_');
			assertTrue(files[row] + " for row " + row, files[row].endsWith("_" + name + ".mp3"));
		}
	}
}
