package com.alnera.XmlParser;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the text files of res/xml: &lt;quran&gt;&lt;sura index="n"&gt;&lt;aya text="..."/&gt;...
 */
public class XMLParser {

	/**
	 * Returns first (row 0), then the text of each aya of the sura whose index is surahNo.
	 */
	public static ArrayList parse(Context context, XmlPullParser xmlPullParser, int surahNo, String first) {
		ArrayList<String> rows = read(xmlPullParser, surahNo, "text");
		rows.add(0, first);
		return rows;
	}

	/**
	 * The given attribute of each aya of the sura whose index is surahNo, in order; reading stops
	 * at the end of that sura.
	 */
	static ArrayList<String> read(XmlPullParser xmlPullParser, int surahNo, String attribute) {
		ArrayList<String> values = new ArrayList<String>();
		boolean inSurah = false;
		try {
			for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
				if (event == XmlPullParser.START_TAG && xmlPullParser.getName().equals("sura")) {
					inSurah = String.valueOf(surahNo).equals(xmlPullParser.getAttributeValue(null, "index"));
				} else if (inSurah && event == XmlPullParser.START_TAG && xmlPullParser.getName().equals("aya")) {
					values.add(xmlPullParser.getAttributeValue(null, attribute));
				} else if (inSurah && event == XmlPullParser.END_TAG && xmlPullParser.getName().equals("sura")) {
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return values;
	}
}
