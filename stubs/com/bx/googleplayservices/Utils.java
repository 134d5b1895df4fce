// Stand-in for the ads library's Google services check: services count as usable once checked.
package com.bx.googleplayservices;

import android.app.Activity;

public class Utils {
	private static boolean sChecked;

	public static void checkAvaiability(Activity activity) {
		sChecked = true;
	}

	public static boolean canUseServices() {
		return sChecked;
	}
}
