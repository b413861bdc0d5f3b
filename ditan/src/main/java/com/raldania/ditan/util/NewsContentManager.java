/*
 * Turns an article body into views. parse cuts the string at each regex match, keeping the text
 * between matches as "text" entries and pairing the i-th match with the i-th name in imageStrArray
 * as an "image" entry. showContent then walks that list in order and appends one TextView or
 * ImageView per entry to a parent layout. Each map holds one key, so the output list alternates
 * text and images in reading order.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.dalvatra.FinalBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 *类作用描述 处理解析新闻资讯的内容相关
 */

public class NewsContentManager {

	/**
	 * 
	 * <br/>方法描述  解析后台传过来的内容
	 * @param contentStr 内容字符串
	 * @param regex 正则表达式字符串
	 * @param imageStrArray 图片字符串数组
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> parse(String contentStr,String regex,String[] imageStrArray){
		ArrayList<HashMap<String, String>> data=new ArrayList<HashMap<String,String>>();

		// Example: contentStr "ab<img>cd", regex "<img>" and images [x] give a match at 2..7, so
		// the text "ab", then the image x, then the remaining "cd" after the loop.
		Pattern pattern=Pattern.compile(regex);
		Matcher matcher=pattern.matcher(contentStr);
		HashMap<String, String> map=null;
		int end=0;
		int i=0;
		while (matcher.find()) {
			//因为下标为0的值应该是图片  放第一位为图片 如果有字符串就截取对应字符串
			int start=matcher.start();
			String substring = null;
			// A match at position 0 has no text before it, so only the image entry is added.
			if (start==0) {
				//如果是起始的地方就不执行截取
				String text = null;
				map=new HashMap<String, String>();
				// Matches beyond the array's length add no image entry.
				if (imageStrArray.length>i) {
					text=imageStrArray[i];
					map.put("image", text);
					data.add(map);
				}
			}else {
				// This is the text from the previous match's end to this match's start; the
				// matched text itself is dropped. Two adjacent matches not at position 0 add an
				// empty text entry.
				substring = contentStr.substring(end, start);
				map=new HashMap<String, String>();
				map.put("text", substring);
				data.add(map);
				
				String text=null;
				if (imageStrArray.length>i) {
					map=new HashMap<String, String>();
					text=imageStrArray[i];
					map.put("image", text);
					data.add(map);
				}
			}
			end=matcher.end();
			
			//循环执行
			i++;
		}
		// The text after the last match; with no match at all, the whole string becomes one text
		// entry, and an empty string yields an empty list.
		if (contentStr.length()>end) {
			//获取剩下的字符串
			String text = contentStr.substring(end, contentStr.length());
			map=new HashMap<String, String>();
			map.put("text", text);
			data.add(map);
			
		}
		
		return data;
	}
	
	/**
	 * 
		 * 方法描述
		 * @param context
		 * @param parentLinearLayout 显示内容的父布局
		 * @param data 数据集合
	 */
	public static void showContent(Context context , LinearLayout parentLinearLayout,List<HashMap<String, String>> data,FinalBitmap finalBitmap){
		
		// Each missing argument is logged and the method returns without adding any view.
		if (context == null) {
			Log.e("showContent", "context is NULL");
			return;
		}
		if (parentLinearLayout == null) {
			Log.e("showContent", "layout is NULL");
			return;
		}
		if (data == null || data.isEmpty()) {
			Log.e("showContent", "data is NULL or data has no Elements");
			return;
		}
		if (finalBitmap == null) {
			Log.e("showContent", "finalBitmap is NULL");
			return;
		}
	
		
		// Views are appended in list order, and the parent is not cleared first, so calling this
		// twice shows the content twice.
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, String> map = data.get(i);
			Set<Map.Entry<String, String>> entrySet = map.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				if ("text".equals(entry.getKey())) {
					String text = entry.getValue();
					//先去掉多余的字段p标签
					text = text.replace("<p>", "");
					text = text.replace("</p>", "");
					TextView textView = new TextView(context);
					LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(params);
					//转成Html文本
					Spanned fromHtml = Html.fromHtml(text);
					textView.setText(fromHtml);
					//设置超链接、可点击跳转的
					textView.setMovementMethod(LinkMovementMethod.getInstance());
					parentLinearLayout.addView(textView);
				}else{
					if ("image".equals(entry.getKey())) {
						String image = entry.getValue();
						// The image is SCREEN_W-20 wide and three quarters of that high, so
						// SCREEN_W 720 gives 700 by 525. The same size goes to display, and the
						// entry's value is appended to a fixed server base path.
						ImageView imageView = ImageViewFactory.createImageView(context, BaseActivity.SCREEN_W-20,  (BaseActivity.SCREEN_W-20)*3/4, 0, 10, 0, 10);
						finalBitmap.display(imageView, "http://203.0.113.10/dt/"+image, BaseActivity.SCREEN_W-20,  (BaseActivity.SCREEN_W-20)*3/4);
						parentLinearLayout.addView(imageView);
					}
				}
			}
		}
		
		
	}

}
