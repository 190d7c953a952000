// Stand-in for the ad SDK's interstitial (no registry here serves that SDK). As for a test device,
// a requested ad counts as loaded; show() closes it on the next turn of the main loop, as a user
// closing the ad would, calling onAdClosed() of the listener set at that time.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = false;
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
	}
}
