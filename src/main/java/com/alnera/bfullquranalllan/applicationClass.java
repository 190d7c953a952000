package com.alnera.bfullquranalllan;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's Application: holds the interstitial that the exit dialog may show, and requests the
 * first one when the app starts.
 */
public class applicationClass extends Application {

	public InterstitialAd mInterstitialAd;

	@Override
	public void onCreate() {
		super.onCreate();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.add_interstitial));
		requestNewInterstitial();
	}

	public void requestNewInterstitial() {
		mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.testdeviceID)).build());
	}

	public boolean isAdLoaded() {
		return mInterstitialAd.isLoaded();
	}

	public void displayLoadedAd() {
		mInterstitialAd.show();
	}
}
