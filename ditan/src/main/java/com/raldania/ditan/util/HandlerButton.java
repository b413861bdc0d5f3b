/*
 * Keeps a group of tab-like views in a single-selection state. The clicked view is marked selected
 * and given the selected color, and is usually disabled so it can't be clicked again; every other
 * view is deselected, re-enabled and given the unselected color. Colors are either passed per call
 * or stored by setSelectedAndUnselectedColor, which must be called before the overloads that read
 * the fields. Views are compared by identity, not with equals.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;

import java.util.List;

/**
 * 
 *类作用描述 处理button 的点击，处理button 和 layout
 */
public class HandlerButton {

	private Context context;
	/**
	 * Both stay 0 until setSelectedAndUnselectedColor is called. Every handleButton overload
	 * except the four-argument one reads them, and so does handleButton2.
	 */
	private int selectedColor;
	private int unselectedColor;
	
	public HandlerButton(Context context){
		this.context = context;
	}
	
	public void setSelectedAndUnselectedColor(int selectedColor , int unselectedColor){
		this.selectedColor = selectedColor;
		this.unselectedColor = unselectedColor;
	}
	
	/**
	 * 处理多个button的点击事件
	 * <br/>方法描述
	 * @param clickButton 点击的button
	 * @param mButtons 记录下所有button 的集合
	 * @param selectedColor 被点击后的颜色
	 * @param unselectedColor 未选择的颜色
	 */
	public void handleButton(TextView clickButton , List<TextView> mButtons , int selectedColor , int unselectedColor){
		
		TextView tv = clickButton;
		// Disabling the clicked view blocks repeat clicks until another view in the group is
		// chosen, whose call re-enables it in the loop.
		tv.setSelected(true);
		tv.setEnabled(false);
		tv.setTextColor(selectedColor);
		for (TextView mButton : mButtons) {
			if (mButton != tv) {
				mButton.setSelected(false);
				mButton.setEnabled(true);
				mButton.setTextColor(unselectedColor);
			}
		}
	}
	
	/**
	 * Same as the overload above, but it uses the stored colors.
	 */
	public void handleButton(TextView clickButton , List<TextView> mButtons){
		
		TextView tv = clickButton;
		tv.setSelected(true);
		tv.setEnabled(false);
		tv.setTextColor(selectedColor);
		for (TextView mButton : mButtons) {
			if (mButton != tv) {
				mButton.setSelected(false);
				mButton.setEnabled(true);
				mButton.setTextColor(unselectedColor);
			}
		}
	}
	
	/**
	 * 处理多个textView 和 相对应的layout，进行点击状态更改
	 * <br/>方法描述
	 * @param clickTextView 点击的TextView
	 * @param linearLayout 点击的Layout
	 * @param mTextViews  记录下所有TextView的集合
	 * @param mLayouts 记录下所有Layout的集合
	 */
	public void handleButton(TextView clickTextView , LinearLayout linearLayout , List<TextView> mTextViews , List<LinearLayout> mLayouts){
		
		TextView tv = clickTextView;
		tv.setSelected(true);
		tv.setEnabled(false);
		linearLayout.setSelected(true);
		linearLayout.setEnabled(false);
		tv.setTextColor(selectedColor);
		// The loop runs over mLayouts' size and reads mTextViews at the same index, so the two
		// lists must be paired by position and mTextViews must be at least as long, or get throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < mLayouts.size(); i++) {
			TextView mTextView = mTextViews.get(i);
			if (mTextView != tv) {
				mTextView.setSelected(false);
				mTextView.setEnabled(true);
				mTextView.setTextColor(unselectedColor);
			}
			LinearLayout mLayout = mLayouts.get(i);
			if (mLayout != linearLayout) {
				mLayout.setSelected(false);
				mLayout.setEnabled(true);
			}
		}
	}
	
	/**
	 * 处理多个有子view的父linearlayout，进行点击状态更改
	 * <br/>方法描述
	 * @param clickLayout
	 * @param mLayouts
	 */
	public void handleButton(LinearLayout clickLayout , List<LinearLayout> mLayouts){
		
		for (int i = 0;i<mLayouts.size();i++) {
			LinearLayout mLayout = mLayouts.get(i);
			if (clickLayout == mLayout) {
				// An ll_price layout stays enabled while selected, so clicks on it keep arriving;
				// any other clicked layout is disabled.
				if (clickLayout.getId() == R.id.ll_price) {
					mLayout.setEnabled(true);
				}else {
					// 排除价格第一次为选择状态
					mLayout.setEnabled(false);
				}
				for (int j = 0; j < mLayout.getChildCount(); j++) {
					// Every child must be a TextView or the cast throws ClassCastException. Only
					// the children are marked selected, not the layout itself.
					TextView textView = (TextView) mLayout.getChildAt(j);
					textView.setSelected(true);
					textView.setTextColor(selectedColor);
				}
			} else {
				mLayout.setEnabled(true);
				for (int j = 0; j < mLayout.getChildCount(); j++) {
					TextView textView = (TextView) mLayout.getChildAt(j);
					textView.setSelected(false);
					textView.setTextColor(unselectedColor);
				}
			}
		}
	}
	
	
	
	/**
	 * 处理多个有子view的父linearlayout，进行点击状态更改
	 * @param clickLayout
	 * @param mLayouts
	 */
	public void handleButton2(LinearLayout clickLayout , List<LinearLayout> mLayouts){
		
		// Unlike handleButton(LinearLayout, List), this never changes the clicked layout's enabled
		// state, so it stays clickable if it was enabled before.
		for (int i = 0;i<mLayouts.size();i++) {
			LinearLayout mLayout = mLayouts.get(i);
			if (clickLayout == mLayout) {
				for (int j = 0; j < mLayout.getChildCount(); j++) {
					TextView textView = (TextView) mLayout.getChildAt(j);
					textView.setSelected(true);
					textView.setTextColor(selectedColor);
				}
			} else {
				mLayout.setEnabled(true);
				for (int j = 0; j < mLayout.getChildCount(); j++) {
					TextView textView = (TextView) mLayout.getChildAt(j);
					textView.setSelected(false);
					textView.setTextColor(unselectedColor);
				}
			}
		}
	}
	
	/**
	 * 获取对应view在集合中的位置
	 * <br/>方法描述
	 * @param v 想要查询的View
	 * @param mButtons 循环的view集合
	 * @return 位置
	 */
	public int getIndex(TextView v ,List<TextView> mButtons){
		// Returns 0 when v is not in the list, so a missing view looks the same as the first one:
		// for [a, b, c], b gives 1 and an absent d gives 0.
		int j = 0;
		for (int i = 0; i < mButtons.size(); i++) {
			TextView tv = mButtons.get(i);
			if (v == tv) {
				j = i;
				break;
			}
		}
		return j;
	}
}
