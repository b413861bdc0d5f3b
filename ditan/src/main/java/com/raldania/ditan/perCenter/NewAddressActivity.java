/*
 * Lets the user enter a new delivery address, or edit one passed in as the "addressInfo" intent
 * extra. The province, city and county pickers work in sequence. Each popup is filled from the
 * local SQLite database through DBManager, using the code of the entry selected in the level
 * above. onBack clears the lower levels whenever a higher one is chosen. The submit button posts
 * the form with FinalHttp: action addDelivery when no address was passed, alterDelivery when one
 * was. The matching Handler shows the server message and, on success, sets a result code and
 * finishes.
 */
package com.raldania.ditan.perCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.Address;
import com.raldania.ditan.entity.AddressInfo;
import com.raldania.ditan.shop.CommitOrderActivity;
import com.raldania.ditan.util.Address2PopupWindowTools;
import com.raldania.ditan.util.CheckEditTextTools;
import com.raldania.ditan.util.DBManager;
import com.raldania.ditan.util.DialogTools;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.HashMap;
import java.util.List;

/**
 * 描述 ：个人中心_新增地址
 */
public class NewAddressActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, Address2PopupWindowTools.CallBack {
	private FinalHttp finalHttp;
	private FinalDb finalDb;
	private LinearLayout ll_back, ll_other;
	private TextView tv_title, tv_other;
	private TextView province, city, county;
	private EditText shrEdt, phoneEdt, xxEdt;
	private RadioGroup rg_default;
	private RadioButton rb_Y, rb_N;

	private RelativeLayout xxRel, phoneRel, shrRel;
	
	private Button bt;

	/**
	 * Lists loaded by the most recent province, city and county clicks. The city and county
	 * lookups index into these with the selected position of the matching popup, so a list and its
	 * popup must come from the same load.
	 */
	private List<Address> provinces, cities, counties;
	private Address2PopupWindowTools provincePOP, cityPOP, countyPOP;
	private SQLiteDatabase database;

	/**
	 * Sent as the isDefault field. It starts as "1" and is changed only by onCheckedChanged: rb_Y
	 * gives "1" and rb_N gives "0".
	 */
	private String isDefault = "1";

	/**
	 * Caller tag. "CommitOrderActivity" disables rb_N and makes a successful add return result
	 * code 1 instead of 11.
	 */
	private String from;
	/**
	 * Non-null means edit mode: the title changes, showData pre-fills the form, and submit sends
	 * alterDelivery with this address's id.
	 */
	private AddressInfo addressInfo;
	
	private InputMethodManager im;

	private DialogTools dialogTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newaddress_activity);

		init();
		initView();

		// Runs after initView, which has already registered the radio listener. Checking rb_Y or
		// rb_N in showData therefore also sets isDefault to match the stored address.
		if (addressInfo != null) {
			showData();
		}
	}

	private void init() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalDb = MyApplication.getInstance().getFinalDb();

		from = getIntent().getStringExtra("from");
		addressInfo = (AddressInfo) getIntent().getSerializableExtra(
				"addressInfo");
		database = MyApplication.getInstance().getSqliteDatabase();

	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt = (Button) findViewById(R.id.bt);

		ll_other.setVisibility(View.GONE);

		if (addressInfo == null) {
			tv_title.setText("新增收货地址");
		} else {
			tv_title.setText("修改收货地址");
		}

		province = (TextView) findViewById(R.id.province);
		city = (TextView) findViewById(R.id.city);
		county = (TextView) findViewById(R.id.county);
		shrEdt = (EditText) findViewById(R.id.shrEdt);
		phoneEdt = (EditText) findViewById(R.id.phoneEdt);
		xxEdt = (EditText) findViewById(R.id.xxEdt);
		rg_default = (RadioGroup) findViewById(R.id.rg_default);
		rb_N = (RadioButton) findViewById(R.id.rb_N);
		rb_Y = (RadioButton) findViewById(R.id.rb_Y);
		xxRel = (RelativeLayout) findViewById(R.id.xxRel);
		phoneRel = (RelativeLayout) findViewById(R.id.phoneRel);
		shrRel = (RelativeLayout) findViewById(R.id.shrRel);
		
		// City and county start disabled and greyed. They are enabled once a non-empty city list
		// is loaded or a province is picked in onBack.
		city.setEnabled(false);
		county.setEnabled(false);
		city.setBackgroundColor(getResources().getColor(
				R.color.home_textcolor3));
		county.setBackgroundColor(getResources().getColor(
				R.color.home_textcolor3));

		// When opened from order submission, rb_N cannot be chosen, so the address is sent as
		// default unless an edited address already checked rb_N.
		if (from != null && "CommitOrderActivity".equals(from)) {
			rb_N.setEnabled(false);
		} else {
			rb_N.setEnabled(true);
		}
		
		setListener();
	}

	private void showData() {
		province.setText(addressInfo.getProvince());
		city.setText(addressInfo.getCity());
		county.setText(addressInfo.getArea());
		shrEdt.setText(addressInfo.getName());
		phoneEdt.setText(addressInfo.getTelephone());
		xxEdt.setText(addressInfo.getAddress());
		// Only the exact string "1" counts as default. Any other value, including null, checks
		// rb_N.
		if ("1".equals(addressInfo.getIsDefault())) {
			rb_Y.setChecked(true);
		} else {
			rb_N.setChecked(true);
		}
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		province.setOnClickListener(this);
		city.setOnClickListener(this);
		county.setOnClickListener(this);
		shrRel.setOnClickListener(this);
		phoneRel.setOnClickListener(this);
		xxRel.setOnClickListener(this);
		bt.setOnClickListener(this);
		rg_default.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		} else if (v.getId() == R.id.province) {
			// The province list is read again from the database on every click, and the popup is
			// recreated at the field's current width.
			provinces = DBManager.getAllProvince(database);
			System.out.println("----ll_province=" + provinces.toString());
			if (provinces != null && !provinces.isEmpty()) {
				provincePOP = new Address2PopupWindowTools(this,
						province.getWidth(), LayoutParams.WRAP_CONTENT,
						provinces);
				provincePOP.setCallBack(this);
				provincePOP.showAsDropDown(province);
			} else {
				StringUtil.toast(this, "暂无数据!");
			}
		} else if (v.getId() == R.id.city) {
			// provinces is non-empty only after the province popup has been opened, so provincePOP
			// exists here. Its selected index picks the province whose code keys the city query.
			if (provinces != null && !provinces.isEmpty()) {
				cities = DBManager
						.getCityByProvinceCode(
								database,
								provinces.get(provincePOP.getSelected())
										.getCode());

				// A non-empty result enables both lower fields. An empty result greys out both, so
				// the submit checks skip city and county for that province.
				if (cities != null && !cities.isEmpty()) {
					if(!city.isEnabled()){
						city.setEnabled(true);
						city.setBackgroundResource(R.drawable.simple2_shape_bg);
					}
					
					if(!county.isEnabled()){
						county.setEnabled(true);
						county.setBackgroundResource(R.drawable.simple2_shape_bg);
					}
					
					cityPOP = new Address2PopupWindowTools(this,
							city.getWidth(), LayoutParams.WRAP_CONTENT, cities);
					cityPOP.setCallBack(this);
					cityPOP.showAsDropDown(city);
				} else {
					city.setEnabled(false);
					city.setBackgroundColor(getResources().getColor(R.color.home_textcolor3));
					
					county.setEnabled(false);
					county.setBackgroundColor(getResources().getColor(R.color.home_textcolor3));
					StringUtil.toast(getApplicationContext(), "该省没有城市信息");
				}
			} else {
				StringUtil.toast(getApplicationContext(), "请先选择省份!");
			}

		} else if (v.getId() == R.id.county) {
			// The gate is that the city field has text, not that a city list was loaded. Counties
			// are keyed by the city at cityPOP's selected index in cities.
			if (city.getText().toString().trim() != null
					&& !"".equals(city.getText().toString().trim())) {
				counties = DBManager.getCountyByCitycode(database,
						cities.get(cityPOP.getSelected()).getCode());
				if (counties != null && !counties.isEmpty()) {
					
					if(!county.isEnabled()){
						county.setEnabled(true);
						county.setBackgroundResource(R.drawable.simple2_shape_bg);
					}
					
					countyPOP = new Address2PopupWindowTools(this,
							county.getWidth(), LayoutParams.WRAP_CONTENT,
							counties);
					countyPOP.setCallBack(this);
					countyPOP.showAsDropDown(county);
				} else {
					county.setEnabled(false);
					county.setBackgroundColor(getResources().getColor(
							R.color.home_textcolor3));
					StringUtil.toast(getApplicationContext(), "该市没有县区信息");
				}
			} else {
				StringUtil.toast(getApplicationContext(), "请先选择城市!");
			}

		} else if (v.getId() == R.id.bt) {
			// The edit path sends the current field values without running the checks below. The
			// loading dialog shown here is dismissed at the top of alterDeliveryHandler.
			if (addressInfo != null) {
				HashMap<String, String> fields = new HashMap<String, String>();
				fields.put("action", "alterDelivery");
				fields.put("userId", MyApplication.getInstance().mPreferences
						.getString("id", ""));
				fields.put("id", addressInfo.getId());
				fields.put("name", shrEdt.getText().toString().trim());
				fields.put("telephone", phoneEdt.getText().toString().trim());
				fields.put("province", province.getText().toString().trim());
				fields.put("city", city.getText().toString().trim());
				fields.put("area", county.getText().toString().trim());
				fields.put("address", xxEdt.getText().toString().trim());
				fields.put("isDefault", isDefault);
				LoadingDialog.newInstance().show(this, "");
				finalHttp.postMap("http://203.0.113.10/dt/service", fields,
						alterDeliveryHandler);
				System.out.println("url=http://203.0.113.10/dt/service\n fields="
						+ fields);
			} else {
				// Checks run in order: receiver, phone, detail address, phone format, province,
				// city, county. The first failure shows its message and, for text fields, brings
				// up the keyboard on that field. City and county are required only while enabled,
				// so a province with no cities can be submitted with them empty.
				CheckEditTextTools checkEditTextTools = new CheckEditTextTools(
						this);
				if (checkEditTextTools.checkEditEmpty(shrEdt, "收货人不能为空!")) {
					checkEditTextTools.showSoftKeyBorad(shrEdt);
				} else if (checkEditTextTools.checkEditEmpty(phoneEdt,
						"电话号码不能为空!")) {
					checkEditTextTools.showSoftKeyBorad(phoneEdt);
				} else if (checkEditTextTools.checkEditEmpty(xxEdt, "详细地址不能为空!")) {
					checkEditTextTools.showSoftKeyBorad(xxEdt);
				} else if (!StringUtil.checkPhoneNumber(phoneEdt.getText()
						.toString().trim())) {
					StringUtil.toast(this, "非法的电话号码!");
					checkEditTextTools.showSoftKeyBorad(phoneEdt);
				} else if (StringUtil.checkEmpty(province.getText().toString()
						.trim())) {
					StringUtil.toast(this, "请选择省份!");
				} else if (StringUtil.checkEmpty(city.getText().toString()
						.trim())
						&& city.isEnabled()) {
					StringUtil.toast(this, "请选择城市!");
				} else if (StringUtil.checkEmpty(county.getText().toString()
						.trim())
						&& county.isEnabled()) {
					StringUtil.toast(this, "请选择区县!");
				} else {
					HashMap<String, String> fields = new HashMap<String, String>();
					fields.put("action", "addDelivery");
					fields.put("userId", MyApplication.getInstance().mPreferences
							.getString("id", ""));
					fields.put("name", shrEdt.getText().toString().trim());
					fields.put("telephone", phoneEdt.getText().toString().trim());
					fields.put("province", province.getText().toString().trim());
					fields.put("city", city.getText().toString().trim());
					fields.put("area", county.getText().toString().trim());
					fields.put("address", xxEdt.getText().toString().trim());
					fields.put("isDefault", isDefault);

					// The server reply is handled by addDeliveryHandler.
					finalHttp.postMap("http://203.0.113.10/dt/service", fields,
							addDeliveryHandler);
					System.out.println("url=http://203.0.113.10/dt/service\n fields="
							+ fields);
				}
			}
		} else {
			// Tapping the row around an input brings up the keyboard for that input.
			CheckEditTextTools checkEditTextTools = new CheckEditTextTools(this);
			switch (v.getId()) {
			case R.id.shrRel:
				checkEditTextTools.showSoftKeyBorad(shrEdt);
				break;
			case R.id.phoneRel:
				checkEditTextTools.showSoftKeyBorad(phoneEdt);
				break;
			case R.id.xxRel:
				checkEditTextTools.showSoftKeyBorad(xxEdt);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 描述：主动弹出软键盘
	 * @param edit
	 */
	private void showSoftKeyBorad(EditText edit) {
		// Requests focus before toggling so the input method attaches to this field. The
		// InputMethodManager is fetched once and kept in im.
		edit.requestFocus();
		if (im == null) {
			im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		//显示或者隐藏输入法
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_Y:
			isDefault = "1";
			break;
		case R.id.rb_N:
			isDefault = "0";
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the add reply. Only msg.what 0 is handled; it carries the parsed response map in
	 * msg.obj. On success, the dialog's button returns code 1 to the order screen or 11 otherwise,
	 * then finishes. On failure, the server msg is shown and the form stays open.
	 */
	private Handler addDeliveryHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				HashMap<String, Object> reuslt = (HashMap<String, Object>) msg.obj;
				System.out.println("addDeliveryHandler=" + reuslt);
				// The string concatenation turns a missing "result" into the text "null", which
				// fails the comparison and takes the failure branch.
				String status = ""+reuslt.get("result");
				dialogTools = new DialogTools(NewAddressActivity.this);
				if ("success".equals(status)) {
					dialogTools.showDialogBack(reuslt.get("msg")+",返回上一级界面", "返回",new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogTools.dismiss();
							if(from != null && "CommitOrderActivity".equals(from)){
								//从订单提交进入增加收货地址
								setResult(1, new Intent(NewAddressActivity.this,CommitOrderActivity.class));
							}else{
								//从一般收货地址进入增加收货地址
								setResult(11, new Intent(NewAddressActivity.this,SelectedAddressActivity.class));
							}
							finish();
						}
					});
				} else{
					dialogTools.showDialogBack(""+reuslt.get("msg"), "返回");
				}
				break;
			}
		}
	};

	private Handler alterDeliveryHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed before msg.what is checked, so it also closes on
			// replies other than 0.
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {

			case 0:
				HashMap<String, Object> reuslt = (HashMap<String, Object>) msg.obj;
				System.out.println("addDeliveryHandler=" + reuslt);
				String status = ""+reuslt.get("result");
				dialogTools = new DialogTools(NewAddressActivity.this);
				if ("success".equals(status)) {
					dialogTools.showDialogBack(reuslt.get("msg")+",返回上一级界面", "返回",new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogTools.dismiss();
							// Result code 12 lets the caller tell an edit apart from an add (11).
							setResult(12, new Intent(NewAddressActivity.this,SelectedAddressActivity.class));
							finish();
						}
					});
				} else {
					dialogTools.showDialogBack("" + reuslt.get("msg"), "返回");
				}
				break;
			}
		}
	};

	/**
	 * Called by a popup after a selection; subView's id tells which field it belongs to. Picking a
	 * province clears the loaded city and county lists and their texts, and re-enables both
	 * fields. This stops a county from the old province from being submitted.
	 */
	@Override
	public void onBack(AdapterView<?> parent, View subView, int position,
			long arg3) {
		switch (subView.getId()) {
		case R.id.province:
			if (cities != null){
				cities.clear();
			}
			if (counties != null){
				counties.clear();
			}
			
			if(!city.isEnabled()){
				city.setEnabled(true);
				city.setBackgroundResource(R.drawable.simple2_shape_bg);
			}
			
			if(!county.isEnabled()){
				county.setEnabled(true);
				county.setBackgroundResource(R.drawable.simple2_shape_bg);
			}
			
			city.setText("");
			county.setText("");
			break;

		// A new city invalidates only the county: its list and text are cleared and the field is
		// re-enabled.
		case R.id.city:
			if (provinces != null && !provinces.isEmpty()){
				if (counties != null){
					counties.clear();
				}
				county.setText("");
				if(!county.isEnabled()){
					county.setEnabled(true);
					county.setBackgroundResource(R.drawable.simple2_shape_bg);
				}
			}else{
				StringUtil.toast(getApplicationContext(), "请先选择省份!");
			}
			
			break;
			
		// A county pick changes nothing. It only reminds the user if the province or city list is
		// missing.
		case R.id.county:
			if (provinces != null && !provinces.isEmpty()){
				if (cities == null || cities.isEmpty()){
					StringUtil.toast(getApplicationContext(), "请先选择城市!");
				}
			}else{
				StringUtil.toast(getApplicationContext(), "请先选择省份!");
			}

			break;
		default:
			break;
		}

	}
}
