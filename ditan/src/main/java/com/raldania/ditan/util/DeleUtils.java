/*
 * Deletes a favourite after a confirmation dialog by posting action "collectDel" with its cId,
 * while a loading dialog is shown. On a success reply, the handler removes the given positions
 * from the static list of the favourites pager that matches type ("goods", "store", "new" or
 * "works"). It then resets and refreshes that pager's adapter and hides the delete icon in
 * PerCenterMyFavorites. All of this runs through static fields of those pager classes, so they
 * must be set up before a reply arrives.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.raldania.ditan.perCenter.MyFavoritesMessagePager;
import com.raldania.ditan.perCenter.MyFavoritesShopPager;
import com.raldania.ditan.perCenter.MyFavoritesShoppingPager;
import com.raldania.ditan.perCenter.MyFavoritesWorksPager;
import com.raldania.ditan.perCenter.PerCenterMyFavorites;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class DeleUtils
{
	
	public static boolean flag = false;
	private Context context;
	private FinalHttp finalHttp;
	private DialogTools dialogTools;
	
	public DeleUtils(Context context) {
		this.context = context;
		finalHttp = MyApplication.getInstance().getFinalHttp();
		dialogTools = new DialogTools(context);
	}
	
	
	
	
	/**
	 * 删除收藏
	 * @param cId
	 * @param positions
	 * @param type
	 */
	public void deleteCollection(final String cId,final ArrayList<String> positions,final String type)
	{
		View.OnClickListener ok = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline, nothing is sent and the confirmation dialog stays open.
				if(NetworkUtil.isNetworkConnected(context))
				{
					HashMap<String, String> fields = new HashMap<String, String>();
					fields.put("action", "collectDel");
					fields.put("cId", cId);
					Log.e("删除请求", fields.toString());
					finalHttp.postMap("http://203.0.113.10/dt/service", fields, handler);
					dialogTools.dismiss();
					// Shown after the request goes out; the handler dismisses it on any reply,
					// success or not.
					LoadingDialog.newInstance().show(context, "正在加载中");
					
				}
				
			}

			// Created when the listener object is built inside deleteCollection, so it binds to
			// the calling thread's Looper.
			private Handler handler = new Handler(){
				public void handleMessage(Message msg) {
					Log.e("DeleUtils:", "msg:"+msg);
					LoadingDialog.newInstance().dismiss();
					if(msg.what == 0){
						if(msg.obj != null){
							@SuppressWarnings("unchecked")
									HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
							if("success".equals(hashMap.get("result"))){
								StringUtil.toast(context, "删除成功");
								if(type.equals("goods"))
								{
									// Indexes are removed one at a time from a shrinking list.
									// Example: positions ["1","3"] on [a,b,c,d,e] removes b, then
									// removes the item now at index 3, which is e.
									for (int i = 0; i < positions.size(); i++)
									{
										Log.e("positions.sise",positions.size()+"");
										// A non-numeric entry throws NumberFormatException, and an
										// index beyond the current size throws
										// IndexOutOfBoundsException.
										int index = Integer.parseInt(positions.get(i));
										MyFavoritesShoppingPager.alllist.remove(index);
									}
									// initMap runs before the refresh here, so the adapter redraws
									// with its map rebuilt for the shorter list.
									MyFavoritesShoppingPager.adapter.initMap();
									MyFavoritesShoppingPager.adapter.notifyDataSetInvalidated();
									PerCenterMyFavorites.iv_user_delete.setVisibility(View.GONE);
									
								}
								else if(type.equals("store"))
								{
									for (int i = 0; i < positions.size(); i++)
									{
										Log.e("positions大小",positions.size()+"");
										Log.e("..positions.get(i).", positions.get(i));
										int index = Integer.parseInt(positions.get(i));
										MyFavoritesShopPager.alllist.remove(index);
									}
									Log.e("刷新", "成功");
									MyFavoritesShopPager.favoritesAdapter.notifyDataSetChanged();
									MyFavoritesShopPager.favoritesAdapter.initMap();
									PerCenterMyFavorites.iv_user_delete.setVisibility(View.GONE);
								}else if(type.equals("new")){
									for (int i = 0; i < positions.size(); i++)
									{
										Log.e("positions大小",positions.size()+"");
										int index = Integer.parseInt(positions.get(i));
										MyFavoritesMessagePager.alllist.remove(index);
									}
								MyFavoritesMessagePager.newAdapter.initMap();
								MyFavoritesMessagePager.newAdapter.notifyDataSetChanged();
									PerCenterMyFavorites.iv_user_delete.setVisibility(View.GONE);
								}else if(type.equals("works")){
									for (int i = 0; i < positions.size(); i++)
									{
										Log.e("positions...", positions+"");
										Log.e("iii",i+"");
										int index = Integer.parseInt(positions.get(i));
										MyFavoritesWorksPager.datas.remove(index);
									}
									MyFavoritesWorksPager.worksDataAdapter.initMap();
									MyFavoritesWorksPager.worksDataAdapter.notifyDataSetChanged();
									PerCenterMyFavorites.iv_user_delete.setVisibility(View.GONE);
								}
								
							}else{
								StringUtil.toast(context, "删除失败");
							}
						}	
					}else{
						// A non-zero what means the request failed, so only the network-error
						// toast is shown and no list is changed.
						StringUtil.toast(context, "网络异常，请检查网络");
					}
					
				};
			};

		};
		// The request is sent only after the user taps the confirm button.
		dialogTools.showDialogConfirm("是否确定删除", "确定",ok);
	}

}
