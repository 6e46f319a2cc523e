/*
 * Stand-in for the ads service's banner view, which no registry here serves: an empty view that
 * loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/** Loads an ad: nothing here. */
	public void a(AdRequest request) {
	}

	/** Releases the view. */
	public void a() {
	}
}
