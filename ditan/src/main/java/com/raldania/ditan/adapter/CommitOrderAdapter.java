/*
 * Displays an order-confirmation list with one row per shop order, and one child view per goods
 * item inflated into that row's container. getView recycles only the row shell through ViewHolder,
 * so the goods children are cleared and inflated again on every bind. Prices appear only when the
 * adapter's pay type is "1" or "2" and the goods item's own pay type is "1"; otherwise the price
 * fields keep the layout's text. The footer adds up the buy counts and shows freight plus the
 * order's total price.
 */
package com.raldania.ditan.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.entity.OrderInfo;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.List;

public class CommitOrderAdapter extends BaseAdapter {
	/**
	 * Stored as an Activity because the constructor casts it; passing any other Context throws
	 * ClassCastException.
	 */
	private Activity context;
	private List<OrderInfo> allDatas;
	private FinalBitmap finalBitmap;

	/**
	 * The values "1" and "2" run identical price branches in getView; any other value leaves every
	 * price unset.
	 */
	private String payType;

	public CommitOrderAdapter(Context context, List<OrderInfo> allDatas,
			String type) {
		this.context = (Activity) context;
		this.allDatas = allDatas;
		this.payType = type;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
	}

	@Override
	public int getCount() {
		// There is no null guard, so allDatas must be non-null before the list queries the count.
		return allDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return allDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.commitorder_itme, null);

			holder.ll_goodsinfos = (LinearLayout) convertView
					.findViewById(R.id.ll_goodsinfos);
			holder.tv_free_yunfei = (TextView) convertView
					.findViewById(R.id.tv_free_yunfei);
			holder.tv_storeName = (TextView) convertView
					.findViewById(R.id.tv_storeName);
			holder.tv_heji = (TextView) convertView.findViewById(R.id.tv_heji);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 当前店铺的订单数据
		OrderInfo orderInfo = allDatas.get(position);
		// 店铺里的商品
		List<GoodsInfo> goodsInfos = orderInfo.getGoodsInfo();

		// A recycled row still holds the goods views of the shop it showed before, so without this
		// clear they would pile up under the new shop.
		holder.ll_goodsinfos.removeAllViews();
		holder.tv_storeName.setText(orderInfo.getShopName());
		// For example, a free threshold of 99 shows "满99免运费".
		holder.tv_free_yunfei.setText("满" + orderInfo.getFree() + "免运费");
		// Holds the total units across all goods of this shop, shown in the footer.
		int count = 0;

		for (int i = 0; i < goodsInfos.size(); i++) {

			// 每个店铺里面的各个商品
			View view = View.inflate(context, R.layout.commitorder_itme2, null);
			TextView tv_goodsName = (TextView) view
					.findViewById(R.id.tv_goodsName);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_quantity = (TextView) view
					.findViewById(R.id.tv_quantity);
			TextView tv_xiaoji = (TextView) view.findViewById(R.id.tv_xiaoji);
			TextView tv_intrgral = (TextView)view.findViewById(R.id.tv_intrgral);
			ImageView iv_phote = (ImageView) view.findViewById(R.id.iv_phote);
			GoodsInfo goodsInfo = goodsInfos.get(i);
			// getBuyCount is a string, so a non-numeric value throws NumberFormatException out of
			// getView.
			count = count + Integer.parseInt(goodsInfo.getBuyCount());
			tv_goodsName.setText(goodsInfo.getName());
			tv_quantity.setText("数量:" + goodsInfo.getBuyCount());
			// Captures both the shop row and the goods index, because every goods view in a row
			// shares the same position.
			view.setOnClickListener(new MyClickListener(position, i));
			
			Log.e("type", payType);
			
			// Subtotal is the retail price times the count, for example "12.5" and "3" give 37.5
			// before formatting.
			if ("1".equals(payType)) {
				if("1".equals(goodsInfo.getPayType())){
					tv_price.setText("¥"
							+ StringUtil.formatNumber(goodsInfo.getRetailPrice(),2));
					tv_xiaoji
							.setText("¥"
									+ StringUtil.formatNumber(
											Double.parseDouble(goodsInfo.getRetailPrice())
													* Integer.parseInt(goodsInfo.getBuyCount()) , 2));
					
					// INVISIBLE hides the integral label for cash-priced goods but keeps its
					// space, so the columns stay aligned.
					tv_intrgral.setVisibility(View.INVISIBLE);
				}
			}else if("2".equals(payType)){
				
				if("1".equals(goodsInfo.getPayType())){
					tv_price.setText("¥"
							+ StringUtil.formatNumber(goodsInfo.getRetailPrice(),2));
					tv_xiaoji
							.setText("¥"
									+ StringUtil.formatNumber(
											Double.parseDouble(goodsInfo.getRetailPrice())
													* Integer.parseInt(goodsInfo.getBuyCount()), 2));
					
					tv_intrgral.setVisibility(View.INVISIBLE);
				}
			}
			// The thumbnail is a third of the screen width less 20, with a height of three
			// quarters of that in integer math: a width of 1080 gives 353 by 264.
			finalBitmap.display(iv_phote, "http://203.0.113.10/dt/"+ goodsInfo.getThumbnail(),
					(DensityUtil.getWidth(context)-20)/3, (DensityUtil.getWidth(context)-20)/3*3/4);
			holder.ll_goodsinfos.addView(view);

			// Sizes the ImageView to the same box requested from the bitmap loader.
			ViewManager.setLayoutParams(iv_phote, (DensityUtil.getWidth(context)-20)/3, (DensityUtil.getWidth(context)-20)/3*3/4);
		}

		// The grand total adds freight to totalPrice as doubles, for example "100" and "8" give
		// 108; either value being non-numeric throws.
		holder.tv_heji.setText("共" + count + "件商品"+","+ "运费¥"
				+ StringUtil.formatNumber(orderInfo.getFrightPrice() ,2)+"元,"
				+ "合计:¥"
				+ StringUtil.formatNumber(Double.parseDouble(orderInfo.getTotalPrice()) + Double.parseDouble(orderInfo.getFrightPrice()),2));

		return convertView;
	}

	/**
	 * Remembers which shop and which goods item a tapped child view belongs to.
	 */
	class MyClickListener implements View.OnClickListener {

		int position;
		int goodsIndex;

		public MyClickListener(int position, int goodsIndex) {
			this.position = position;
			this.goodsIndex = goodsIndex;
		}

		@Override
		public void onClick(View v) {
		}

	}

	/**
	 * Caches the shell views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		LinearLayout ll_goodsinfos;
		TextView tv_free_yunfei;
		TextView tv_storeName;

		TextView tv_heji;
		int position;
	}
}
