/*
 * Stores itself in a static on creation and then calls FlurryUtils.init; getInstance returns null
 * until onCreate runs.
 */
package com.telnotec.imageresizer;

import android.app.Application;

import com.telnotec.imageresizer.manager.FlurryUtils;

public class MyApplication extends Application {
	private static MyApplication sInstance;

	

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		FlurryUtils.init(this);
	}


	public static MyApplication getInstance() {
		return sInstance;
	}

	


}
