/*
 * Builds the launcher list by reading six parallel string arrays from resources and putting the
 * i-th entry of each into one map per sura, under the name that keys holds at the same index. keys
 * and arrays pair by index, so they must keep the same order and length, and entry i of every
 * array must describe the same sura. A tap finds its map in all_surah by list position and sends
 * its number and name_hidden to MainActivity.
 */
package com.alnera.bfullquranalllan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnera.adapter.imageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher screen: one row per sura from res/values/arrays.xml; tapping one opens the verse
 * screen with the extras "surah" (its number) and "raw" (its audio's name).
 */
public class SurahListActivity extends Activity {

	private String[] keys = {"name", "name_hidden", "number", "verses", "area", "arabic"};
	private int[] arrays = {R.array.name, R.array.name_hidden, R.array.number, R.array.verses, R.array.area, R.array.arabic};
	private ArrayList<HashMap<String, String>> all_surah = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		String[][] values = new String[keys.length][];
		for (int k = 0; k < keys.length; k++) {
			values[k] = getResources().getStringArray(arrays[k]);
		}
		// The row count comes from the name array, so any other array that is shorter throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < values[0].length; i++) {
			HashMap<String, String> surah = new HashMap<String, String>();
			for (int k = 0; k < keys.length; k++) {
				surah.put(keys[k], values[k][i]);
			}
			all_surah.add(surah);
		}
		listView.setAdapter(new imageAdapter(this, all_surah, 1));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				Intent intent = new Intent(SurahListActivity.this, MainActivity.class);
				// A number entry that is not a plain integer throws NumberFormatException here.
				intent.putExtra("surah", Integer.parseInt(all_surah.get(pos).get("number")));
				intent.putExtra("raw", all_surah.get(pos).get("name_hidden"));
				startActivity(intent);
			}
		});
	}
}
