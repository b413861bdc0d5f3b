/*
 * Plain SeekBar subclass with only a context constructor, adding no behaviour.
 */
package com.raldania.ditan.view;

import android.content.Context;
import android.widget.SeekBar;

/**
 * 自定义seekBar
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

}
