/*
 * Counts resizes and gates a full-screen ad on them: showFullScreenAd zeroes the count and shows
 * the ad, and the ad's close handler loads the next ad and then calls the subclass's startConvert.
 */
package com.telnotec.imageresizer.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telnotec.imageresizer.Const;

/**
 * An activity that resizes pictures: every few resizes a full-screen ad shows first,
 * and the resize starts when the ad closes.
 */
public abstract class ConvertAvailableBaseActivity extends Activity {
	private static final int FULL_SCREEN_AD_CONVERT_INTERVAL = 3;
	private InterstitialAd mInterstitialAd;
	/**
	 * Changed only by increateNumOfConvertCount and showFullScreenAd; each new activity instance
	 * starts at zero.
	 */
	private int mNumOfConvertCount;

	protected abstract void startConvert();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(Const.AD_MOB_FULL_SCREEN_AD_ID);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadFullScreenAd();
				startConvert();
			}
		});
		loadFullScreenAd();
	}

	private void loadFullScreenAd() {
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	protected boolean isFullScreenShowCondition() {
		// E.g. after three increments the count is 3; while no ad is loaded it keeps rising, and
		// the first check after loading passes.
		return mNumOfConvertCount >= FULL_SCREEN_AD_CONVERT_INTERVAL && mInterstitialAd.isLoaded();
	}

	protected void showFullScreenAd() {
		mNumOfConvertCount = 0;
		mInterstitialAd.show();
	}

	protected void increateNumOfConvertCount() {
		mNumOfConvertCount++;
	}
}
