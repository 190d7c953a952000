// Stand-in for the ad SDK's AdSize (no registry here serves that SDK): only what the app calls.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
