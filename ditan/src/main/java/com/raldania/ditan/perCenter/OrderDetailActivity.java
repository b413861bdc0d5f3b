/*
 * Shows a read-only detail view of one order, received as the "orderInfo" intent extra. init wraps
 * the order in a one-element list so MyOrderAdapter can render its goods in the ListView. showData
 * turns the stored pay and send codes into labels. Because the ListView sits inside a ScrollView,
 * its height is set from its children after the adapter is attached.
 */
package com.raldania.ditan.perCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.adapter.MyOrderAdapter;
import com.raldania.ditan.entity.OrderInfo2;
import com.raldania.ditan.util.ListViewConflict;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.SubActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：订单详情
 */
public class OrderDetailActivity extends SubActivity implements View.OnClickListener{
	
	private LinearLayout ll_back, ll_other, ll_goodsinfos;
	
	private TextView tv_title, tv_other;
	
	/*----------------------其他------------------------------*/
	private TextView shengshi,xxdz,nameAndphone,tv_pay_name,tv_send_name,
						tv_orderId,tv_telphone,tv_finish_time,
						tv_auto_confirm_time;
	private ListView lv_goodsinfos;
	
	private ImageView iv_erweicode,to;
	
	private OrderInfo2 orderInfo2;
	private List<OrderInfo2> allDatas;
	
	private MyOrderAdapter myOrderAdapter;
	
	private RelativeLayout xzdzRtl;
	
	private ScrollView sv;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_activity);
		init();
		initView();
		
		// Without the extra, the view stays unfilled and no adapter is set.
		if(orderInfo2 != null){
			showData();
			
			myOrderAdapter = new MyOrderAdapter(this, allDatas);
			lv_goodsinfos.setAdapter(myOrderAdapter);
			// Must run after setAdapter, since the height is measured from the adapter's rows.
			ListViewConflict.setListViewHeightBasedOnChildren(lv_goodsinfos);
		}
		
	}
	
	private void showData() {
		//当支付方式是积分支付时,不显示地址
		if("4".equals(orderInfo2.getPayType())){
			xzdzRtl.setVisibility(View.GONE);
		}else{
			xzdzRtl.setVisibility(View.VISIBLE);
			
			shengshi.setText(orderInfo2.getDeliveryAddress());
			nameAndphone.setText(orderInfo2.getDeliveryName()+" "+orderInfo2.getDeliveryTelephone());
		}
		
		// sendType "0" is home delivery; any other value is shown as in-store pickup.
		tv_send_name.setText(orderInfo2.getSendType().equals("0")?"送货上门":"到店自取");
		
		// Pay types "1" to "4" map to cash on delivery, online, coupon and points. Any other value
		// leaves the label as the layout defines it.
		if(orderInfo2.getPayType().equals("1")){
			tv_pay_name.setText("货到付款");
		}else if(orderInfo2.getPayType().equals("2")){
			tv_pay_name.setText("网上支付");	
		}else if(orderInfo2.getPayType().equals("3")){
			tv_pay_name.setText("优惠券支付");	
		}else if(orderInfo2.getPayType().equals("4")){
			tv_pay_name.setText("积分兑换");	
		}
		
		tv_orderId.setText(orderInfo2.getOrderNumber());
		tv_telphone.setText(orderInfo2.getTelephone());
		// An empty finish time clears the label; otherwise it is formatted with formatDate2.
		if(!"".equals(orderInfo2.getFinishTime())){
			tv_finish_time.setText(StringUtil.formatDate2(orderInfo2.getFinishTime()));
			Log.e("成交时间", StringUtil.formatDate2(orderInfo2.getFinishTime()));
		}else{
			tv_finish_time.setText("");
		}
		// Always shows the "no data" placeholder.
		tv_auto_confirm_time.setText("暂无数据");
		
		
	}

	@Override
	public void init() {
		orderInfo2 = (OrderInfo2) getIntent().getSerializableExtra("orderInfo");
		
		// The list is built even when the extra is missing, but it is only handed to an adapter
		// when orderInfo2 is non-null.
		allDatas = new ArrayList<OrderInfo2>();
		allDatas.add(orderInfo2);
		
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_other = (TextView) findViewById(R.id.tv_other);
		ll_goodsinfos = (LinearLayout) findViewById(R.id.ll_goodsinfos);
		tv_title.setText("订单详情");
		
		sv = (ScrollView) findViewById(R.id.sv);
		xzdzRtl = (RelativeLayout) findViewById(R.id.xzdzRtl);
		
		//个人信息
		{
			iv_erweicode = (ImageView) findViewById(R.id.iv_erweicode);
			to = (ImageView) findViewById(R.id.to);
			shengshi = (TextView) findViewById(R.id.shengshi);
			xxdz = (TextView) findViewById(R.id.xxdz);
			nameAndphone = (TextView) findViewById(R.id.nameAndphone);
			tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
			tv_send_name = (TextView) findViewById(R.id.tv_send_name);
			tv_orderId = (TextView) findViewById(R.id.tv_orderId);
			tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
			tv_telphone = (TextView) findViewById(R.id.tv_telphone);
			tv_auto_confirm_time = (TextView) findViewById(R.id.tv_auto_confirm_time);
		}
		
		lv_goodsinfos = (ListView) findViewById(R.id.lv_goodsinfos);
		
		// Starts the view at the top of the scroll content.
		sv.smoothScrollTo(0, 0);
		// 详细地址不用显示出来
		to.setVisibility(View.INVISIBLE);
		xxdz.setVisibility(View.INVISIBLE);
		
		setListener();
	}
	
	private void setListener() {
		// Only the back row is registered as a click source here.
		ll_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
			
		case R.id.xzdzRtl:
			//选择收货地址
			Intent intent = new Intent(this, SelectedAddressActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}


}
