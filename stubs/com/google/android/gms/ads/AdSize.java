/*
 * Stand-in for the ad SDK's AdSize: the ad service is not rebuilt here, so a size is only a name.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
