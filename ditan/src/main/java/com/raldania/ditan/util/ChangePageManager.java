/*
 * Auto-advances a ViewFlow through one shared instance. init stores the pager, page count and
 * delay, and changePage posts a MyRunnable on the pager after that delay. The runnable sends
 * message 0 to handler, which selects page myPage mod totalPage, increments myPage, clears isStart
 * and posts the next run. isStart prevents a second chain from starting, and removeCallBack
 * cancels the pending runnable and message. init must come before changePage, because the pager is
 * used there.
 */
package com.raldania.ditan.util;

import android.os.Handler;
import android.os.Message;

import com.raldania.ditan.view.ViewFlow;

public class ChangePageManager {

	public MyRunnable myRunnable;
	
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
				// With totalPage 3 and myPage 4, page 1 is selected; myPage itself keeps growing
				// and is never wrapped.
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
		// Requiring totalPage > 0 avoids the modulo by zero in handler and refuses to start while
		// a chain is already pending.
		if(!isStart && totalPage > 0){
			myRunnable =new MyRunnable();
			isStart = true;
			pager.postDelayed(myRunnable, duration);
		}
	}
	
	public void changePage2(){
		if(!isStart && totalPage > 0){
			myRunnable =new MyRunnable();
			isStart = true;
			pager.postDelayed(myRunnable, duration);
		}
	}
	
	public void removeCallBack(){
		if(myRunnable!=null){
			pager.removeCallbacks(myRunnable);
			handler.removeMessages(0);
			myRunnable = null;
			isStart = false;
		}
	}
	
	public class MyRunnable implements Runnable{

		@Override
		public void run() {
			
			// removeCallBack clears isStart, so a run that fires after it sends what 1, which
			// handler ignores.
			if(isStart){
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
