/*
 * Holds shared image-loading and database fields and a static instance for the app; onCreate
 * itself only runs the base setup.
 */
package com.raldania.ditan.view.imagechoose;

import android.app.Application;

import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;

/**
 * 项目中的Application应用
 *
 */
public class AppApplication extends Application {
	public static final String TAG = "sapp";
	
	public FinalBitmap finalBitmap;//全局图片加载
	public FinalDb finalDb;
	
	public static AppApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
