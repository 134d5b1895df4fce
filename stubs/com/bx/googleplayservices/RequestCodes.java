// Stand-in for the ads library's request codes of the Google Play Games screens
// (0 and 1 are the +1 button's and the file dialog's).
package com.bx.googleplayservices;

public class RequestCodes {
	public static final int REQUEST_LEADERBOARDS = 5001;
	public static final int REQUEST_ALL_LEADERBOARDS = 5002;
	public static final int REQUEST_ACHIEVEMENTS = 5003;
}
