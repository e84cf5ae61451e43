/*
 * Stand-in for com.google.ads.AdView from the legacy AdMob SDK jar, which no registry serves.
 * It is an empty FrameLayout that can be inflated from XML; it shows no ads.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	/**
	 * XML ad attributes are ignored here; the AdMob view reads them.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
