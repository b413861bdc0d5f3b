/*
 * Shows an order confirmation screen built from the orders, prices and addresses passed in the
 * starting Intent, lets the user pick a delivery address and a payment type, then posts the order
 * to the service. init copies the Intent extras into fields, initView binds the views and
 * listeners, showData fills in the totals and the first address, and CommitOrderAdapter lists the
 * goods. onClick starts address screens with startActivityForResult, opens the payment dialog, and
 * sends the submit request, whose reply arrives in commitOrderHandler. onActivityResult either
 * takes the address that was picked or fetches the address list again through
 * obtinDeliveryHandler, and isCommit blocks a second submit until a failed reply clears it.
 */
package com.raldania.ditan.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.CommitOrderAdapter;
import com.raldania.ditan.entity.AddressInfo;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.entity.OrderInfo;
import com.raldania.ditan.perCenter.MyOrderActivity;
import com.raldania.ditan.perCenter.NewAddressActivity;
import com.raldania.ditan.perCenter.SelectedActivity;
import com.raldania.ditan.util.AddressPopupWindowTools;
import com.raldania.ditan.util.ListViewConflict;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommitOrderActivity extends Activity implements View.OnClickListener,AddressPopupWindowTools.BackItemClick {

	private LinearLayout ll_other, ll_back;
	private TextView tv_title, tv_other, zje, tv_pay_name;
	private TextView nameAndphone, xxdz, shengshi, tv_total_yunfei, tv_pay_way;
	private Button tjddBtn;
	private ListView lv_goodsinfos;
	/**
	 * Orders from the Intent extra orderInfos; at submit their GoodsInfo items are flattened into
	 * the goodsId and count parameters.
	 */
	private List<OrderInfo> allDatas;
	private ScrollView sv;
	private CommitOrderAdapter commitOrderAdapter;
	private String totalPrice;
	private String freightPrice, yunfei;
	private Dialog dialog;

	private RelativeLayout rl_pay, xzdzRtl;
	/**
	 * Sent as payType; read from the Intent, then set to "2" or "1" by the two rows of the payment
	 * dialog, and commitOrderHandler acts on success only for those two values.
	 */
	private String payType;
	/**
	 * Decimal or integer strings from the Intent; useBalance and useIntegral parse them, and
	 * showData formats the price and freight.
	 */
	private String allPrice, allFright, allIntegral;
	private String userIntegral;
	private String userBalance;
	private FinalHttp finalHttp;
	private FinalDb finalDb;
	private FinalBitmap finalBitmap;
	private ArrayList<AddressInfo> addressInfos;
	/**
	 * Its id is sent as deliveryId, and a null value blocks submit unless sendType is "1".
	 */
	private AddressInfo addressInfo;
	private String sendType;

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Set just before the submit request and cleared by each failure path of commitOrderHandler,
	 * so submit taps are ignored while a request is in flight.
	 */
	private boolean isCommit = false;

	/**
	 * Request codes that onActivityResult uses to tell a return from the new-address screen from a
	 * return from the selection screen.
	 */
	private int NEWADD_CODE = 9999, SELECTEDADD_CODE = 9998,MYORDER_CODE = 9997;
	private String isBank = "1";
	private String flag = "";
	private boolean isFirst = true;
	
	private View anchor;
	private List<String> allSelectors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		// init must run first: it loads the Intent data that onCreate checks and showData
		// displays, while initView binds the views that showData writes to.
		init();
		initView();
		// With no orders the screen stays open with only a toast; showData and the adapter are
		// skipped, so no totals are filled in.
		if (allDatas == null || allDatas.isEmpty()) {
			StringUtil.toast(CommitOrderActivity.this, "订单不存在!");
			return;
		}
		showData();
		commitOrderAdapter = new CommitOrderAdapter(CommitOrderActivity.this,
				allDatas,payType);
		lv_goodsinfos.setAdapter(commitOrderAdapter);
		
		ListViewConflict.setListViewHeightBasedOnChildren(lv_goodsinfos);
	}

	/**
	 * 判断余额是否够用
	 */
	protected boolean useBalance() {
		// Compares the balance with goods plus freight; for example, balance "50" against allPrice
		// "45.5" and allFright "5" gives 50 >= 50.5, which is false. A null or non-numeric string
		// throws.
		double blance = Double.parseDouble(userBalance);
		double price = Double.parseDouble(allPrice)
				+ Double.parseDouble(allFright);
		if (blance >= price)
			return true;
		else
			return false;
	}

	protected boolean useIntegral() {
		// Null, empty or the text "null" counts as 0; for example, userIntegral "80" and
		// allIntegral "100" give false. Text that is not an integer, such as "1.5", throws
		// NumberFormatException.
		int preIntegral = 0;
		int needIntegral = 0;

		if (userIntegral != null && !"".equals(userIntegral)
				&& !"null".equals(userIntegral)) {
			preIntegral = Integer.parseInt(userIntegral);
		}
		if (allIntegral != null && !"".equals(allIntegral)
				&& !"null".equals(allIntegral)) {
			needIntegral = Integer.parseInt(allIntegral);
		}
		if (preIntegral >= needIntegral) {
			return true;
		} else
			return false;
	}

	private void init() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalDb = MyApplication.getInstance().getFinalDb();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();

		getAllDatas();
	}

	private void getAllDatas() {
		// Unchecked casts of Serializable extras; a missing extra leaves the field null, which
		// onCreate and showData check for.
		allDatas = (List<OrderInfo>) getIntent().getSerializableExtra(
				"orderInfos");
		addressInfos = (ArrayList<AddressInfo>) getIntent()
				.getSerializableExtra("addressInfos");
		
		
		// Prices arrive as strings; allPrice is also compared with the exact text "0.0" in
		// showData.
		allPrice = getIntent().getStringExtra("allPrice");
		allFright = getIntent().getStringExtra("allFright");
		allIntegral = getIntent().getStringExtra("allIntegral");
		payType = getIntent().getStringExtra("payType");
		sendType = getIntent().getStringExtra("sendType");
		userIntegral = getIntent().getStringExtra("userIntegral");
		userBalance = getIntent().getStringExtra("userBalance");
		Log.e("总价格", "" + allPrice);
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_title.setText("确认订单");

		sv = (ScrollView) findViewById(R.id.sv);
		xzdzRtl = (RelativeLayout) findViewById(R.id.xzdzRtl);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);

		shengshi = (TextView) findViewById(R.id.shengshi);
		tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		xxdz = (TextView) findViewById(R.id.xxdz);
		nameAndphone = (TextView) findViewById(R.id.nameAndphone);

		tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
		zje = (TextView) findViewById(R.id.zje);
		tv_total_yunfei = (TextView) findViewById(R.id.tv_total_yunfei);
		anchor = findViewById(R.id.anchor);
		tjddBtn = (Button) findViewById(R.id.tjddBtn);
		lv_goodsinfos = (ListView) findViewById(R.id.lv_goodsinfos);

		sv.smoothScrollTo(0, 0);
		setListener();
	}

	private void showData() {
		// Only the exact string "0.0" takes this branch; "0" or "0.00" go to the priced branch.
		if ("0.0".equals(allPrice)) {
			System.out.println("payType------------" + payType);
			// With sendType "1" the address row is hidden, which matches submit sending deliveryId
			// "0" for that type.
			if ("1".equals(sendType)) {
				xzdzRtl.setVisibility(View.GONE);
				tv_pay_name.setText("到店自取");
				tv_pay_way.setText("配送方式");
			} else {
				xzdzRtl.setVisibility(View.VISIBLE);
				tv_pay_name.setText("支付宝支付");
				tv_pay_way.setText("支付方式");
			}
			tv_pay_way.setText("配送方式");
			zje.setText("¥0.00");
		} else {
			xzdzRtl.setVisibility(View.VISIBLE);
			System.out.println("payType------------" + payType);
			if ("1".equals(payType)) {
				tv_pay_name.setText("支付宝支付");
			} else {
				tv_pay_name.setText("支付宝支付");
			}
			zje.setText("¥" + StringUtil.formatNumber(allPrice, 2));

		}

		tv_total_yunfei.setText("¥" + StringUtil.formatNumber(allFright, 2));
		zje.setText("¥" + StringUtil.formatNumber(allPrice, 2));

		tv_total_yunfei.setText("¥" + StringUtil.formatNumber(allFright, 2));

		// Only the first address from the Intent is preselected, and its id becomes deliveryId at
		// submit; xxdz shows name and phone, while nameAndphone shows the street address.
		if (addressInfos != null && !addressInfos.isEmpty()) {
			addressInfo = addressInfos.get(0);

			xxdz.setText(addressInfo.getName() + " "
					+ addressInfo.getTelephone());

			nameAndphone.setText(addressInfo.getAddress());
			shengshi.setText(addressInfo.getProvince() + " "
					+ addressInfo.getCity() + " " + addressInfo.getArea());
			nameAndphone.setVisibility(View.VISIBLE);
			shengshi.setVisibility(View.VISIBLE);
		} else {
			// The detail lines become INVISIBLE rather than GONE, so the row keeps its height, and
			// a tap on it opens the new-address screen.
			xxdz.setText("您还未设置收货地址，点此添加!");
			nameAndphone.setVisibility(View.INVISIBLE);
			shengshi.setVisibility(View.INVISIBLE);
		}
	}

	private void setListener() {
		// All four listeners route to onClick, which switches on the view id.
		ll_back.setOnClickListener(this);
		tjddBtn.setOnClickListener(this);
		xzdzRtl.setOnClickListener(this);
		rl_pay.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.xzdzRtl:
			// With no addresses the user goes to the new-address screen, otherwise to the
			// selection screen; each result comes back in onActivityResult under its own request
			// code.
			if (addressInfos == null || addressInfos.isEmpty()) {
				Intent intent = new Intent(CommitOrderActivity.this,
						NewAddressActivity.class);
				intent.putExtra("from", "CommitOrderActivity");
				startActivityForResult(intent, NEWADD_CODE);
			} else {
				Intent intent = new Intent(CommitOrderActivity.this,
						SelectedActivity.class);
				
				// The first open sends an empty list under addressInfo; later opens send the
				// current addressInfos.
				if (isFirst){
					intent.putExtra("addressInfo", new ArrayList<AddressInfo>());
					isFirst = false;
				}else{
					intent.putExtra("addressInfo", addressInfos);
				}
				startActivityForResult(intent, SELECTEDADD_CODE);
			}
			break;
		case R.id.rl_pay:
			// The dialog is built anew on each tap; its two rows reuse this listener, so their ids
			// are handled by the cases below, which need dialog to be set.
			dialog = new Dialog(CommitOrderActivity.this);
			dialog.show();
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setContentView(R.layout.shoping_car_pay_type_dialog);

			LinearLayout ll_zhifubao = (LinearLayout) window
					.findViewById(R.id.ll_reset_address);
			LinearLayout ll_huodaofukuan = (LinearLayout) window
					.findViewById(R.id.ll_choose);

			ll_zhifubao.setOnClickListener(this);
			ll_huodaofukuan.setOnClickListener(this);
			
			break;
		case R.id.ll_reset_address:
			// The row held as ll_zhifubao sets payType "2", and the other row sets "1".
			dialog.dismiss();
			tv_pay_name.setText("支付宝支付");
			payType="2";
			break;
		case R.id.ll_choose:
			dialog.dismiss();
			tv_pay_name.setText("货到付款");
			payType="1";
			break;
		case R.id.tjddBtn:

			// Once isCommit is set, it stays set after a success, because the screen then
			// finishes.
			if (!isCommit) {
				// Cart ids are read from the Intent extra ids only at submit time and sent as
				// cartIds.
				ids = getIntent().getStringExtra("ids");
				HashMap<String, String> hashMap = new HashMap<String, String>();

				// Needs a non-null sendType; "1" sends deliveryId "0", and any other value
				// requires a chosen address.
				if (sendType.equals("1")) {
					hashMap.put("deliveryId", "0");
				} else {
					if (addressInfo == null) {
						StringUtil.toast(getApplicationContext(), "请选择收货地址!");
						return;
					} else {
						hashMap.put("deliveryId", addressInfo.getId());
					}
				}

				hashMap.put("action", "saveOrder");
				hashMap.put("userId", MyApplication.getInstance()
						.mPreferences.getString("id", ""));
				hashMap.put("payType", payType);
				hashMap.put("cartIds", ids);

				String goodsIds = "";
				String count = "";
				// k counts items across all orders, so only the very first item starts the lists
				// without a comma; for example, orders [[A x2],[B x1, C x3]] give goodsId "A,B,C"
				// and count "2,1,3", paired by position.
				int k = 0;

				for (int i = 0; i < allDatas.size(); i++) {
					OrderInfo orderInfo = allDatas.get(i);
					List<GoodsInfo> goodsInfos = orderInfo.getGoodsInfo();
					for (int j = 0; j < goodsInfos.size(); j++) {
						if (k == 0) {
							goodsIds = goodsInfos.get(j).getId();
							count = goodsInfos.get(j).getBuyCount();
						} else {
							goodsIds = goodsIds + "," + goodsInfos.get(j).getId();
							count = count + "," + goodsInfos.get(j).getBuyCount();
						}
						k++;
					}
				}
				hashMap.put("goodsId", goodsIds);
				hashMap.put("count", count);
				Log.e("提交订单:",hashMap+"");
				// Set before posting so that further taps are ignored until a failure reply clears
				// it.
				isCommit = true;
				finalHttp.postMap("http://203.0.113.10/dt/service",hashMap,commitOrderHandler);
			}
			break;
		default:
			break;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private String ids = "";

	/**
	 * Receives the saveOrder reply; what 0 carries a result map in obj, and any other what is
	 * treated as a network failure.
	 */
	private Handler commitOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				Log.e("commit", map+"");
				if (map != null && !map.isEmpty()) {
					// The value is turned into a string, so a missing result becomes "null" and
					// falls to the failure branch with the server's msg.
					String result = map.get("result") + "";
					if ("success".equals(result)) {
						
						// payType "1" (cash on delivery) and "2" both open the order list and
						// close this screen. Any other value does nothing, and a null payType
						// throws.
						if(payType.equals("1")){
							LoadingDialog.newInstance().dismiss(); 
							
							Toast.makeText(getApplicationContext(),
									"订单提交成功!", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(CommitOrderActivity.this, MyOrderActivity.class));
							finish();
						}
						else if(payType.equals("2")){
							LoadingDialog.newInstance().dismiss();
							
							Intent intent = new Intent(CommitOrderActivity.this, MyOrderActivity.class);
							StringUtil.toast(getApplicationContext(),
									"订单提交成功!");
							startActivity(intent);
							finish();
						}
						
					} else {
						// Each failure path resets isCommit so the user can submit again.
						isCommit = false;
						StringUtil.toast(getApplicationContext(), "" + map.get("msg"));
					}
				} else {
					isCommit = false;
					LoadingDialog.newInstance().dismiss();
					StringUtil.toast(getApplicationContext(),
							"订单保存异常!");
				}
				
				break;

			default:
				isCommit = false;
				StringUtil.toast(getApplicationContext(),
						"亲！您的网络不可用哦!");
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == NEWADD_CODE && resultCode == 1) {
			HashMap<String,String> hashMap = new HashMap<String,String>();
			hashMap.put("action", "deliveryPage");
			hashMap.put("userId", MyApplication.getInstance().mPreferences.getString("id", ""));
			hashMap.put("currentPage", "1");
			finalHttp.postMap("http://203.0.113.10/dt/service", hashMap,obtinDeliveryHandler);
			// The loading dialog stays up until obtinDeliveryHandler replies.
			LoadingDialog.newInstance().show(getApplicationContext(),"");
			Log.e("收货地址请求:",hashMap+"");
			
		}else if(requestCode == SELECTEDADD_CODE && resultCode == 2 && data != null){
			addressInfo = (AddressInfo)data.getSerializableExtra("addressInfo");
			addressInfos = (ArrayList<AddressInfo>) data.getSerializableExtra("addressInfos");
			if (addressInfo == null){
				StringUtil.toast(getApplicationContext(), "该地址不存在!");
			}else {
				xxdz.setText(addressInfo.getName() + " "
						+ addressInfo.getTelephone());

				nameAndphone.setText(addressInfo.getAddress());
				shengshi.setText(addressInfo.getProvince() + " "
						+ addressInfo.getCity() + " " + addressInfo.getArea());
				nameAndphone.setVisibility(View.VISIBLE);
				shengshi.setVisibility(View.VISIBLE);
			}
		}else if (requestCode == SELECTEDADD_CODE && (resultCode == 10087 || resultCode == 10086) && data != null){
			addressInfos = (ArrayList<AddressInfo>) data.getSerializableExtra("addressInfos");
			addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
			// An empty list resets the row to the no-address prompt, while addressInfo keeps
			// whatever the result carried and is still used at submit.
			if (addressInfos == null || addressInfos.isEmpty()) {
				xxdz.setText("您还未设置收货地址，点此添加!");
				nameAndphone.setVisibility(View.INVISIBLE);
				shengshi.setVisibility(View.INVISIBLE);
			}else {
				xxdz.setText(addressInfo.getName() + " "
						+ addressInfo.getTelephone());

				nameAndphone.setText(addressInfo.getAddress());
				shengshi.setText(addressInfo.getProvince() + " "
						+ addressInfo.getCity() + " " + addressInfo.getArea());
				nameAndphone.setVisibility(View.VISIBLE);
				shengshi.setVisibility(View.VISIBLE);
			}
		}else if(requestCode == SELECTEDADD_CODE && resultCode == 10080 && data != null){
			addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
			xxdz.setText(addressInfo.getName() + " "
					+ addressInfo.getTelephone());

			nameAndphone.setText(addressInfo.getAddress());
			shengshi.setText(addressInfo.getProvince() + " "
					+ addressInfo.getCity() + " " + addressInfo.getArea());
			nameAndphone.setVisibility(View.VISIBLE);
			shengshi.setVisibility(View.VISIBLE);
		}
	}
	
	private Handler obtinDeliveryHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so every reply, network failures included, closes the
			// loading dialog.
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				HashMap<String,Object> map = (HashMap<String,Object>)msg.obj;
				Log.e("地址返回数据:", map+"");
				if (map!=null && !map.isEmpty()){
					ArrayList<HashMap<String,Object>> allDatas = (ArrayList<HashMap<String, Object>>) map.get("data");
					if (allDatas !=null && !allDatas.isEmpty()){
						Gson gson = new Gson();
						ArrayList<AddressInfo> allAddress;
						// Round-trips the parsed maps through JSON so that Gson maps each entry's
						// keys onto AddressInfo fields.
						allAddress = gson.fromJson(gson.toJson(allDatas),new TypeToken<ArrayList<AddressInfo>>(){}.getType());
						// New addresses are appended only when the list already exists; a null
						// list stays null.
						if (addressInfos !=null)	addressInfos.addAll(allAddress);
						
						// After the loop addressInfo is the last address on the fetched page, and
						// that address is shown and used at submit.
						for (int i = 0; i < allAddress.size(); i++) {
							addressInfo = allAddress.get(i);
						}
						
						Log.e("...", allAddress.toString()+"sizi.."+allAddress.size());
						
						if (addressInfo !=null){
							xxdz.setText(addressInfo.getName() + " "
									+ addressInfo.getTelephone());

							nameAndphone.setText(addressInfo.getAddress());
							shengshi.setText(addressInfo.getProvince() + " "
									+ addressInfo.getCity() + " " + addressInfo.getArea());
							nameAndphone.setVisibility(View.VISIBLE);
							shengshi.setVisibility(View.VISIBLE);
						}
					}else {
						StringUtil.toast(getApplicationContext(), "数据加载异常!");
					}
				}else {
					StringUtil.toast(getApplicationContext(), "数据加载失败!");
				}
				break;
			default:
				StringUtil.toast(getApplicationContext(), "亲!网络不可用哦!");
				break;
			}
		}
		
	};
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		tv_pay_name.setText(allSelectors.get(position));
		// Position 0 sets isBank "1", position 1 sets "0", and other positions leave it unchanged.
		switch (position) {
		case 0:
			isBank = "1";
			break;
			
		case 1:
			isBank = "0";
			break;
			
		default:
			break;
		}
	}
}
