/*
 * Shows a full-screen gallery of images passed in the launching intent, with a row of dots
 * tracking the current one and a title-bar action that deletes it. onCreate's order matters: init
 * sets the layout before views are looked up, getData fills allImages and selectedPosition before
 * addCircle builds one dot per image, and the gallery is set up last so setSelection jumps to the
 * passed position. selectedPosition is shared: the selection listener updates it, and delete uses
 * it to remove the FinalDb row, the list entry and the matching dot. The back icon, the back key
 * and deleting the last image all finish with RESULT_OK.
 */
package com.raldania.ditan.view.imagechoose;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.util.DialogTools;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PhotosGallery;
import com.raldania.ditan.view.PhotosImageView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.List;

public class PhotosDetailActivity extends Activity implements View.OnClickListener {

	// 画廊对象
	private PhotosGallery mGallery;
	// 画廊适配器
	private PhotosGalleryAdapter mAdapter;
	// 屏幕的宽高
	private int SCREEN_WIDTH;
	private int SCREEN_HEIGHT;
	// 所有图片
	private List<ImageItem> allImages;
	// 当前选中的图片所在的位置
	private int selectedPosition;
	private LinearLayout ll_head_circle;
	private ImageView title_paizhao;
	private TextView title_content;
	private ImageView back;

	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	
	private FinalDb finalDb;
	  private DialogTools dialogTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		getData();
		findViewById();
		addCircle(selectedPosition, ll_head_circle);
		setListener();
		initGallery();

	}

	private void init() {
		// The screen size is read before the adapter exists because getScale and each gallery cell
		// use it.
		SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
		SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;
		setContentView(R.layout.activity_photo);
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalDb = MyApplication.getInstance().getFinalDb();
	}

	private void getData() {
		Bundle b = this.getIntent().getExtras();
		// Without extras only a toast is shown.
		if (b == null) {
			Toast.makeText(this, "没有图片数据！", Toast.LENGTH_LONG).show();
		} else {
			// Expects a serializable ImageItem list under "allImages" and a start index under
			// "selected", which Bundle.getInt reads as 0 when absent.
			allImages = (List<ImageItem>) b.getSerializable("allImages");
			selectedPosition = b.getInt("selected");
			System.out.println("selected:" + selectedPosition);
		}
	}

	/**
	 * Every dot uses the same drawable; only the dot at index gets the selected state, so the
	 * drawable's selected look marks the current image.
	 */
	private void addCircle(int index, ViewGroup heads) {
		for (int i = 0; i < allImages.size(); i++) {
			LinearLayout.LayoutParams mLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mLP.setMargins(3, 3, 3, 3);
			ImageView mImageView = new ImageView(this);
			mImageView.setLayoutParams(mLP);
			Drawable bg = getResources().getDrawable(
					R.drawable.circle_selected_adv);
			mImageView.setImageDrawable(bg);
			if (i == index) {
				mImageView.setSelected(true);
			}
			heads.addView(mImageView);
		}
	}

	/**
	 * This no-argument helper is an overload; the calls inside pass an id, so they resolve to
	 * Activity.findViewById(int).
	 */
	private void findViewById() {
                back = (ImageView) findViewById(R.id.back);
                title_content = (TextView) findViewById(R.id.title_content);
                title_paizhao = (ImageView) findViewById(R.id.title_paizhao);
                title_content.setText("查看图片");
		mGallery = (PhotosGallery) findViewById(R.id.photosdetail_gallery);
		ll_head_circle = (LinearLayout) findViewById(R.id.ll_head_circle);

	}

	private void setListener() {
            back.setOnClickListener(this);
            title_paizhao.setOnClickListener(this);
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is stored so delete acts on the image on screen, then only the
				// matching dot is marked selected.
				selectedPosition = position;
				for (int i = 0; i < ll_head_circle.getChildCount(); i++) {
					if (i == position) {
						ll_head_circle.getChildAt(i).setSelected(true);
					} else {
						ll_head_circle.getChildAt(i).setSelected(false);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}



	/**
	 * 初始化画廊
	 */
	private void initGallery() {
		mAdapter = new PhotosGalleryAdapter(this);
		mGallery.setHorizontalFadingEdgeEnabled(false);
		mGallery.setVerticalFadingEdgeEnabled(false);
		mGallery.setAdapter(mAdapter);
		mGallery.setSelection(selectedPosition);
	}

	/**
	 * android中gallery一屏只能显示一个item通过这个方法计算一个Bitmap应该放大的比例
	 * 
	 * @param bitmap
	 *            要计算的图片
	 * @return 缩放比例
	 */
	private float getScale(Bitmap bitmap) {

		// Uses the smaller of the two ratios so the whole bitmap fits; a 2000x1500 bitmap on a
		// 1080x1920 screen gets min(0.54, 1.28) = 0.54, and small bitmaps get a ratio above 1 and
		// are enlarged.
		float scaleW = (float) SCREEN_WIDTH / bitmap.getWidth();

		float scaleHeight = (float) SCREEN_HEIGHT / bitmap.getHeight();

		return Math.min(scaleW, scaleHeight);
	}

	// ==========================================================================
	// inner class
	// ==========================================================================
	public class PhotosGalleryAdapter extends BaseAdapter {

		private Context mContext;

		PhotosGalleryAdapter(Context context) {
			this.mContext = context;

		}

		@Override
		public int getCount() {
			return allImages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ImageItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			PhotosImageView imageView = null;
			// A new view is sized to the full screen, and recycled views are reused as they are.
			if (convertView == null) {
				imageView = new PhotosImageView(mContext);
				imageView.setLayoutParams(new Gallery.LayoutParams(SCREEN_WIDTH,
						SCREEN_HEIGHT));
				imageView.setBackgroundColor(Color.TRANSPARENT);
				convertView = imageView;

			} else {
				imageView = (PhotosImageView) convertView;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A 4000x3000 file decodes at 2000x1500, and getScale on a 1080x1920 screen then gives
			// a 1080x810 bitmap.
			options.inSampleSize = 2; // width，hight设为原来的二分之一
			Bitmap bitmap = BitmapFactory.decodeFile(
					allImages.get(position).getImagePath(), options);
			// When decoding fails, the view is returned without a new bitmap.
			if(null!=bitmap){
			float smallScale = getScale(bitmap);
			int smallBmpWidth = (int) (bitmap.getWidth() * smallScale);
			int smallBmpHeight = (int) (bitmap.getHeight() * smallScale);
			Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, smallBmpWidth,
					smallBmpHeight, true);
			imageView.setImageWidth(smallBmpWidth);
			imageView.setImageHeight(smallBmpHeight);
			imageView.setImageBitmap(smallBitmap);
			}
			return convertView;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		    
		    setResult(RESULT_OK, null);
		    finish();
		    break;
		case R.id.title_paizhao:
		    // The dialog gets this activity as its click listener, so its confirm button arrives
		    // in the btn_ok case below.
		    dialogTools = new DialogTools(this);
                    dialogTools.showDialogConfirm("确定删除？","确定", this);
		    
		    break;
                case R.id.btn_ok:
                    dialogTools.dismiss();
                    // An empty list stops here before any index is used.
                    if (allImages.size() == 0) {
                    StringUtil.toast(this, "已经没有图片可删!");
                        return;
                    }
                    // 删除数据库中相应的值
                    finalDb.deleteById(ImageItem.class, allImages.get(selectedPosition).getId());
                    allImages.remove(selectedPosition);
                    mAdapter.notifyDataSetChanged();
                    ll_head_circle.removeViewAt(selectedPosition);
                    
                    // If the last image was removed, the new last dot is highlighted; for example,
                    // deleting position 2 of 3 leaves size 2, so dot 1 is selected. Otherwise the
                    // dot at the same index, now the following image, is selected, and an empty
                    // list finishes the activity.
                    if (allImages.size() != 0) {
                        if (selectedPosition == allImages.size() ) {
                            ll_head_circle.getChildAt(selectedPosition - 1).setSelected(true);
                        } else {
                            ll_head_circle.getChildAt(selectedPosition).setSelected(true);
                        }
                    } else {
                        setResult(RESULT_OK, null);
                        finish();
                    }
                    break;
		default:
			break;
		}
		
	}

        @Override
        public void onBackPressed() {
            // The result is set before super.onBackPressed, which finishes the activity.
            setResult(RESULT_OK, null);
            super.onBackPressed();
            finish();
        }

    
}
