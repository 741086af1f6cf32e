// Stand-in for the ad SDK: only the size that MainActivity asks for.
package com.google.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
