/*
 * Holds a list row's text and image view references, so recycled rows skip repeated lookups.
 */
package com.raldania.ditan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView ViewHolder
 */
class ViewHolder {
	TextView tv_message_info, tv_message_date, tv_message_share,
			tv_message_praise;
	ImageView iv_message_img;
	ImageView image;
}
