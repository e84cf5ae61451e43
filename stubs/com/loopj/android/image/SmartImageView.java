/*
 * Stand-in for com.loopj.android.image.SmartImageView from android-smart-image-view, which no
 * registry serves. It is a plain ImageView that can be inflated from XML; the app loads its
 * images through AQuery, so none of the library's own loading is needed.
 */
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Lacks the library's setImageUrl methods; only ImageView's own setters exist.
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
