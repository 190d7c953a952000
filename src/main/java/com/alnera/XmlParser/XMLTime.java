package com.alnera.XmlParser;

import android.content.Context;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads res/xml/audio.xml: &lt;quran&gt;&lt;sura index="n"&gt;&lt;aya time="ms"/&gt;..., one start
 * offset per row, row 0 (the bismillah) first.
 */
public class XMLTime {

	/**
	 * Returns the row offsets in ms of the sura whose index is surahNo, as Integers.
	 */
	public static ArrayList parse(Context context, XmlPullParser xmlPullParser, int surahNo, String unused) {
		ArrayList<Integer> times = new ArrayList<Integer>();
		for (String time : XMLParser.read(xmlPullParser, surahNo, "time")) {
			times.add(Integer.valueOf(time));
		}
		return times;
	}
}
