/*
 * Stand-in for the MoPub ad service's banner view, which no registry serves: it holds the ad unit
 * and "loads" a plain placeholder. No ad is fetched.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	private String adUnitId;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		Log.d("MoPubView", "banner loaded for " + adUnitId);
		setBackgroundColor(Color.LTGRAY);
	}
}
