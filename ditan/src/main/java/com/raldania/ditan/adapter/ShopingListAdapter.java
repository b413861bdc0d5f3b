/*
 * Fills a list with GoodsInfo rows, each showing a sized thumbnail, the name, the retail price,
 * the market price struck through, and a points label. Rows are reused through a ViewHolder kept
 * in the view's tag, so child lookups happen only when a row is first inflated. Tapping a row
 * opens ShopShopingInfo for that goods item. Tapping the cart icon shows a BuyPopupWindowTools
 * anchored on the layout taken from the constructor's view.
 */
package com.raldania.ditan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.shop.ShopShopingInfo;
import com.raldania.ditan.util.BuyPopupWindowTools;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.List;

/**
 * 商品列表adapter
 */
public class ShopingListAdapter extends BaseAdapter {
	/**
	 * Held as an Activity because both click handlers pass it on to start screens and build the
	 * popup.
	 */
	private Activity context;
	/**
	 * The list is held by reference, not copied. getCount has no null check, so it must not be
	 * null.
	 */
	private List<GoodsInfo> allDatas;
	private FinalBitmap finalBitmap;
	/**
	 * Looked up once in the constructor, and each cart popup is shown against it.
	 */
	private LinearLayout ll_parent;

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException. The
	 * given view must contain R.id.ll_parent, which anchors the add-to-cart popup.
	 */
	public ShopingListAdapter(Context context, View view, List<GoodsInfo> allDatas) {
		super();
		this.context = (Activity) context;
		this.allDatas = allDatas;
		finalBitmap=MyApplication.getInstance().getFinalBitmap();
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		
	}

	@Override
	public int getCount() {
		return allDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return allDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it stays tied to row order rather than to a goods item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			// Because the parent is null, the item root's own layout attributes are not applied.
			convertView=LayoutInflater.from(context).inflate(R.layout.shop_shoping_list_item, null);
			viewHolder.iv_shoping_img=(ImageView) convertView.findViewById(R.id.iv_shoping_img);
			viewHolder.tv_shoping_name=(TextView) convertView.findViewById(R.id.tv_shoping_name);
			viewHolder.tv_shoping_money=(TextView) convertView.findViewById(R.id.tv_shoping_money);
			viewHolder.tv_shoping_befor_money=(TextView) convertView.findViewById(R.id.tv_shoping_befor_money);
			viewHolder.tv_point=(TextView) convertView.findViewById(R.id.tv_point);
			viewHolder.iv_addCart = (ImageView) convertView.findViewById(R.id.iv_addCart);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		GoodsInfo  goodsInfo = allDatas.get(position);
		// The thumbnail is a third of the screen width minus 20, at a 3:4 height ratio, using
		// integer division. For example, 1080 gives (1080-20)/3 = 353 wide and 353*3/4 = 264 high.
		ViewManager.setReLayoutParams(viewHolder.iv_shoping_img,(DensityUtil.getWidth(context)-20)/3,((DensityUtil.getWidth(context)-20)/3)*3/4);
		// The loader gets the same width and height just set on the view, and the thumbnail path
		// is appended to a fixed base URL.
		finalBitmap.display(viewHolder.iv_shoping_img,"http://203.0.113.10/dt/"+goodsInfo.getThumbnail(), (DensityUtil.getWidth(context)-20)/3,((DensityUtil.getWidth(context)-20)/3)*3/4);
		viewHolder.tv_shoping_name.setText(goodsInfo.getName());
		viewHolder.tv_shoping_money.setText("￥"+StringUtil.formatNumber(goodsInfo.getRetailPrice(),2));
		viewHolder.tv_shoping_befor_money.setText("￥"+StringUtil.formatNumber(goodsInfo.getMarketPrice(),2));
		// setFlags replaces every paint flag, so anti-aliasing is set again alongside the
		// strike-through.
		viewHolder.tv_shoping_befor_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// The label reads as 送, then the integral value, then 积分.
		viewHolder.tv_point.setText("送"+goodsInfo.getIntegral()+"积分");
		
		//item 点击
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ShopShopingInfo.class);
				// GoodsInfo must be Serializable or Parcelable for this putExtra call to compile.
				intent.putExtra("goodsInfo", allDatas.get(position));
				// The shop id sent to the detail screen is the goods item's user id.
				intent.putExtra("shopId", allDatas.get(position).getUserId());
				Log.e("商品ID",allDatas.get(position).getId()+"");
				context.startActivity(intent);
				
			}
		});
		//加入购物车
		viewHolder.iv_addCart.setFocusable(false);
		// Like the row listener, this is replaced on every bind, so a recycled row acts on its
		// current position.
		viewHolder.iv_addCart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built for each tap, and the goods item is read from the list at
				// tap time.
				BuyPopupWindowTools cartPopupWindowTools=new BuyPopupWindowTools(context,"1", allDatas.get(position),null);
				cartPopupWindowTools.showAtLocation(ll_parent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views, found once when the row is inflated.
	 */
	class ViewHolder {
		ImageView iv_shoping_img,iv_addCart;
		TextView tv_shoping_name,tv_shoping_money,tv_shoping_befor_money,tv_point;
		
	}

}
