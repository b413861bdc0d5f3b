/*
 * Abstract base activity that records the screen size when created and offers helpers that
 * subclasses call after setting their layout. The helpers wire a return button and a find button,
 * cache and restyle a five-item bottom bar, and attach an image carousel with a circle indicator.
 * Subclasses supply findViews and initViews and must implement onClick. Each helper looks views up
 * by id in the current content view, so it must run after setContentView, and init must run before
 * changeHomeButton.
 */
package com.raldania.ditan.loginAndRegist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.view.CircleFlowIndicator;
import com.raldania.ditan.view.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseActivity extends Activity implements View.OnClickListener
{
	private ArrayList<HashMap<String, Object>> list_img;

	private ViewFlow viewFlow;
	private CircleFlowIndicator circleFlowIndicator_img;

	/**
	 * Static, so the width and height in pixels are shared by every subclass and are overwritten
	 * each time any of them runs onCreate.
	 */
	public static int SCREEN_W;
	public static int SCREEN_Y;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SCREEN_W = getResources().getDisplayMetrics().widthPixels;
		SCREEN_Y = getResources().getDisplayMetrics().heightPixels;
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 初始化公共按钮
	 * 
	 * @param context
	 */
	public void publicBtn(Context context) {
		// Both ids must exist in the current layout; if findViewById returns null, the
		// setOnClickListener calls below throw.
		ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
		ImageView iv_user_find = (ImageView) findViewById(R.id.iv_user_find);
		iv_return.setOnClickListener(new Onclick(context));
		iv_user_find.setOnClickListener(new Onclick(context));
	}

	/**
	 * Inner, not static, so finish and startActivityForResult act on whichever activity created
	 * the listener; the stored context is only used to build the Intent.
	 */
	class Onclick implements View.OnClickListener {

		private Context context;

		private Onclick(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			case R.id.iv_user_find:
				Intent intent = new Intent(context, TitleFindBtn.class);
				// The find screen is opened for a result with request code 23, which an
				// onActivityResult override in the subclass can match.
				startActivityForResult(intent, 23);
				break;
			}

		}

	}

	/**
	 * Declared abstract but not called from this class; each subclass decides when to call it, as
	 * FenXiangDialog does right after setContentView.
	 */
	public abstract void findViews();

	public abstract void initViews();

	private ImageView home_img, competition_img, game_img, shopingcar_img, persion_center_img;
	private TextView home_text, competition_text, game_text, shopingcar_text, persion_center_text;

	/**
	 * Caches the bottom-bar views so that changeHomeButton can restyle them; calling
	 * changeHomeButton before this throws on the null fields.
	 */
	public void init()
	{
		home_img = (ImageView) findViewById(R.id.home_img);
		competition_img = (ImageView) findViewById(R.id.competition_img);
		game_img = (ImageView) findViewById(R.id.game_img);
		shopingcar_img = (ImageView) findViewById(R.id.shopingcar_img);
		persion_center_img = (ImageView) findViewById(R.id.persion_center_img);

		home_text = (TextView) findViewById(R.id.home_text);
		competition_text = (TextView) findViewById(R.id.competition_text);
		game_text = (TextView) findViewById(R.id.game_text);
		shopingcar_text = (TextView) findViewById(R.id.shopingcar_text);
		persion_center_text = (TextView) findViewById(R.id.persion_center_text);
	}

	/**
	 * Resets all five bar icons and labels, then highlights one pair. The game icon is reset to
	 * imgChangeRes, not to a fixed drawable. The passed img and txt are styled last, so if img is
	 * the game icon, imgRes replaces imgChangeRes.
	 */
	public void changeHomeButton(ImageView img, int imgRes, int imgChangeRes, TextView txt)
	{
		home_img.setBackgroundResource(R.drawable.home_page_bottom_img_17);
		competition_img.setBackgroundResource(R.drawable.home_page_bottom_img_18);
		game_img.setBackgroundResource(imgChangeRes);
		shopingcar_img.setBackgroundResource(R.drawable.home_page_bottom_img_20);
		persion_center_img.setBackgroundResource(R.drawable.home_page_bottom_img_21);
		// Grey 0x666666 marks an unselected label; the selected one is set to rgb(255, 66, 66)
		// below.
		home_text.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		competition_text.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		game_text.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		shopingcar_text.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		persion_center_text.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		img.setBackgroundResource(imgRes);
		txt.setTextColor(Color.rgb(255, 66, 66));

	}

	/**
	 * The carousel adapter gets a new, empty list, so the ViewFlow shows no pages until items are
	 * added to list_img.
	 */
	public void initGuangGao()
	{
		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
		circleFlowIndicator_img = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		list_img = new ArrayList<HashMap<String, Object>>();
		viewFlow.setAdapter(new Adapter_ViewFlow_Img(list_img, this), 0);
		viewFlow.setFlowIndicator(circleFlowIndicator_img);

		ArrayList<HashMap<String, Object>> list_grid = new ArrayList<HashMap<String, Object>>();
		int[] bit = { R.id.sygridview };

		for (int i = 0; i < bit.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("gridview", bit[i]);
			list_grid.add(map);
		}
	}

	/**
	 * Each map in the list must hold an Integer drawable id under the key "img"; getView unboxes
	 * it, so a missing key throws.
	 */
	class Adapter_ViewFlow_Img extends BaseAdapter
	{
		Context context;
		ArrayList<HashMap<String, Object>> list;
		LayoutInflater inflater;

		public Adapter_ViewFlow_Img(ArrayList<HashMap<String, Object>> list, Context context)
		{
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView img;
			// A recycled row keeps its ImageView in the tag, which avoids a second findViewById.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.shouyeflowbg_item, null);
				img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(img);
			} else
				img = (ImageView) convertView.getTag();
			img.setBackgroundResource((Integer) list.get(position).get("img"));
			return convertView;
		}
	}
}
