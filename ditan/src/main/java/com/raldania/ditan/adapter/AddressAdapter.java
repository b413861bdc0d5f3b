/*
 * Binds a list of AddressInfo records to rows of the SelectedAddressActivity screen. Tapping a row
 * opens a four-entry popup whose choices set the default address, open NewAddressActivity for
 * editing, or delete the address. Default and delete requests go out through FinalHttp.postMap,
 * and their replies come back to Handlers owned by that row's MyClickListener. A successful
 * default change triggers a reload of page 1 whose reply replaces allDatas in place, while a
 * successful delete removes one entry; both then call notifyDataSetChanged so the list redraws.
 * localPosition is shared state written by both getView and the click listener.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.AddressInfo;
import com.raldania.ditan.perCenter.NewAddressActivity;
import com.raldania.ditan.perCenter.SelectedAddressActivity;
import com.raldania.ditan.util.AddressPopupWindowTools;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址适配器
 */
public class AddressAdapter extends BaseAdapter {
	/**
	 * Held as the concrete activity because the handlers read and write its isRefresh flag and
	 * call startActivityForResult on it.
	 */
	private SelectedAddressActivity context;
	private FinalHttp finalHttp;
	private FinalDb finalDb;
	/**
	 * The caller's own list; the reload handler clears and refills this same object, so the caller
	 * sees every change.
	 */
	private List<AddressInfo> allDatas;
	/**
	 * View the popup is shown at; looked up once in the constructor.
	 */
	private View anchor;
	private PullToRefreshLayout refresh_view;
	private PullableListView lv_content_view;
	/**
	 * Last row known to be default or last row tapped, whichever was written most recently.
	 */
	public int localPosition;
	/**
	 * Request code used when launching NewAddressActivity for an edit.
	 */
	public int requestCode = 9997;

	public AddressAdapter(Context context, List<AddressInfo> allDatas) {
		this.allDatas = allDatas;
		// The cast makes a SelectedAddressActivity context a precondition, and the findViewById
		// lookups below need that activity's layout already set.
		this.context = (SelectedAddressActivity) context;
		anchor = this.context.findViewById(R.id.anchor);
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalDb = MyApplication.getInstance().getFinalDb();
		lv_content_view = (PullableListView) this.context
				.findViewById(R.id.lv_content_view);
		refresh_view = (PullToRefreshLayout) this.context
				.findViewById(R.id.refresh_view);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.addresslist_item, null);
			holder.ll_parent = (LinearLayout) convertView
					.findViewById(R.id.ll_parent);
			holder.shdz = (TextView) convertView.findViewById(R.id.shdz);
			holder.xshdz = (TextView) convertView.findViewById(R.id.xshdz);
			holder.namePhone = (TextView) convertView
					.findViewById(R.id.namePhone);
			holder.tv_default = (TextView) convertView
					.findViewById(R.id.tv_default);
			holder.checked = (ImageView) convertView.findViewById(R.id.checked);
			// Recorded only when the row is inflated, so a recycled row keeps the position it was
			// first created for.
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressInfo addressInfo = allDatas.get(position);
		// A fresh listener is attached on every bind so the tap always uses the row's current
		// position.
		holder.ll_parent.setOnClickListener(new MyClickListener(position));
		// getIsDefault must be non-null here. If several rows are marked "1", localPosition ends
		// at whichever was bound last.
		if (addressInfo.getIsDefault().equals("1")) {
			holder.ll_parent.setBackgroundResource(R.drawable.simple7_shape_bg);
			holder.tv_default.setVisibility(View.VISIBLE);
			holder.checked.setVisibility(View.VISIBLE);
			localPosition = position;
		} else {
			holder.ll_parent.setBackgroundResource(R.drawable.simple6_shape_bg);
			holder.tv_default.setVisibility(View.INVISIBLE);
			holder.checked.setVisibility(View.INVISIBLE);
		}
		holder.shdz.setText(addressInfo.getProvince() + " "
				+ addressInfo.getCity() + " " + addressInfo.getArea());
		holder.xshdz.setText(addressInfo.getAddress());
		holder.namePhone.setText(addressInfo.getName() + " "
				+ addressInfo.getTelephone());
		return convertView;
	}

	/**
	 * Climbs the parent chain until it reaches a view carrying a tag and returns that tag as the
	 * holder; a tapped child of the row resolves to the row's holder.
	 */
	public ViewHolder getViewHolder(View anchor) {
		ViewHolder holder = null;
		if (anchor.getTag() == null) {
			View parent = (View) anchor.getParent();
			holder = getViewHolder(parent);
		} else {
			holder = (ViewHolder) anchor.getTag();
		}
		return holder;
	}

	class MyClickListener implements View.OnClickListener,
			AddressPopupWindowTools.BackItemClick {
		int position;
		private AddressPopupWindowTools addressPopupWindowTools;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			getViewHolder(v);
			localPosition = position;
			// Four placeholder entries; their indexes 0 to 3 are the item positions onItemClick
			// switches on.
			List<String> allSelected = new ArrayList<String>();
			allSelected.add("");
			allSelected.add("");
			allSelected.add("");
			allSelected.add("");
			addressPopupWindowTools = new AddressPopupWindowTools(context,
					allSelected);
			addressPopupWindowTools.setTitle("");
			addressPopupWindowTools.setItemClick(this);
			addressPopupWindowTools.showAtLocation(anchor);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position parameter here is the popup entry, so the row index comes from the
			// enclosing listener's field.
			localPosition = MyClickListener.this.position;
			// Catches only a null element; the index is assumed to be in range.
			if (allDatas.get(localPosition) == null) {
				StringUtil.toast(context, "该地址不存在!");
				return;
			}
			// Both branches handle entries 0 to 2 the same way; only this one handles entry 3 by
			// dismissing the popup.
			if ("IndexPersionCenterPager".equals(context.getIntent()
					.getStringExtra("from"))) {
				switch (position) {
				case 0:// 设置为默认地址
					HashMap<String, String> fields = new HashMap<String, String>();
					fields.put("action", "defaultDelivery");
					fields.put("id", allDatas.get(localPosition).getId());
					// An absent user id is sent as an empty string.
					fields.put("userId", MyApplication.getInstance().mPreferences.getString("id", ""));
					finalHttp.postMap("http://203.0.113.10/dt/service",
							fields, defaultAddHandler);
					System.out.println("fields="+fields);
					break;
				case 1:// 修改
					Intent alter = new Intent(context, NewAddressActivity.class);
					alter.putExtra("addressInfo",
							allDatas.get(localPosition));
					// The activity gets the result under requestCode 9997.
					context.startActivityForResult(alter, requestCode);
					break;
				case 2:// 删除
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "removeDelivery");
					params.put("id", allDatas.get(localPosition).getId());
					finalHttp.postMap("http://203.0.113.10/dt/service",
							params, deleteAddHandler);
					System.out.println("fields="+params);
					break;
				case 3:// 取消

					addressPopupWindowTools.dismiss();
					break;

				default:
					break;
				}
				return;
			} else {
				switch (position) {
				case 0:// 设置为默认地址
					HashMap<String, String> fields = new HashMap<String, String>();
					fields.put("action", "defaultDelivery");
					fields.put("id", allDatas.get(localPosition).getId());
					fields.put("userId", MyApplication.getInstance().mPreferences.getString("id", ""));
					finalHttp.postMap("http://203.0.113.10/dt/service",
							fields, defaultAddHandler);
					System.out.println("fields="+fields);
					break;
				case 1:// 修改
					Intent alter = new Intent(context, NewAddressActivity.class);
					alter.putExtra("addressInfo",
							allDatas.get(localPosition));
					context.startActivityForResult(alter, requestCode);
					break;
				case 2:// 删除
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "removeDelivery");
					params.put("id", allDatas.get(localPosition).getId());
					finalHttp.postMap("http://203.0.113.10/dt/service",
							params, deleteAddHandler);
					System.out.println("fields="+params);
					break;

				default:
					break;
				}
			}
		}

		/**
		 * Created with the no-argument Handler constructor, so it is bound to the looper of the
		 * thread that builds the listener, which is the thread running getView.
		 */
		private Handler defaultAddHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					// Concatenating with "" turns a missing "result" key into "null", which fails
					// the check instead of throwing.
					String tag = "" + result.get("result");
					if ("success".equals(tag)) {// 请求成功
						// Set before the reload so obtinDeliveryHandler finishes it as a
						// pull-to-refresh rather than a load-more.
						context.isRefresh=true;
						StringUtil.toast(context, "默认地址设置成功!");
						HashMap<String, String> fields = new HashMap<String, String>();
						fields.put("action", "deliveryPage");
						fields.put("userId", MyApplication.getInstance().mPreferences.getString("id", ""));
						// Always reloads from the first page after the default changes.
						fields.put("currentPage","1");
						finalHttp.postMap("http://203.0.113.10/dt/service",
								fields, obtinDeliveryHandler);
						LoadingDialog.newInstance().show(context, "");
						System.out.println("fields="+fields);
					} else {
						StringUtil.toast(context, "默认地址设置失败!");
					}

					break;

				default:
					// 网络连接失败
					StringUtil.toast(context, "亲，您的网络不可用哦！");
					break;
				}
			}
		};

		private Handler obtinDeliveryHandler = new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// The dialog and the refresh indicator are closed before the reply is inspected,
				// so they stop even when the request fails or returns no data.
				LoadingDialog.newInstance().dismiss();
				if (context.isRefresh)
					refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
				else
					refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				switch (msg.what) {
				case 0:
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					System.out.println("obtinDeliveryHandler="+result);
					// An empty reply keeps the previous list on screen.
					if (result == null || result.isEmpty()) {
						StringUtil.toast(context, "暂无地址数据!");
						return;
					}
					ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) result
							.get("data");
					if (data == null || data.isEmpty()) {
						StringUtil.toast(context, "暂无地址数据!");
						return;
					}
					// The round trip through JSON turns the untyped list of maps into typed
					// AddressInfo objects; the TypeToken carries the generic element type into
					// fromJson.
					Gson gson = new Gson();
					ArrayList<AddressInfo> addressInfos = gson
							.fromJson(gson.toJson(data),
									new TypeToken<ArrayList<AddressInfo>>() {
									}.getType());
					// Replaced in place rather than reassigned, so the adapter and the caller keep
					// sharing one list.
					allDatas.clear();
					allDatas.addAll(addressInfos);
					notifyDataSetChanged();

					break;

				default:
					// 网络连接失败
					StringUtil.toast(context, "亲，您的网络不可用哦！");
					break;
				}
			}
		};
		private Handler deleteAddHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					String tag = "" + result.get("result");
					if ("success".equals(tag)) {// 请求成功
						StringUtil.toast(context, "地址删除成功!");
						// Removes by the row position captured when this listener was created,
						// then resets localPosition to the first row.
						allDatas.remove(position);
						localPosition = 0;
						notifyDataSetChanged();
					} else {
						StringUtil.toast(context, "地址删除失败!");
					}
					break;

				// Any reply other than what == 0 is ignored without a message.
				default:
					break;
				}
			}
		};
	}

	class ViewHolder {
		LinearLayout ll_parent;
		/**
		 * Filled in getView: shdz with province, city and area separated by spaces; xshdz with the
		 * address line; namePhone with name and telephone.
		 */
		TextView shdz, xshdz, namePhone;
		TextView tv_default;
		ImageView checked;
		int position;
	}
}
