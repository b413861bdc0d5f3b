/*
 * Shows a grid of image cells for adding a picture to a competition entry. onCreate sets the
 * layout, and findViews binds the grid and attaches an AviGridAdapter. The adapter serves a fixed
 * array of drawable ids, whose first entry differs from the rest, and draws each one as a cell
 * background. The click handler and initViews are empty, so the grid is display-only here.
 */
package com.raldania.ditan.competition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.BaseActivity;

public class CompetitionAddAvi extends BaseActivity {
	private GridView gv_avi_have;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competition_add_avi);
		findViews();
		initViews();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void findViews() {
		gv_avi_have = (GridView) findViewById(R.id.gv_avi_have);
		// The adapter is attached in findViews, so the grid has its data before initViews and
		// publicBtn run.
		gv_avi_have.setAdapter(new AviGridAdapter(this));
	}

	@Override
	public void initViews() {
		
	}
	class AviGridAdapter extends BaseAdapter{
		/**
		 * Nine drawable ids, one per grid cell: the first is a different image and the other eight
		 * repeat the same one.
		 */
		private int img[] = {R.drawable.add_avi_img_05,R.drawable.add_avi_img_03,R.drawable.add_avi_img_03,R.drawable.add_avi_img_03,R.drawable.add_avi_img_03,R.drawable.add_avi_img_03,R.drawable.add_avi_img_03,R.drawable.add_avi_img_03,R.drawable.add_avi_img_03};
		private Context context;
		
		
		public AviGridAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// The cell count equals the array length, nine here.
			return img.length;
		}

		@Override
		public Object getItem(int position) {
			return img[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh item view is inflated on every call without reusing convertView, so each
			// cell gets its own view.
			View view = LayoutInflater.from(context).inflate(R.layout.competition_add_avi_item, null);
			ImageView gv_img = (ImageView) view.findViewById(R.id.gv_img);
			// The drawable is set as the ImageView background, not as its image source.
			gv_img.setBackgroundResource(img[position]);
			return view;
		}
		
	}

}
