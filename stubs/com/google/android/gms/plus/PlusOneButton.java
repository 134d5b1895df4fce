// Stand-in for Google+ PlusOneButton: an empty view that keeps the url and request code it is given.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This is a plain View that draws nothing, where the Google+ one shows the button.
 */
public class PlusOneButton extends View {
	private String mUrl;
	private int mRequestCode;

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String url, int requestCode) {
		mUrl = url;
		mRequestCode = requestCode;
	}
}
