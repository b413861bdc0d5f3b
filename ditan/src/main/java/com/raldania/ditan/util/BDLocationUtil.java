package com.raldania.ditan.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位一次：收到结果后停止定位并回调
 */
public class BDLocationUtil {

	public interface CompleteLocationListener {
		void completeLocation(BDLocation location);
	}

	private final LocationClient client;
	private final CompleteLocationListener listener;

	public BDLocationUtil(Context context, CompleteLocationListener listener) {
		this.listener = listener;
		client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				BDLocationUtil.this.listener.completeLocation(location);
			}
		});
	}

	public void start() {
		client.start();
	}
}
