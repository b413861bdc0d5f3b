/*
 * Application subclass that holds process-wide state. onCreate stores the static instance, opens
 * the user_info preferences and sets up the image loader; the two databases are opened on first
 * request. Activities registered with addActivity are finished together by exit.
 */
package com.raldania.ditan.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;

import com.raldania.ditan.R;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

	/**
	 * Stays null until onCreate runs, so getInstance returns null before then.
	 */
	private static MyApplication application;
	private FinalBitmap finalBitmap;
	
	public SharedPreferences mPreferences;
	/**
	 * exit finishes only the activities added here; removeActivity removes by list position, not
	 * by activity.
	 */
	public List<Activity> allActivity = new LinkedList<Activity>();
	
	private SQLiteDatabase addressDB;
	private FinalDb finalDb;
	private FinalDb imageFinalDb;
	//商品是否添加到购物车
	public Map<Integer, Boolean> IsAddProducts = new HashMap<Integer, Boolean>();
	
	//是否登录
	private boolean isLogin = false;


	
	public static MyApplication getInstance(){
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this ;
		
		mPreferences = application.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.load_icon);
		finalBitmap.configLoadfailImage(R.drawable.load_icon);
	}
	
	/**
	 * 获取finalDb
		 * 方法描述
		 * @return
	 */
	public FinalDb getFinalDb(){
		// Created on the first call and reused by every later call.
		if (finalDb == null) {
			finalDb = FinalDb.create(getApplicationContext(),"ssg.db",true);
		}
		return finalDb;
	}
	
	/**
	 * 获取地址数据库
		 * 方法描述
		 * @return
	 */
	public SQLiteDatabase getSqliteDatabase(){
		if (addressDB == null) {
			// The asset manager is set up only on the first call, just before the database is
			// fetched from it.
			AssetsDatabaseManager.initManager(this);
			addressDB = AssetsDatabaseManager.getManager().getDatabase("address.db");
		}
		return addressDB;
	}
	
	public FinalBitmap getFinalBitmap(){
		return finalBitmap;
	}
	
	public FinalHttp getFinalHttp(){
		return FinalHttp.getInstance();
	}
	
	public void save(String key , String value){
		Editor edit = mPreferences.edit();
		edit.putString(key, value);
		// commit writes to storage synchronously on the calling thread, and its result is ignored.
		edit.commit();
	}
	
	public void save(String key , boolean value){
		Editor edit = mPreferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	public void addActivity(Activity activity){
		allActivity.add(activity);
	}
	
	public void removeActivity(int location){
		allActivity.remove(location);
	}
	
	/**
	 * 获取用户登录信息,如果为空,需要到登录界面执行登录操作
	 * <br>方法描述
	 * @return
	 */
	public HashMap<String , String> getUserInfo(){
		mPreferences = application.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Returns every entry in user_info, not only the login fields; an empty map means nothing
		// has been saved.
		return (HashMap<String, String>) mPreferences.getAll();
	}
	
	/**
	 * 清除用户信息(用于退出登录)
	 * <br>方法描述
	 */
	public void clearUserInfo(){
		mPreferences = application.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Clears the whole user_info file, including the loginState key that exit writes.
		mPreferences.edit().clear().commit();
	}
	
	public void exit(){
	
		// Finishes each registered activity, then killProcess ends the whole app process.
		for(Activity act : allActivity){
			act.finish();
			save("loginState", "");
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		save("loginState", "");
	}
}
