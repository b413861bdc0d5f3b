/*
 * Inflates a layout with two buttons, and tapping either one clears the given container and adds
 * the view passed to the constructor. consumeTopInfoPager must be called before any tap: it
 * inflates the layout, scrolls it to the top and attaches this listener.
 */
package com.raldania.ditan.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.raldania.ditan.R;

public class ConsumeTopInfo extends View implements View.OnClickListener{
	private Context context;
	private LinearLayout layout;
	private View view;
	private Button btn_month_top,btn_consume_top;
	private View consumeTopInfo;

	public ConsumeTopInfo(Context context,LinearLayout layout,View view) {
		super(context);
		this.context=context;
		this.layout=layout;
		this.view=view;
	}
	
	public View consumeTopInfoPager(){
		consumeTopInfo=LayoutInflater.from(context).inflate(R.layout.consume_top_info, null);

		btn_month_top= (Button)consumeTopInfo.findViewById(R.id.btn_month_top);
		btn_consume_top= (Button)consumeTopInfo.findViewById(R.id.btn_consume_top);
		ScrollView sc_context=(ScrollView)consumeTopInfo.findViewById(R.id.sc_context);
		sc_context.smoothScrollTo(0, 0);
		btn_month_top.setOnClickListener(this);
		btn_consume_top.setOnClickListener(this);
		return consumeTopInfo;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_month_top://月排行
			// Both buttons do the same swap; adding a view that already has another parent throws
			// IllegalStateException.
			layout.removeAllViews();
			layout.addView(view);
			break;
		case R.id.btn_consume_top://消费排行
			layout.removeAllViews();
			layout.addView(view);			
			break;
		}
	}
}
