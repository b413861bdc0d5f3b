/*
 * Inflates a pull-to-refresh list, asks the server for one page of the signed-in user's collected
 * items and shows them as WorksData rows. favWorks builds the view and starts loadWorkData, which
 * posts the request with the field handler as callback. That handler turns the reply into
 * WorksData, replaces the static datas list and installs a new adapter through showGoodsInfo.
 * Because datas and worksDataAdapter are static, every instance shares them, and favWorks must
 * have run before a reply arrives so that lv_content_view is set.
 */
package com.raldania.ditan.perCenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.WorksDataAdapter;
import com.raldania.ditan.entity.WorksData;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFavoritesWorksPager extends View implements PullToRefreshLayout.OnRefreshListener{
	private Context context;
    private FinalHttp finalHttp;
    private FinalBitmap finalBitmap;
    private PullableListView lv_content_view;
    private View favoWorks;
    private PullToRefreshLayout refresh_view;
    private  int currentPage;
    private int pageCount;
	/**
	 * Shared by all instances; each successful reply empties and refills it rather than appending.
	 */
	public static List<WorksData> datas= new ArrayList<>();
	public static WorksDataAdapter worksDataAdapter;
	
    
    private Handler handler= new Handler(){
    	public void handleMessage(Message msg) {
    		// Only message 0 is handled; for any other value nothing in this class dismisses the
    		// loading dialog.
    		if(msg.what==0){
    			@SuppressWarnings("unchecked")
				HashMap<String,Object> result =(HashMap<String, Object>) msg.obj;
    			Log.e("作品收藏返回数据", result.toString());
    			@SuppressWarnings("unchecked")
				ArrayList<HashMap<String,Object>> data= (ArrayList<HashMap<String, Object>>) result.get("data");
				LoadingDialog.newInstance().dismiss();
    			// A null or empty "data" list leaves datas untouched and only shows the "nothing
    			// collected" toast.
    			if(data != null && !data.isEmpty()){
    				Gson gson = new Gson();
    				ArrayList<WorksData> works = null;
    				if (data != null && !data.isEmpty()) {
						// The reply maps are written back to JSON and parsed again, so each map
						// key must match a WorksData field name for that field to be filled.
						String json = gson.toJson(data);
						works = gson.fromJson(json,
								new TypeToken<ArrayList<WorksData>>() {
								}.getType());
					}
					// Clearing first makes the list hold exactly the latest reply, with no rows
					// left from earlier loads.
					datas.clear();
					if(works == null){
						works = new ArrayList<WorksData>();
					}
					datas.addAll(works);
					
  					// A fresh adapter over the shared list is created and set on every successful
  					// reply.
  					showGoodsInfo();
    				
    			}else{
    				StringUtil.toast(getContext(), "亲,您还没有收藏作品...");
    			}
    			
    		}
    	};

    	
    };
    
    public MyFavoritesWorksPager(Context context) {
		super(context);
		this.context = context;
	}

	public View favWorks(){
    	
    	// Inflated with a null parent, so the caller decides where the returned view is attached.
    	favoWorks = LayoutInflater
    			.from(context).inflate(
    					R.layout.my_favorites_works_pager, null);
    	lv_content_view = (PullableListView) favoWorks.findViewById(R.id.lv_content_view);
        refresh_view = (PullToRefreshLayout)favoWorks.findViewById(R.id.refresh_view);
        // Pull gestures are routed to onRefresh and onLoadMore below, which do nothing.
        refresh_view.setOnRefreshListener(this);
        loadWorkData();
    	return favoWorks;
    	
    }

	private void loadWorkData() {
		LoadingDialog.newInstance().show(getContext(), "正在加载中");
		finalBitmap=MyApplication.getInstance().getFinalBitmap();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		HashMap<String, String> requestDatas= new HashMap<>();
		requestDatas.put("action", "collectPage");
		// The user id is read from the application's stored user info map when the request is
		// built.
		requestDatas.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
		requestDatas.put("typeId", "3");
		// The page is always 1 and the response carries no page count that this class reads.
		requestDatas.put("currentPage", "1");
		finalHttp.postMap("http://203.0.113.1/dt/service",
				requestDatas, handler);
		Log.e("作品请求", requestDatas.toString());
	}


	private void showGoodsInfo() {
    	worksDataAdapter = new WorksDataAdapter(getContext(), datas);
    	lv_content_view.setAdapter(worksDataAdapter);
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		 
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
}
