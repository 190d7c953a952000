/*
 * Drives MainActivity under Robolectric with the intent extras the sura list sends, and checks the
 * verse rows, the highlight that follows playback, seeking, language switching, the go-to dialog,
 * ads and the player's lifecycle. Each test builds a fresh activity with open, after setUp has
 * registered audio lengths for the shadow player. Helpers read texts from rows the adapter
 * inflates anew and find the single highlighted row. idle advances the main looper so that posted
 * ticks and seeks run. Timing checks depend on each sura's offsets in res/xml/audio.xml and on the
 * 20000 ms length of sura 112.
 */
package com.alnera.bfullquranalllan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnera.XmlParser.XMLParser;
import com.alnera.XmlParser.XMLTime;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Runs before every test, since the shadow player needs a MediaInfo for each data source it is
	 * handed.
	 */
	@Before
	public void setUp() {
		registerAudio();
	}

	/** The host's part: the length of each sura's placeholder audio. */
	static void registerAudio() {
		// Each key is the android.resource URI of a raw audio, built from its numeric id.
		// getDuration returns the first MediaInfo value, and the second sets no preparation delay.
		String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri + R.raw.sura108), new ShadowMediaPlayer.MediaInfo(14000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri + R.raw.sura112), new ShadowMediaPlayer.MediaInfo(20000, 0));
	}

	private void open(int surah, String raw) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// setup runs create, start and resume, so the list, the player and the buttons exist when
		// this returns. Each call replaces controller and activity.
		controller = Robolectric.buildActivity(MainActivity.class, intent.putExtra("surah", surah).putExtra("raw", raw)).setup();
		activity = controller.get();
	}

	/**
	 * Static so StartTest can use it. It puts " | " only between entries, so ids for A and B give
	 * "A | B", and an id missing from the row throws NullPointerException.
	 */
	static String texts(View row, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			out.append(out.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
		}
		return out.toString();
	}

	private String row(int i) {
		return texts(activity.adapter_verses.getView(i, null, list()), R.id.id, R.id.name, R.id.source, R.id.english_tran);
	}

	/**
	 * Scans every row, because a freshly inflated row shows the current highlight through its
	 * background color. A result of -1 means no row is highlighted, and a second match fails the
	 * test.
	 */
	private int highlighted() {
		int found = -1;
		for (int i = 0; i < activity.adapter_verses.getCount(); i++) {
			View background = activity.adapter_verses.getView(i, null, list()).findViewById(R.id.background);
			if (((ColorDrawable) background.getBackground()).getColor() == 0xFFC0DBFF) {
				assertEquals("one row highlighted", -1, found);
				found = i;
			}
		}
		return found;
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.list_data);
	}

	private MediaPlayer player() {
		// The player is a private field read by reflection, so renaming that field breaks these
		// tests.
		return ReflectionHelpers.getField(activity, "mediaPlayer");
	}

	private int buttonImage() {
		return shadowOf(activity.m_pauseButton.getDrawable()).getCreatedFromResId();
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs each task that falls due by then;
		// idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Dialog goTo(String number) {
		activity.m_gotoButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText(number);
		dialog.findViewById(R.id.okBtn).performClick();
		idle(0);
		return dialog;
	}

	@Test
	public void readsTheSuraWithBismillahFirstAndLoadsItsAudio() {
		open(112, "sura112");
		// Five rows: row 0 holds the bismillah, and rows 1 to 4 hold the four verses of sura 112.
		assertEquals(5, activity.adapter_verses.getCount());
		assertEquals("0 | بِسْمِ ٱللَّهِ ٱلرَّحْمَٰنِ ٱلرَّحِيمِ | Bismi Allahi arrahmani arraheem. | "
				+ "In the name of Allah, the Entirely Merciful, the Especially Merciful.", row(0));
		assertEquals("1 | قُلْ هُوَ ٱللَّهُ أَحَدٌ | Qul huwa Allahu ahad | قل هو الله الواحد", row(1));
		assertEquals("4 | وَلَمْ يَكُن لَّهُۥ كُفُوًا أَحَدٌۢ | Wa lam yakun lahu kufuwan ahad | ولا مثيل له", row(4));
		assertEquals(0, highlighted());
		assertEquals(20000, player().getDuration());
		// A verse row handed back after setUpdate switches the page is inflated from the new page's layout.
		View verseRow = activity.adapter_verses.getView(1, null, list());
		activity.adapter_verses.setUpdate(activity, activity.adapter_verses.list, 1);
		assertTrue(activity.adapter_verses.getView(1, verseRow, list()).findViewById(R.id.verses) != null);
	}

	@Test
	public void playPauseButtonTogglesPlaybackAndImage() {
		open(112, "sura112");
		// Before any click nothing plays and the button shows the pause image; while playing it
		// shows play.
		assertEquals(R.drawable.pause, buttonImage());
		activity.m_pauseButton.performClick();
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.play, buttonImage());
		activity.m_pauseButton.performClick();
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.pause, buttonImage());
	}

	/** Offsets of 112: 0, 5000, 9000, 13000, 17000. */
	@Test
	public void followsTheRecitationWithTheEarlierRowOfAPairAndForwardOnly() {
		open(112, "sura112");
		activity.m_pauseButton.performClick();
		// After 5000 ms the position sits exactly on row 1's offset, and 1000 ms later it lies
		// inside row 1.
		idle(5000);
		assertEquals("exactly on an offset: the earlier row", 0, highlighted());
		idle(1000);
		assertEquals(1, highlighted());
		// Seeking to 0 moves the highlight to row 0. At 6000 ms the position lies in row 1, yet
		// row 0 stays. Only at 10000 ms, past row 2's 9000, does the highlight move, so it moves
		// only to a row beyond row 1, the last one reached.
		goTo("0");
		idle(6000);
		assertEquals("row 1 again is not a forward move", 0, highlighted());
		idle(4000);
		assertEquals(2, highlighted());
	}

	@Test
	public void tappingAVerseHighlightsItAndSeeksToIt() {
		open(112, "sura112");
		list().performItemClick(null, 2, 0);
		idle(0);
		assertEquals(2, highlighted());
		// 9000 is row 2's offset, so the tap both highlights the row and seeks to it.
		assertEquals(9000, player().getCurrentPosition());
	}

	@Test
	public void reloadGoesBackToRowZero() {
		open(112, "sura112");
		list().performItemClick(null, 3, 0);
		idle(0);
		activity.m_reloadBtoon.performClick();
		idle(0);
		assertEquals(0, highlighted());
		assertEquals(0, player().getCurrentPosition());
	}

	@Test
	public void eachLanguageReloadsTheVersesWithItsTranslation() {
		open(112, "sura112");
		list().performItemClick(null, 2, 0);
		idle(0);
		Set<String> firstVerses = new HashSet<String>();
		for (int pos = 0; pos < 22; pos++) {
			activity.m_settingButton.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView languages = (ListView) dialog.findViewById(R.id.setting_List);
			assertEquals(22, languages.getAdapter().getCount());
			// The row marked as current is the one picked in the previous round; in the first
			// round none has been picked yet, so row 0 is marked.
			View current = languages.getAdapter().getView(pos == 0 ? 0 : pos - 1, null, languages);
			assertEquals(R.drawable.transparentbtn_hver, shadowOf(current.findViewById(R.id.background).getBackground()).getCreatedFromResId());
			languages.performItemClick(null, pos, 0);
			idle(0);
			assertFalse(dialog.isShowing());
			assertEquals(5, activity.adapter_verses.getCount());
			// Every pick resets to row 0 and position 0; in the first round this undoes the
			// earlier tap on row 2.
			assertEquals(0, highlighted());
			assertEquals(0, player().getCurrentPosition());
			firstVerses.add(((TextView) activity.adapter_verses.getView(1, null, list()).findViewById(R.id.english_tran)).getText().toString());
		}
		// 22 distinct first-verse translations show that each entry loads its own file.
		assertEquals(22, firstVerses.size());
	}

	@Test
	public void goToRefusesEmptyAndOutOfRangeNumbersAndSeeksToAValidOne() {
		open(112, "sura112");
		Dialog dialog = goTo("");
		assertEquals("You did not enter any number!!", ShadowToast.getTextOfLatestToast());
		// The hint gives the range from 0 to the row count minus one, here 4 for five rows.
		assertEquals("Enter Number Between 0 - 4", ((EditText) dialog.findViewById(R.id.edittext)).getHint().toString());
		// 5 is one past the last row, so the dialog stays open with its field cleared and the
		// highlight unchanged.
		dialog = goTo("5");
		assertEquals("Please select from 0 -4", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("", ((EditText) dialog.findViewById(R.id.edittext)).getText().toString());
		assertEquals(0, highlighted());
		dialog = goTo("4");
		assertFalse(dialog.isShowing());
		assertEquals(4, highlighted());
		assertEquals(17000, player().getCurrentPosition());
		activity.m_gotoButton.performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancelBtn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void endOfRecitationRewindsToRowZeroAndStopsTheTick() {
		open(112, "sura112");
		activity.m_pauseButton.performClick();
		// 21000 ms is past the 20000 ms length, so the recitation completes within this idle.
		idle(21000);
		assertFalse(player().isPlaying());
		assertEquals(0, player().getCurrentPosition());
		assertEquals(0, highlighted());
		assertEquals(R.drawable.pause, buttonImage());
		assertFalse(activity.handler.hasCallbacks((Runnable) ReflectionHelpers.getField(activity, "syncTick")));
	}

	@Test
	public void leavingPausesAndClosingReleasesThePlayer() {
		open(112, "sura112");
		activity.m_pauseButton.performClick();
		MediaPlayer player = player();
		// pause drives onPause, which stops playback and puts back the pause image.
		controller.pause();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.pause, buttonImage());
		controller.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void bannerIsAddedOnlineAndHiddenOffline() {
		open(108, "sura108");
		LinearLayout banner = (LinearLayout) activity.findViewById(R.id.layout_adview);
		// Robolectric starts with a connected active network, so the first open is online and the
		// banner holds an AdView.
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetInfo.isOnline return false, and the second open builds a
		// new activity that sees this.
		shadowOf(network).setActiveNetworkInfo(null);
		open(108, "sura108");
		banner = (LinearLayout) activity.findViewById(R.id.layout_adview);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void backKeyAsksAndExitsShowingAnAdOnADraw() {
		applicationClass app = (applicationClass) RuntimeEnvironment.getApplication();
		boolean adShown = false;
		// Whether exiting shows the ad differs from one attempt to the next, so the loop repeats
		// until an attempt shows it and fails if none of the 40 attempts do.
		for (int i = 0; i < 40 && !adShown; i++) {
			open(108, "sura108");
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.app_name), shadowOf(alert).getTitle());
			assertEquals("Are You Want To Exit?", shadowOf(alert).getMessage());
			alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle(0);
			assertFalse(alert.isShowing() || activity.isFinishing());
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// After one main-looper task the activity is already finishing, unless finishing waits
			// for a shown ad to close; idle(0) then runs the close and the finish.
			shadowOf(Looper.getMainLooper()).runOneTask();
			adShown = !activity.isFinishing();
			idle(0);
			assertTrue(activity.isFinishing());
			// Closing the ad clears its loaded flag, so a loaded ad here means a new interstitial
			// was requested.
			assertTrue("a new interstitial is requested", app.isAdLoaded());
		}
		assertTrue(adShown);
	}

	@Test
	public void parsersReadOnlyTheAskedSura() {
		Context context = RuntimeEnvironment.getApplication();
		// For sura 108, "first" comes at row 0 and is followed by its three transliterations.
		assertEquals(Arrays.asList("first", "Inna a'taynaka al-kawthar", "Fasalli li rabbika wanhar", "Inna shani'aka huwa al-abtar"),
				XMLParser.parse(context, context.getResources().getXml(R.xml.english_transliteration), 108, "first"));
		assertEquals(Arrays.asList(0, 4000, 8000, 11000), XMLTime.parse(context, context.getResources().getXml(R.xml.audio), 108, ""));
		// No aya of sura 1 is read from this file, so only "first" comes back.
		assertEquals(Arrays.asList("first"), XMLParser.parse(context, context.getResources().getXml(R.xml.thai), 1, "first"));
	}
}
