// Stand-in for the ad SDK's AdListener (no registry here serves that SDK): only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
