package com.raldania.ditan.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.raldania.ditan.view.ViewFlow;

public class ChangePageManager {

	public static MyRunnable myRunnable;
	
	public static ChangePageManager pageManager; 
	
	private boolean isStart = false;
	
	private int totalPage,duration;
	
	public int myPage = 0;
	
	private String name;
	
	ViewFlow pager;
	
	 Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 0:
				pager.setSelection(myPage%totalPage);
				myPage++;
				isStart = false;
				changePage2();
				break;
			}
			
		};
	};
	
	public static ChangePageManager getInstance(){
		if(pageManager == null){
			pageManager =new ChangePageManager();
		}
		return pageManager;
	}
	
	public void init(int totalPage,ViewFlow pager,int duration){
		this.pager =pager;
		this.totalPage =totalPage;
		this.duration = duration;
	}
	
	public void changePage(){
		if(!isStart){
			myRunnable =new MyRunnable();
			isStart = true;
			pager.postDelayed(myRunnable, duration);
		}
	}
	
	public void changePage2(){
		if(!isStart){
			myRunnable =new MyRunnable();
			isStart = true;
			new Thread(myRunnable).start();
		}
	}
	
	public void removeCallBack(){
		if(myRunnable!=null){
			handler.removeCallbacks(myRunnable);
			myRunnable = null;
		}
	}
	
	public class MyRunnable implements Runnable{

		@Override
		public void run() {
			
			if(isStart){
				SystemClock.sleep(duration);
				Message.obtain(handler, 0, name).sendToTarget();
			}else{
				Message.obtain(handler, 1, name).sendToTarget();
			}
			
		}
		
	}

	public int getMyPage() {
		return myPage;
	}

	public void setMyPage(int myPage) {
		this.myPage = myPage;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}
	
	
}
