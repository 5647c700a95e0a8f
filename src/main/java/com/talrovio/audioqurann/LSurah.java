/*
 * Shows the surah names from the surahs string-array resource as a tappable list. Tapping a row
 * stores its zero-based position in the static itemValue and then opens Downloader, so that screen
 * can read which row was chosen.
 */
package com.talrovio.audioqurann;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class LSurah extends ListActivity {
	/**
	 * Static, so it is shared across activities. It stays 0 until the first tap.
	 */
	public static int itemValue = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.surahs)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		itemValue = position;
		startActivity(new Intent(this, Downloader.class));
	}
}
