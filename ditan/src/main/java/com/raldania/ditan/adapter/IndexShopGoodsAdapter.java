/*
 * Fills cells with a goods image, a retail price formatted to two decimals, and a label for the
 * bonus points. Cells are recycled through a ViewHolder kept in the view's tag. Image size is
 * worked out from the screen width on every bind. The context is cast to Activity for
 * DensityUtil.getWidth, so it must be one.
 */
package com.raldania.ditan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.List;

@SuppressWarnings("deprecation") 
public class IndexShopGoodsAdapter extends BaseAdapter {

	private List<GoodsInfo> allDatas;  //数据源
	private Context context;	
	private FinalBitmap finalBitmap;

	public IndexShopGoodsAdapter(Context context, List<GoodsInfo> allDatas) {
		this.allDatas = allDatas;
		this.context = context;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
	}
	@Override
	public int getCount() {	
		// A null source counts as empty, so the list shows no cells instead of failing.
		return allDatas == null ? 0 : allDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.indexshopgoods_item, null);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
			holder.ll_parent=(LinearLayout) convertView.findViewById(R.id.ll_parent);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}	
		GoodsInfo goodsInfo=allDatas.get(position);
		// A third of the screen width less 40 px is computed in float and cast to int before the
		// 3:4 scaling; with 1080 px, 1040/3.0 = 346.67 becomes 346 wide, and 346*3/4 = 259 high.
		ViewManager.setLayoutParams(holder.iv_photo, (DensityUtil.getWidth((Activity) context)-40)/3, (int)((DensityUtil.getWidth((Activity) context)-40)/3.0F)*3/4);
		finalBitmap.display(holder.iv_photo, "http://203.0.113.10/dt/"+goodsInfo.getImage(), (DensityUtil.getWidth((Activity) context)-40)/3,(int)((DensityUtil.getWidth((Activity) context)-40)/3.0F)*3/4);
		// A null or empty price shows ￥0.00 and never reaches the formatter.
		if (goodsInfo.getRetailPrice()!=null&&!goodsInfo.getRetailPrice().equals("")) {
			holder.tv_price.setText("￥"+StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2));
		} else {
			holder.tv_price.setText("￥0.00");
		}
		// Set on every bind, so the label is visible whatever state a recycled cell arrives in.
		holder.tv_integral.setVisibility(View.VISIBLE);
		holder.tv_integral.setText("送"+goodsInfo.getIntegral()+"积分");
		return convertView;
	}
	class ViewHolder{
		ImageView iv_photo;  //商品图片
		TextView tv_price;   //价格
		LinearLayout ll_parent;  //父布局
		TextView tv_integral;   //积分
	}
}
