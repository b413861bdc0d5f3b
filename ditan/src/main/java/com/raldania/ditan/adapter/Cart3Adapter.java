/*
 * Drives a store-grouped shopping cart. Each Cart in carts is a group row, and the list at the
 * same index in cartGoodsInfos supplies its goods rows, so both lists must stay index-aligned.
 * Selection is held in shared state: the per-group isSelected maps, the selectedGoods list, and
 * the running quantity and totalMoney. Child checkboxes, the plus/minus buttons and the select-all
 * checkbox keep these in step and mirror them into the bottom bar. The delete area posts
 * removeCart and prunes the lists on success. Checkout and the popup's onBackClick post a generate
 * request whose reply opens CommitOrderActivity for result.
 */
package com.raldania.ditan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.AddressInfo;
import com.raldania.ditan.entity.Cart;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.entity.OrderInfo;
import com.raldania.ditan.shop.CommitOrderActivity;
import com.raldania.ditan.shop.ShopShopingInfo;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.OrderPopupWindowTools;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the select-all checkbox listener and as the pay/send-type callback of
 * OrderPopupWindowTools.
 */
public class Cart3Adapter extends BaseExpandableListAdapter implements
		CompoundButton.OnCheckedChangeListener ,OrderPopupWindowTools.BackClick{

	private Activity activity;
	private View view;
	private List<Cart> carts;
	private List<List<GoodsInfo>> cartGoodsInfos ;
	private Button btn_jiesuan;// 结算
	private TextView tv_total_money;// 总金额
	private LinearLayout ll_other;// 其它（完成/删除）
	private TextView tv_other;// 其它（完成/删除）
	private CheckBox btn_selectedall;// 全选按钮
	public static final int TOPRODUCT_CODE = 9527;//跳转到商品详情界面
	/**
	 * Holds the selected GoodsInfo objects themselves, so removal in the cb click relies on the
	 * same instances from cartGoodsInfos.
	 */
	private List<GoodsInfo> selectedGoods = new ArrayList<GoodsInfo>();// 选中的商品
	private int quantity;// 已选中商品数量
	/**
	 * Kept equal to the sum of retail price times count over selected rows; every path that
	 * changes selection or a selected count adjusts it by the matching amount.
	 */
	private double totalMoney = 0;// 合计总计
	private FinalBitmap finalBitmap;
	private FinalDb finalDb;
	private FinalHttp finalHttp;
	/**
	 * Request code passed to startActivityForResult when CommitOrderActivity is opened.
	 */
	private int COMMIT_CODE = 1234;
	private OrderPopupWindowTools orderPopupWindowTools;//支付按钮
	private LinearLayout anchor;//支付按钮依托
	private String payType;//支付方式
	private String sendType = "0";//配送方式
	/**
	 * Scratch reference overwritten by each getChildView bind and by the photo click; it does not
	 * track any one row.
	 */
	private GoodsInfo goodsInfo;
	/**
	 * Comma-joined ids of the selected cart rows; set before removeCart so deleteHandler knows
	 * what to prune, and forwarded to CommitOrderActivity.
	 */
	private String ids;//商品id

	/**
	 * Replaces the goods lists only; isSelected is not rebuilt here, so call initSelected (or
	 * selectAll(false)) before the next bind, or getChildView may read a missing map entry.
	 */
	public void setCartGoodsInfos(List<List<GoodsInfo>> cartGoodsInfos) {
		this.cartGoodsInfos = cartGoodsInfos;
	}

	/**
	 * The context must really be an Activity, because it is cast and later used for
	 * startActivityForResult; view must be the layout holding the bottom bar ids looked up in
	 * init.
	 */
	public Cart3Adapter(Context activity, View view, List<Cart> carts,
			List<List<GoodsInfo>> cartGoodsInfos) {
		this.activity = (Activity) activity;
		this.view = view;
		this.carts = carts;
		this.cartGoodsInfos = cartGoodsInfos;
		// init must run before initSelected, and both before the list is shown, since getChildView
		// reads isSelected.
		init();
		initSelected();
	}

	public List<List<GoodsInfo>> getCartGoodsInfos() {
		return cartGoodsInfos;
	}

	private void init() {
		btn_jiesuan = (Button) view.findViewById(R.id.btn_jiesuan);
		tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
		ll_other = (LinearLayout) view.findViewById(R.id.ll_other);
		anchor= (LinearLayout) view.findViewById(R.id.anchor);
		tv_other = (TextView) view.findViewById(R.id.tv_other);
		btn_selectedall = (CheckBox) view.findViewById(R.id.btn_selectedall);
		// Positions 0 and null view are placeholders; the bottom-bar branches of onClick only
		// check the clicked view id.
		btn_jiesuan.setOnClickListener(new MyClickListener(0, 0, null));
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		finalDb = MyApplication.getInstance().getFinalDb();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		btn_selectedall.setOnCheckedChangeListener(this);
		tv_total_money.setText("¥0.00");
	}

	/**
	 * One map per group, keyed by child index, telling whether that child's checkbox is ticked.
	 */
	private List<Map<Integer, Boolean>> isSelected;

	/**
	 * Rebuilds one all-false map per group sized from cartGoodsInfos; the existing list object is
	 * cleared rather than replaced.
	 */
	public void initSelected() {
		if(isSelected == null){
			isSelected = new ArrayList<Map<Integer,Boolean>>();
		}else{
			isSelected.clear();
		}
		for (int i = 0; i < cartGoodsInfos.size(); i++) {
			Map<Integer, Boolean> item = new HashMap<Integer, Boolean>();
			List<GoodsInfo> list = cartGoodsInfos.get(i);
			for (int j = 0; j < list.size(); j++) {
				item.put(j, false);
			}
			isSelected.add(item);
		}
	}

	@Override
	public int getGroupCount() {
		return carts.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when there are no groups or the group is empty, otherwise the group's size.
		return !cartGoodsInfos.isEmpty()? (cartGoodsInfos.get(groupPosition).isEmpty() ? 0: cartGoodsInfos.get(groupPosition).size()):0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return carts.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cartGoodsInfos.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift after deletion, so they are not stable.
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Standard view-holder reuse: inflate and cache on first use, otherwise take the cached
		// holder from the tag.
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = View.inflate(activity, R.layout.cartlist_item, null);
			holder.tv_storeName = (TextView) convertView
					.findViewById(R.id.tv_storeName);
			holder.ll_goodsinfos = (LinearLayout) convertView
					.findViewById(R.id.ll_goodsinfos);
			holder.position = groupPosition;
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		Cart cart =  carts.get(groupPosition);
		List<GoodsInfo> goodsInfos = cart.getGoods();
		// Visibility is decided from cart.getGoods(), not from cartGoodsInfos, so a store with no
		// goods still occupies a group slot but is hidden.
		if(goodsInfos==null||goodsInfos.isEmpty()){
		   convertView.setVisibility(View.GONE);
		}else{
			convertView.setVisibility(View.VISIBLE);
			holder.tv_storeName.setText(cart.getCompanyName());
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = View.inflate(activity, R.layout.cartlist_item2, null);
			viewHolder.iv_phote = (ImageView) convertView
					.findViewById(R.id.iv_phote);
			viewHolder.tv_jian = (TextView) convertView
					.findViewById(R.id.tv_jian);
			viewHolder.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);
			viewHolder.tv_goodsName = (TextView) convertView
					.findViewById(R.id.tv_goodsName);
			viewHolder.tv_currPrice = (TextView) convertView
					.findViewById(R.id.tv_currPrice);
			viewHolder.tv_canclePrice = (TextView) convertView
					.findViewById(R.id.tv_canclePrice);
			viewHolder.et_quantity = (EditText) convertView
					.findViewById(R.id.et_quantity);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			viewHolder.ll_cb = (LinearLayout) convertView
					.findViewById(R.id.ll_cb);
			viewHolder.groupPosition = groupPosition;
			viewHolder.position = childPosition;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		// A fresh listener is bound on every call, so a recycled row always reports the positions
		// it currently shows and its own convertView.
		MyClickListener clickListener = new MyClickListener(groupPosition,childPosition, convertView);
		convertView.setOnClickListener(clickListener);
		viewHolder.tv_jian.setOnClickListener(clickListener);
		viewHolder.tv_jia.setOnClickListener(clickListener);
		viewHolder.cb.setOnClickListener(clickListener);
		viewHolder.iv_phote.setOnClickListener(clickListener);
		// Keeps the checkbox from taking focus so the row itself still receives clicks.
		viewHolder.cb.setFocusable(false);
		viewHolder.cb.setEnabled(true);
		
		Map<Integer, Boolean> item = isSelected.get(groupPosition);
		// Restores the tick from isSelected instead of the recycled view, so scrolling does not
		// leak checks between rows.
		viewHolder.cb.setChecked(item.get(childPosition));
		
		// Photo is a third of the screen width minus 20 px, with a 4:3 ratio; for a 1080 px
		// screen, (1080-20)/3 = 353 wide and 353*3/4 = 264 high, using integer division.
		ViewManager.setLayoutParams(viewHolder.iv_phote, (DensityUtil
				.getWidth(activity) - 20) / 3, (DensityUtil
				.getWidth(activity) - 20) / 3 * 3 / 4);

		ViewManager.setLayoutParams(viewHolder.ll_cb, 40,
				LinearLayout.LayoutParams.MATCH_PARENT);

		goodsInfo = cartGoodsInfos.get(groupPosition).get(childPosition);
		
		finalBitmap.display(viewHolder.iv_phote, "http://203.0.113.10/dt/" + goodsInfo.getThumbnail(),
				(DensityUtil.getWidth(activity) - 20) / 3,
				(DensityUtil.getWidth(activity) - 20) / 3 * 3 / 4);
		viewHolder.tv_goodsName.setText(goodsInfo.getName());
		Paint paint = viewHolder.tv_canclePrice.getPaint();
		paint.setAntiAlias(true);
		// Pay type 1 shows the retail price with a struck-through market price, type 2 shows only
		// an integral price in coins, and type 3 shows the retail price plus the integral price in
		// a second colour.
		if ("1".equals(goodsInfo.getPayType())) {// 现金
			viewHolder.tv_canclePrice.setVisibility(View.VISIBLE);
			viewHolder.tv_canclePrice.setTextColor(activity.getResources()
					.getColor(R.color.home_textcolor3));

			if (!"".equals(goodsInfo.getRetailPrice())) {
				viewHolder.tv_currPrice.setText("¥"
						+ StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2));
			} else {
				viewHolder.tv_currPrice.setText("未定");
			}

			if (!"".equals(goodsInfo.getMarketPrice())) {
				viewHolder.tv_canclePrice.setText("¥"
						+ StringUtil.formatNumber(goodsInfo.getMarketPrice(), 2));//市场价
				paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				viewHolder.tv_canclePrice.setText("未定");
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			}

		} else if ("2".equals(goodsInfo.getPayType())) {// 积分
			if (!"".equals(goodsInfo.getIntegralPrice())) {
				viewHolder.tv_currPrice.setText(goodsInfo.getIntegralPrice()+ "金币");
			} else {
				viewHolder.tv_currPrice.setText("未定金币");
			}
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			viewHolder.tv_canclePrice.setVisibility(View.INVISIBLE);
		} else if ("3".equals(goodsInfo.getPayType())) {//复合
			if (!"".equals(goodsInfo.getRetailPrice())) {
				viewHolder.tv_currPrice.setText("¥"
						+ StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2));
			} else {
				viewHolder.tv_currPrice.setText("未定");
			}

			if (!"".equals(goodsInfo.getIntegralPrice())) {
				viewHolder.tv_canclePrice
						.setText(goodsInfo.getIntegralPrice() + "金币");
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			} else {
				viewHolder.tv_canclePrice.setText("未定");
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			}
			viewHolder.tv_canclePrice.setTextColor(activity.getResources()
					.getColor(R.color.home_textcolor0));
			viewHolder.tv_canclePrice.setVisibility(View.VISIBLE);
		}
		// A stored count of "0" is displayed as 1, the minimum purchase quantity.
		viewHolder.et_quantity
				.setText("0".equals(goodsInfo.getCount()) ? "1" : goodsInfo
						.getCount());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false leaves child clicks to the listeners attached in getChildView.
		return false;
	}

	/**
	 * Also fires when code calls btn_selectedall.setChecked with a changed state, as deleteHandler
	 * and generateHandler do.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			btn_selectedall.setText("全不选");
		} else {
			btn_selectedall.setText("全选");
		}

		selectAll(isChecked);
	}

	/**
	 * Resets the totals and recomputes them from scratch. Checking selects every child of every
	 * group and adds price times count for each; unchecking rebuilds all-false maps. Either way
	 * the list is redrawn and the bottom labels are refreshed.
	 */
	private void selectAll(boolean isChecked) {

		selectedGoods.clear();
		totalMoney = 0;
		quantity = 0;
		if (isChecked) {
			isSelected.clear();
			ll_other.setVisibility(View.VISIBLE);
			ll_other.setOnClickListener(new MyClickListener(0, 0, null));
			for (int i = 0; i < cartGoodsInfos.size(); i++) {// 组
				List<GoodsInfo> goodsInfos = cartGoodsInfos.get(i);
				Map<Integer, Boolean> item = new HashMap<Integer, Boolean>();
				for (int j = 0; j < goodsInfos.size(); j++) {// 组下的item
					GoodsInfo goodsInfo = goodsInfos.get(j);
					selectedGoods.add(goodsInfo);
					item.put(j, true);
					// Integer.parseInt throws if a count is not a whole number. Example: price
					// 12.50 and count 3 adds 37.50.
					totalMoney += Double.parseDouble(StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2))* Integer.parseInt(goodsInfo.getCount());// 零售价为空（如纯积分商品）按0计
					quantity++;
				}
				isSelected.add(item);
			}
		} else {
			// Rebuilding from the current cartGoodsInfos also resizes the maps after a deletion.
			initSelected();
			ll_other.setVisibility(View.INVISIBLE);
			ll_other.setOnClickListener(null);
		}
		this.notifyDataSetChanged();
		tv_total_money.setText("¥"+ StringUtil.formatNumber(totalMoney, 2));
		btn_jiesuan.setText("结算(" + quantity + ")");
	}

	/**
	 * @Description: 添加事件监听
	 */
	class MyClickListener implements View.OnClickListener {
		/**
		 * Group and child index of the row this listener was created for; unused by the bottom-bar
		 * branches.
		 */
		int groupPosition;
		int position;
		private View view;

		public MyClickListener(int groupPosition, int position, View view) {
			this.groupPosition = groupPosition;
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {

			// Delete branch. Joins the selected cart-row ids (getId, not getGoodsId), stores them
			// in ids for deleteHandler and posts removeCart.
			if (v.getId() == R.id.ll_other) {// 其它
				if (!selectedGoods.isEmpty()) {
					ids = "";
					for (int i = 0; i < selectedGoods.size(); i++) {
						if (i == 0) {
							ids = selectedGoods.get(i).getId();
						} else {
							ids += ("," + selectedGoods.get(i).getId());
						}
					}
					if(ids.equals("")){
						StringUtil.toast(activity, "请选择您所要删除的商品!");
						return;
					}
					
					HashMap<String, String> fields = new HashMap<String, String>();
					fields.put("action", "removeCart");
					fields.put("id", ids);
					finalHttp.postMap("http://203.0.113.10/dt/service", fields, deleteHandler);
					System.out.println("fields="+fields);
					LoadingDialog.newInstance().show(activity, "");
				} else {
					StringUtil.toast(activity, "请选择您要删除的商品!");
				}
			} else if (v.getId() == R.id.btn_jiesuan) {// 结算
				// Checkout branch. Sends payType 2 and sendType 0 fixed, unlike onBackClick, which
				// sends the user's choice.
				if (selectedGoods == null || selectedGoods.isEmpty()) {
					StringUtil.toast(activity, "请选择您要购买的商品!");
				} else {
					Cart3Adapter.this.ids = "";// cartIds按本次选中的重拼（删除后这里还是已删的id）
					HashMap<String,String> fields = new HashMap<String,String>();
					String count = "";
					String goodsIds = "";
					int j = 0;
					// Walks the selection maps to build parallel comma lists; for example,
					// selecting goods 5 with count 2 and goods 9 with count 1 gives goodsId "5,9"
					// and count "2,1".
					for (int i = 0; i < isSelected.size(); i++) {
						Map<Integer, Boolean> itemGoods = isSelected.get(i);
						int k = 0;
						// k counts entries in the map's iteration order and is then used as the
						// child index into cartGoodsInfos.
						for (Map.Entry<Integer, Boolean> entry : itemGoods.entrySet()) {
							if (entry.getValue()) {
								if (j == 0) {
									count = cartGoodsInfos.get(i).get(k).getCount();
									goodsIds = cartGoodsInfos.get(i).get(k).getGoodsId();
								} else {
									count += ("," + cartGoodsInfos.get(i).get(k).getCount());
									goodsIds += ("," + cartGoodsInfos.get(i).get(k).getGoodsId());
								}
								j++;
							}
							k++;
						}
					}
					
					fields.put("payType", "2");//支付方式
					fields.put("sendType", "0");//配送方式
					fields.put("action", "generate");
					fields.put("userId", MyApplication.getInstance().mPreferences.getString("id", ""));
					fields.put("goodsId", goodsIds);
					fields.put("count", count);
					
					finalHttp.postMap("http://203.0.113.10/dt/service", fields, generateHandler);
					LoadingDialog.newInstance().show(activity, "正在加载中...");
					
					Log.e("订单生产请求",""+fields);
					
				}
			} else {
				switch (v.getId()) {
				case R.id.cb:

					// view is the row's convertView passed at bind time, so these lookups find
					// this row's checkbox and quantity box.
					CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
					EditText et_quantity = (EditText) view.findViewById(R.id.et_quantity);
					String text = "" + et_quantity.getText();// 数量框清空时按购物车中的数量
				    // Uses the typed quantity so the amount added or removed matches what the row
				    // shows; parseInt throws on non-numeric text.
				    int count = Integer.parseInt("".equals(text) ? cartGoodsInfos.get(groupPosition).get(position).getCount() : text);

					if (cb.isChecked()) {
						quantity++;
						selectedGoods.add(cartGoodsInfos.get(groupPosition).get(position));
						totalMoney += Double.parseDouble(StringUtil.formatNumber(cartGoodsInfos.get(groupPosition).get(position).getRetailPrice(), 2))* count;
					} else {
						quantity--;
						selectedGoods.remove(cartGoodsInfos.get(groupPosition).get(position));
						totalMoney -= Double.parseDouble(StringUtil.formatNumber(cartGoodsInfos.get(groupPosition).get(position).getRetailPrice(), 2))* count;
					}

					// The delete area is only clickable while at least one item is selected.
					if (quantity > 0) {
						ll_other.setVisibility(View.VISIBLE);
						ll_other.setOnClickListener(this);
					} else {
						ll_other.setVisibility(View.GONE);
						ll_other.setOnClickListener(null);
					}
					// Records the new tick so redraws and checkout see it.
					isSelected.get(groupPosition).put(position, cb.isChecked());
					tv_total_money.setText("¥"+ StringUtil.formatNumber(totalMoney, 2));
					btn_jiesuan.setText("结算(" + quantity + ")");

					break;

				case R.id.tv_jian:

					// Plus and minus only work on selected rows, which keeps totalMoney tied to
					// the selected items only.
					if (!isSelected.get(groupPosition).get(position)) {
						StringUtil.toast(activity, "请选中该商品，再进行该操作!");
						return;
					}

					EditText et_quantity1 = (EditText) ((View) v.getParent()).findViewById(R.id.et_quantity);
					String text1 = "" + et_quantity1.getText();
					int count1 = Integer.parseInt("".equals(text1) ? cartGoodsInfos.get(groupPosition).get(position).getCount() : text1);
					// A quantity of 1 cannot go lower; otherwise one unit price is taken off the
					// total and the new count is written back to the model.
					if (count1 == 1) {
						StringUtil.toast(activity, "1为最小购买数量!");
					} else {
						count1--;
						totalMoney -= Double.parseDouble(StringUtil.formatNumber(cartGoodsInfos.get(groupPosition).get(position).getRetailPrice(), 2));
						et_quantity1.setText(count1 + "");
						// 修改合计总计
						tv_total_money.setText("¥"+ StringUtil.formatNumber(totalMoney, 2));

						// 修改数据
						cartGoodsInfos.get(groupPosition).get(position)
								.setCount(count1 + "");
					}

					break;
				case R.id.tv_jia:

					if (!isSelected.get(groupPosition).get(position)) {
						StringUtil.toast(activity, "请选中该商品，再进行该操作!");
						return;
					}

					EditText et_quantity2 = (EditText) ((View) v.getParent())
							.findViewById(R.id.et_quantity);
					String text2 = "" + et_quantity2.getText();
					// No upper bound is applied; one unit price is added, e.g. 12.50 per click.
					int count2 = Integer.parseInt("".equals(text2) ? cartGoodsInfos.get(groupPosition).get(position).getCount() : text2) + 1;
					totalMoney += Double.parseDouble(StringUtil.formatNumber(cartGoodsInfos
							.get(groupPosition).get(position).getRetailPrice(), 2));
					et_quantity2.setText(count2 + "");
					// 修改合计总计
					tv_total_money.setText("¥"+ StringUtil.formatNumber(totalMoney, 2));

					// 修改数据
					cartGoodsInfos.get(groupPosition).get(position)
							.setCount(count2 + "");

					break;
				// Opens the product detail screen for this row's goods.
				case R.id.iv_phote:
					Log.e("Care3Adapter点击",groupPosition+""+position);
					goodsInfo = cartGoodsInfos.get(groupPosition).get(position);
					Intent intent = new   Intent(activity, ShopShopingInfo.class);
					intent.putExtra("goodsInfo", goodsInfo);
					intent.putExtra("goodsId", goodsInfo.getGoodsId());
			        intent.putExtra("shopId", goodsInfo.getShopId());
				    activity.startActivity(intent);
				    Log.e("goodsId",goodsInfo.getGoodsId());
				    Log.e("shopId",goodsInfo.getShopId());
				    
				    break;
				}
			}
		}
		
		/**
		 * Belongs to the listener instance that posted removeCart and runs on its looper. msg.what
		 * 0 carries the result map; any other value is reported as a network failure.
		 */
		private Handler deleteHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				LoadingDialog.newInstance().dismiss();
				switch (msg.what) {
				case 0: {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					String flag = result.get("result") + "";
					System.out.println(result);
					if ("success".equals(flag)) {
						StringUtil.toast(activity, "删除成功!");
						
						// Relies on the outer ids field still holding the list sent with the
						// request.
						String[] allIds =  ids.split(",");
						List<String> idList = new ArrayList<String>();
						for(int i=0;i<allIds.length;i++){
							idList.add(allIds[i]);
						}
						
						// Removes each cart row whose id was sent. Decrementing j revisits the
						// index that the next element slides into, and dropping the matched id
						// from idList lets each id remove at most one row.
						for (int i = 0; i < cartGoodsInfos.size(); i++) {// 组
							List<GoodsInfo> goodsInfos = cartGoodsInfos.get(i);
							for (int j = 0; j < goodsInfos.size(); j++) {// 组下的item
								String id = goodsInfos.get(j).getId();
							    for(int k=0;k<idList.size();k++){
							    	if(id.equals(idList.get(k))){
							    		cartGoodsInfos.get(i).remove(j);
							    		j--;
							    		idList.remove(k);
							    		break;
							    	}
							    }
							}
						}
						
					    // Drops emptied groups from both lists at the same index so carts and
					    // cartGoodsInfos stay aligned; i-- revisits the shifted slot.
					    for(int i=0;i<cartGoodsInfos.size();i++){
					    	if(cartGoodsInfos.get(i)==null||cartGoodsInfos.get(i).isEmpty()){
					    		cartGoodsInfos.remove(i);
					    		carts.remove(i);
					    		i--;
					    	}
					    }
					    
					    // If select-all was ticked, unchecking it fires onCheckedChanged, which
					    // already calls selectAll(false); the explicit call below covers the
					    // unticked case.
					    if(btn_selectedall.isChecked()){
					    	btn_selectedall.setChecked(false);
					    	btn_selectedall.setText("全选");
					    }
					    
					    setCartGoodsInfos(cartGoodsInfos);
					    // Clears totals and rebuilds isSelected for the reduced lists, then
					    // redraws.
					    selectAll(false);
					    
					} else {
						StringUtil.toast(activity, "删除失败!");
					}
					break;
				}

				default:
					StringUtil.toast(activity, "亲,您的网络不可用!");
					break;
				}
				return false;
			}
		});
	}

	/** 生产订单数据回调Handler */
	private Handler generateHandler = new Handler(new Handler.Callback() {
		// Handles the generate reply. It needs a non-empty result with result "success" and
		// non-empty orderData, converts the lists into typed objects and starts
		// CommitOrderActivity.
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0: {
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				Log.e("订单生产",result+"");
				if (result == null || result.isEmpty()) {
					StringUtil.toast(activity, "数据加载失败!");
					break;
				}
				String flag = result.get("result") + "";
				if ("success".equals(flag)) {// 成功
					Gson gson = new Gson();
					ArrayList<HashMap<String, Object>> deliveryData = (ArrayList<HashMap<String, Object>>) result
							.get("deliveryData");
					ArrayList<AddressInfo> addressInfos = null;
					// Addresses are optional; when deliveryData is missing or empty, null is
					// passed on.
					if (deliveryData!=null&&!deliveryData.isEmpty()) {
						addressInfos = gson
								.fromJson(
										gson.toJson(deliveryData),
										new TypeToken<ArrayList<AddressInfo>>() {
										}.getType());
						
					}

					ArrayList<HashMap<String, Object>> orderData = (ArrayList<HashMap<String, Object>>) result.get("orderData");
					if (orderData == null || orderData.isEmpty()) {
						StringUtil.toast(activity,"订单生成过程中出现异常!");
						break;
					}

					// Serialises the map list back to JSON and reparses it so Gson builds typed
					// OrderInfo objects.
					ArrayList<OrderInfo> orderInfos = gson.fromJson(gson.toJson(orderData),new TypeToken<ArrayList<OrderInfo>>(){}.getType());

					// Missing keys become the text "null" through string concatenation.
					String allPrice = result.get("allPrice") + "";
					String allFright = result.get("allFright") + "";
					String allIntegral = result.get("allIntegralPrice") + "";
					String userIntegral = result.get("userIntegral") + "";
					String userBalance = result.get("userBalance") + "";
					Intent intent = new Intent(activity,CommitOrderActivity.class);
					intent.putExtra("allPrice", allPrice);
					intent.putExtra("allFright", allFright);
					intent.putExtra("allIntegral", allIntegral);
					intent.putExtra("addressInfos", addressInfos);
					intent.putExtra("orderInfos", orderInfos);
					intent.putExtra("userIntegral", userIntegral);
					intent.putExtra("userBalance", userBalance);
					intent.putExtra("payType", "2");
					intent.putExtra("sendType", "0");
					intent.putExtra("from", "MainActivity");
					// Both checkout paths clear ids first, so here it is rebuilt from the current
					// selection's cart-row ids.
					if(ids==null||"".equals(ids)){
						for (int i = 0; i < selectedGoods.size(); i++) {
							if (i == 0) {
								ids = selectedGoods.get(i).getId();
							} else {
								ids += ("," + selectedGoods.get(i).getId());
							}
						}
					}
					intent.putExtra("ids", ids);
					Log.e("cartIds",ids);
					activity.startActivityForResult(intent, COMMIT_CODE);
					// Clears the selection through the select-all listener only when the box was
					// ticked; a manual selection with the box unticked fires no change and is
					// kept.
					btn_selectedall.setChecked(false);
				} else {
					StringUtil.toast(activity, "" + result.get("msg"));
				}
				break;
			}
			// Any message code other than 0 is shown as a network failure.
			default:
				StringUtil.toast(activity, "亲,您的网络不可用!");
				break;
			}
			return false;
		}
	});

	/**
	 * Caches the group row's views; position is set only when the row is first inflated.
	 */
	class GroupViewHolder {
		TextView tv_storeName;
		LinearLayout ll_goodsinfos;
		int position;
	}

	/**
	 * Caches one goods row's views; the click listener takes its positions from getChildView, not
	 * from these fields.
	 */
	class ChildViewHolder {
		LinearLayout ll_child;
		ImageView iv_phote;
		TextView tv_jian;
		TextView tv_jia;
		TextView tv_goodsName;
		TextView tv_currPrice;
		TextView tv_canclePrice;// 市场价
		EditText et_quantity;
		CheckBox cb;
		LinearLayout ll_cb;
		int groupPosition;
		int position;
	}

	/**
	 * Popup callback: remembers the chosen pay and send types and posts the same generate request
	 * as checkout, built from the same selection walk, with those types instead of the fixed 2 and
	 * 0.
	 */
	@Override
	public void onBackClick(String payType, String sendType) {
		this.payType = payType;
		this.sendType = sendType;
		this.ids = "";// cartIds按本次选中的重拼（同结算）
		HashMap<String,String> fields = new HashMap<String,String>();
		String count = "";
		String goodsIds = "";
		int j = 0;
		for (int i = 0; i < isSelected.size(); i++) {
			Map<Integer, Boolean> itemGoods = isSelected.get(i);
			int k = 0;
			for (Map.Entry<Integer, Boolean> entry : itemGoods.entrySet()) {
				if (entry.getValue()) {
					if (j == 0) {
						count = cartGoodsInfos.get(i).get(k).getCount();
						goodsIds = cartGoodsInfos.get(i).get(k).getGoodsId();
					} else {
						count += ("," + cartGoodsInfos.get(i).get(k).getCount());
						goodsIds += ("," + cartGoodsInfos.get(i).get(k).getGoodsId());
					}
					j++;
				}
				k++;
			}
		}
		
		
		
		// The reply goes to generateHandler, which still puts payType 2 and sendType 0 into the
		// intent.
		fields.put("payType", payType);//支付方式
		fields.put("sendType", sendType);//配送方式
		fields.put("action", "generate");
		fields.put("userId", MyApplication.getInstance().mPreferences.getString("id", ""));
		fields.put("goodsId", goodsIds);
		fields.put("count", count);
		
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, generateHandler);
		LoadingDialog.newInstance().show(activity, "");
		
		
	}
}
