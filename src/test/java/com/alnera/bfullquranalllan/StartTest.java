/*
 * Follows the launch path end to end. launch turns an intent into a running activity by loading
 * its component class by name. It starts the launcher from the package's launch intent, then
 * MainActivity from the intent that the sura list recorded. Audio lengths are registered first for
 * the verse screen's player.
 */
package com.alnera.bfullquranalllan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the home screen does, from the manifest's MAIN/LAUNCHER intent, prints the
 * suras it lists, taps the first and prints the verse rows that open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static Activity launch(Intent intent) throws Exception {
		// asSubclass throws ClassCastException if the component is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void launcherListsTheSurasAndTappingOneOpensItsVerses() throws Exception {
		MainActivityTest.registerAudio();
		Context context = RuntimeEnvironment.getApplication();
		Activity home = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		// SurahListActivity sets a bare ListView as its content, so that view is the first child
		// of the content frame.
		ListView suras = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		ListAdapter adapter = suras.getAdapter();
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			System.out.println(MainActivityTest.texts(adapter.getView(i, null, suras), R.id.number, R.id.name, R.id.verses, R.id.area, R.id.arabic));
		}
		suras.performItemClick(null, 0, 0);
		// The started intent is only recorded, not run, so launch starts it by hand.
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(108, opened.getIntExtra("surah", 0));
		MainActivity verses = (MainActivity) launch(opened);
		// Four rows: row 0 and the three verses of sura 108.
		assertEquals(4, verses.adapter_verses.getCount());
		for (int i = 0; i < verses.adapter_verses.getCount(); i++) {
			System.out.println(MainActivityTest.texts(verses.adapter_verses.getView(i, null, null), R.id.id, R.id.name, R.id.source, R.id.english_tran));
		}
	}
}
