/*
 * Builds a full-screen purchase popup for one GoodsInfo, where the user picks a quantity and then
 * either adds the item to the cart or goes on to order generation. The constructor reads the
 * screen size and inflates the popup at once, and showAtLocation later shows it at the bottom of a
 * given view. The minus and plus buttons change count and copy it into goods.buyCount, which every
 * request sends as the quantity. The confirm button checks the stored user id, then either posts
 * an addCart request answered in addCartHandler, or opens an OrderPopupWindowTools whose
 * onBackClick posts a generate request. generateHandler turns that reply into address and order
 * lists and starts CommitOrderActivity. onBackClick reuses the userId saved by the confirm click,
 * so order generation relies on that click having run first.
 */
package com.raldania.ditan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.AddressInfo;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.entity.OrderInfo;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.shop.CommitOrderActivity;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class BuyPopupWindowTools implements View.OnClickListener,OrderPopupWindowTools.BackClick{

	/**
	 * The constructor casts the given Context to Activity, so passing any other kind of context
	 * fails with a ClassCastException.
	 */
	private Activity context;
	private PopupWindow popupWindow;
	private RelativeLayout addCartBg;
	private ImageView proImg,delImg,jianImg,jiaImg;
	private TextView proName,countPrice,tv_cancle_price;
	private EditText countEdt;
	private Button addCartBtn;
	private int SCREEN_W,SCREEN_Y;
	/**
	 * Quantity shown in the popup; it starts at 1 and is set back to 1 each time the popup is
	 * dismissed.
	 */
	private int count = 1;
	private String userId;
	private ArrayList<String> allSelectors;
	private FinalHttp finalHttp;
	private FinalBitmap fb;
	private GoodsInfo goods;
	private CartBack cartBack;
	private String msg;
	/**
	 * Looked up in the host activity's layout and used as the anchor for the order popup, so that
	 * layout must contain R.id.ll_parent.
	 */
	private View ll_parent;
	private FinalDb finalDb;
	private OrderPopupWindowTools orderPopupWindowTools;
	private Handler addHandler;

	public BuyPopupWindowTools(Context context,String msg,GoodsInfo goods,Handler addHandler) {
		this.context = (Activity) context;
		ll_parent = ((Activity) context).findViewById(R.id.ll_parent);
		this.msg = msg;
		this.goods = goods;
		this.addHandler = addHandler;
		finalDb = MyApplication.getInstance().getFinalDb();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		fb = MyApplication.getInstance().getFinalBitmap();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_W = dm.widthPixels;
		SCREEN_Y = dm.heightPixels;
		initPopupWindow();
	}

	/**
	 * Acts as a toggle, dismissing a showing popup or else building a new one; when called from
	 * the constructor popupWindow is still null, so it builds.
	 */
	private void initPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		else
			getPop();
	}

	private void getPop() {
		View view = View.inflate(context, R.layout.addgwc_activity, null);
		initView(view);
		// The popup covers the whole screen and is focusable; on older Android versions a
		// PopupWindow without a background drawable does not close on an outside touch or the back
		// key.
		popupWindow = new PopupWindow(view, SCREEN_W, SCREEN_Y, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resetting count here makes the minimum check in onClick start again from 1 the
				// next time the popup opens.
				count =1 ;
			}
		});
	}

	private void initView(View view) {
		addCartBg = (RelativeLayout) view.findViewById(R.id.addCartBg);
		proImg = (ImageView) view.findViewById(R.id.proImg);
		delImg = (ImageView) view.findViewById(R.id.delImg);
		jianImg = (ImageView) view.findViewById(R.id.jianImg);
		jiaImg = (ImageView) view.findViewById(R.id.jiaImg);
		proName = (TextView) view.findViewById(R.id.proName);
		countPrice = (TextView) view.findViewById(R.id.countPrice);
		tv_cancle_price = (TextView) view.findViewById(R.id.tv_cancle_price);
		countEdt = (EditText) view.findViewById(R.id.countEdt);
		addCartBtn = (Button) view.findViewById(R.id.addCartBtn);
		setListener();
		// The image is a third of the width from DensityUtil.getWidth minus 20, with a 4:3 ratio;
		// for a width of 1080 that gives (1080-20)/3 = 353 wide and 353*3/4 = 264 high in integer
		// math.
		ViewManager.setReLayoutParams(proImg, (DensityUtil.getWidth(context)-20)/3, ((DensityUtil.getWidth(context)-20)/3)*3/4);
		// The thumbnail path is appended to a fixed server base and loaded by fb at the same size
		// as the view.
		fb.display(proImg, "http://203.0.113.10/dt/"+goods.getThumbnail(),(DensityUtil.getWidth(context)-20)/3, ((DensityUtil.getWidth(context)-20)/3)*3/4);
		proName.setText(goods.getName());
	    Paint paint = tv_cancle_price.getPaint();
	    paint.setAntiAlias(true);
		// Starts the buy count at "1" so that it matches the initial count field.
		goods.setBuyCount("1");
		// payType "1" shows the cash price over a struck-through market price, "2" shows only a
		// coin price and hides the second text, and "3" shows cash plus coins. An empty price
		// string shows the "未定" placeholder, and any other payType leaves the views as the layout
		// sets them.
		if("1".equals(goods.getPayType())){
			tv_cancle_price.setVisibility(View.VISIBLE);
			tv_cancle_price.setTextColor(context.getResources().getColor(R.color.home_textcolor3));
			if(!"".equals(goods.getRetailPrice())){
				countPrice.setText("¥"+StringUtil.formatNumber(goods.getRetailPrice(),2));
			}else{
				countPrice.setText("未定");
			}
			if(!"".equals(goods.getMarketPrice())){
				tv_cancle_price.setText("¥"+StringUtil.formatNumber(goods.getMarketPrice(),2));
				// setFlags replaces every paint flag, so anti-aliasing has to be repeated next to
				// the strike-through flag.
				paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			}else{
				tv_cancle_price.setText("未定");
				paint.setFlags(0);
			}
		}else if("2".equals(goods.getPayType())){
			if(!"".equals(goods.getIntegralPrice())){
				countPrice.setText(goods.getIntegralPrice()+"金币");
			}else{
				countPrice.setText("未定金币");
			}
			tv_cancle_price.setVisibility(View.INVISIBLE);
		}else if("3".equals(goods.getPayType())){
			if(!"".equals(goods.getRetailPrice())){
				countPrice.setText("¥"+StringUtil.formatNumber(goods.getRetailPrice(),2));
			}else{
				countPrice.setText("未定");
			}
			if(!"".equals(goods.getIntegralPrice())){
				tv_cancle_price.setText("+ "+goods.getIntegralPrice()+"金币");
			}else{
				tv_cancle_price.setText("未定");
			}
			// Keeps only anti-aliasing, which removes any strike-through so the coin price reads
			// as an added amount.
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			tv_cancle_price.setTextColor(context.getResources().getColor(R.color.home_textcolor0));
			tv_cancle_price.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		addCartBtn.setOnClickListener(this);
		delImg.setOnClickListener(this);
		jianImg.setOnClickListener(this);
		jiaImg.setOnClickListener(this);
	}

	/**
	 * displayData runs before the popup is shown; focus and outside touch are set after showing,
	 * so update() is called to apply them to the popup already on screen.
	 */
	public void showAtLocation(LinearLayout mainView) {
		displayData();
		popupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	private void displayData() {
	}

	public void dismiss(){
		popupWindow.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jianImg:
			// 1 is the floor. At 1 the user only gets a toast and the count is not changed.
			if(count==1){
				StringUtil.toast(context, "最小购买数量,不能再少咯!");
				break;
			}
			--count;
			countEdt.setText(count+"");
			goods.setBuyCount(count+"");
			break;
		case R.id.jiaImg:
			// Each step writes count into both the edit text and goods.buyCount as a string, and
			// the later requests send that value.
			++count;
			countEdt.setText(count+"");
			goods.setBuyCount(count+"");
			break;
		case R.id.addCartBtn:
			// An empty id under the preference key "id" means no user is logged in. The login
			// screen opens and this popup stays open, because dismiss is only reached in the else
			// branch.
			userId = MyApplication.getInstance().mPreferences.getString("id", "");
			if(userId==null||"".equals(userId)){
				Intent logInIntent = new Intent(context,UserLoginActivity.class);
				context.startActivity(logInIntent);
			}else{
				// A msg of "1" adds the item to the cart, and the goods owner's userId is sent as
				// shopId; any other msg goes to the order flow.
				if(("1").equals(msg)){
					HashMap<String, String> fields = new HashMap<String, String>();
					fields.put("action", "addCart");
					fields.put("count", goods.getBuyCount());
					fields.put("userId", userId);
					fields.put("goodsId", goods.getId());
					fields.put("shopId", goods.getUserId());
					finalHttp.postMap("http://203.0.113.10/dt/service", fields, addCartHandler);
					// The loading dialog opens after the post is sent, and addCartHandler closes
					// it when the reply arrives.
					LoadingDialog.newInstance().show(context, "");
				}else{
					// The order popup gets the retail price formatted to two decimals. This class
					// registers itself as its BackClick, so the user's choice comes back through
					// onBackClick.
					orderPopupWindowTools = new OrderPopupWindowTools(context,StringUtil.formatNumber(goods.getRetailPrice(),2));
					orderPopupWindowTools.setItemClick(this);
					orderPopupWindowTools.showAtLocation(ll_parent);
				}
				// The popup closes on both paths, and the async reply or the order popup carries
				// the flow on from there.
				dismiss();
			}
			break;
		case R.id.delImg:
			dismiss();
			break;
		}
		
	}
	
	public interface CartBack{
		public void onCartBack(GoodsInfo goodsInfo);
	}
	
	/**
	 * A message with what 0 carries the reply map, and any other code is shown as a network
	 * failure. A result of "success" shows a toast and notifies cartBack if one is set; otherwise
	 * the server's msg text is shown.
	 */
	private Handler addCartHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				System.out.println("addCartHandler="+hashMap);
				String result = hashMap.get("result") + "";
				if ("success".equals(result)) {
					StringUtil.toast(context, "添加成功!");
					if(cartBack!=null){
						cartBack.onCartBack(goods);
					}
				} else {
					StringUtil.toast(context, hashMap.get("msg") + "");
				}
				break;
			default:
				StringUtil.toast(context, "亲，您的网络不可用！");
				break;
			}
		}
	};

	public CartBack getCartBack() {
		return cartBack;
	}

	public void setCartBack(CartBack cartBack) {
		this.cartBack = cartBack;
	}
	
	/**
	 * These default to "2" and "0". onBackClick overwrites them before the generate request, and
	 * generateHandler passes them on to CommitOrderActivity.
	 */
	private String payType="2";
	private String sendType="0";
	@Override
	public void onBackClick(String payType, String sendType) {
		this.payType = payType;
		this.sendType = sendType;
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("payType", payType);
		fields.put("sendType", sendType);
		fields.put("action", "generate");
		fields.put("userId", userId);
		fields.put("goodsId", goods.getId());
		fields.put("ids", "");
		fields.put("count", goods.getBuyCount());
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, generateHandler);
		LoadingDialog.newInstance().show(context, "");
		System.out.println("url="+"http://203.0.113.10/dt/service"+"fields="+fields);
	}
	
	/**
	 * An empty or null reply map counts as a load failure. Success needs a non-empty orderData
	 * list, while deliveryData is optional, so addressInfos can reach the intent as null.
	 */
	private Handler generateHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			LoadingDialog.newInstance().dismiss();
			// Only what 0 is handled; any other code just closes the loading dialog.
			switch(msg.what){
			case 0:
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				System.out.println("generateHandler="+hashMap);
				if(hashMap==null||hashMap.isEmpty()){
					StringUtil.toast(context, "数据加载失败!");
					return;
				}
				String result = hashMap.get("result")+"";
				if("success".equals(result)){
					//解析json数据
					Gson gson = new Gson();
					ArrayList<HashMap<String, Object>> deliveryData = (ArrayList<HashMap<String, Object>>) hashMap.get("deliveryData");
					ArrayList<AddressInfo> addressInfos = null;
					if(deliveryData!=null&&!deliveryData.isEmpty()){
						// The Gson round trip, from untyped map list to JSON and back, turns the
						// generic maps into typed AddressInfo objects; orderData is converted the
						// same way.
						addressInfos = gson.fromJson(gson.toJson(deliveryData), new TypeToken<ArrayList<AddressInfo>>(){}.getType());
					}
					ArrayList<HashMap<String, Object>> orderData = (ArrayList<HashMap<String, Object>>) hashMap.get("orderData");
					//获取商品信息数据
					if(orderData!=null&&!orderData.isEmpty()){
						ArrayList<OrderInfo> orderInfos = gson.fromJson(gson.toJson(orderData), new TypeToken<ArrayList<OrderInfo>>(){}.getType());
						// Each value is concatenated with an empty string, so a missing key
						// becomes the text "null" instead of throwing.
						String allPrice = hashMap.get("allPrice")+"";
						String allFright = hashMap.get("allFright")+"";
						String allIntegral = hashMap.get("allIntegralPrice")+"";
						String userIntegral = hashMap.get("userIntegral")+"";
						String userBalance = hashMap.get("userBalance")+"";
						Intent intent = new Intent(context,CommitOrderActivity.class);
						intent.putExtra("allPrice", allPrice);
						intent.putExtra("allFright", allFright);
						intent.putExtra("allIntegral", allIntegral);
						// The ArrayLists go in as Serializable extras, so their elements must be
						// serializable when the intent is marshalled.
						intent.putExtra("addressInfos", addressInfos);
						intent.putExtra("orderInfos", orderInfos);
						intent.putExtra("userIntegral", userIntegral);
						intent.putExtra("userBalance", userBalance);
						intent.putExtra("payType", payType);
						intent.putExtra("sendType", sendType);
						context.startActivity(intent);
					}else{
						StringUtil.toast(context, "订单生成过程中出现异常!");
					}
				}else{
					StringUtil.toast(context, hashMap.get("msg")+"");
				}
				break;
			}
		};
	};
}
