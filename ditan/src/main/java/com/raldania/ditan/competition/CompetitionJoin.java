/*
 * Lets the user enter a title, a description and photos for a competition level, then upload them
 * together. initViews reads the CompetitionLevel from the "level" intent extra and the shared
 * bitmap, database and HTTP helpers. Picking photos opens ImageChooser for a result; on return the
 * selection is reloaded from the shared database as ImageItem rows and drawn as thumbnails.
 * Tapping a thumbnail opens PhotosDetailActivity, which also reloads on return. Submitting needs
 * the agreement button checked and a confirmation dialog, then uploads compressed copies of the
 * photos; handler gets the reply and closes the screen.
 */
package com.raldania.ditan.competition;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.CompetitionLevel;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.util.BitmapTools;
import com.raldania.ditan.util.ImageViewFactory;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.imagechoose.ImageChooser;
import com.raldania.ditan.view.imagechoose.ImageItem;
import com.raldania.ditan.view.imagechoose.PhotosDetailActivity;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 参赛
 */
public class CompetitionJoin extends BaseActivity {
	/**
	 * Created anew on each submit tap; the confirm and cancel cases later dismiss this same
	 * instance.
	 */
	private static Dialog dialog;
	private ImageView btn_touxiang;
	private Button com_ok;
	private Button btn_fabu;
	private Button btn_quxiao;
	private LinearLayout chuantupiananniu;
	/**
	 * Request codes that onActivityResult uses to tell a chooser return from a detail-view return.
	 */
	private int IMAGE_PICK = 1000;
	private int IMAGE_LOOK = 999;
	/**
	 * The current photo selection, reloaded from the database after each return; it stays null
	 * until the first return.
	 */
	private List<ImageItem> uris;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	private FinalDb finalDb;
	private CompetitionLevel level;
	private EditText title, content;
	private RadioButton rb_1, rb_2;

	/**
	 * Receives the upload result. Message what 0 carries a map in obj. Success and failure both
	 * finish the screen, while a null obj only dismisses the loading dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LoadingDialog.newInstance().dismiss();
				Log.e("提交参赛作品返回", msg.obj + "");
				if (msg.obj != null) {
					// Only the value "success" under the "result" key counts as success; anything
					// else is treated as failure.
					if ("success".equals(((HashMap) msg.obj).get("result"))) {
						StringUtil.toast(getApplicationContext(), "提交成功");
						finish();
					} else {
						StringUtil.toast(getApplicationContext(), "提交失败");
						finish();
					}
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competition_join);
		findViews();
		initViews();
		// Runs after findViews because it needs the title field.
		CloseKeyBoard();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_touxiang:// 添加图片按钮
			// External storage must be mounted before the chooser opens; otherwise only a toast is
			// shown.
			String sdString = Environment.getExternalStorageState();
			if (!sdString.equals(Environment.MEDIA_MOUNTED)) {
				StringUtil.toast(getApplicationContext(), "请插入SD卡!");
			} else {
				Intent intent = new Intent(CompetitionJoin.this,
						ImageChooser.class);
				startActivityForResult(intent, IMAGE_PICK);
			}
			break;
		case R.id.com_ok:// 提交
			// rb_1 serves as acceptance of the agreement; if it is unchecked, only a toast is
			// shown.
			if (rb_1.isChecked()) {
				dialog = new Dialog(CompetitionJoin.this);
				dialog.show();
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setContentView(R.layout.competiton_join_dialog);
				btn_fabu = (Button) window.findViewById(R.id.btn_fabu);
				btn_quxiao = (Button) window.findViewById(R.id.btn_quxiao);
				// The dialog buttons route back to this onClick, which is why the btn_fabu and
				// btn_quxiao cases exist.
				btn_fabu.setOnClickListener(this);
				btn_quxiao.setOnClickListener(this);
			} else {
				StringUtil.toast(getApplicationContext(), "请查看参赛协议");
			}
			break;
		case R.id.btn_fabu:// 发布
			// With no user id the login screen opens and the dialog stays up.
			if (MyApplication.getInstance().getUserInfo().get("id") == null) {
				Intent intent = new Intent(getApplicationContext(),
						UserLoginActivity.class);
				startActivity(intent);
			} else {
				// The dialog closes before validation, so a failed check leaves the user on the
				// form. With no network nothing further happens.
				dialog.dismiss();
				if (NetworkUtil.isNetworkConnected(this)) {
					HashMap<String, String> fields = new HashMap<String, String>();
					fields.put("userId", MyApplication.getInstance()
							.getUserInfo().get("id"));
					fields.put("compId", level.getId());
					HashMap<String, File> files = new HashMap<String, File>();
					if (title.getText().toString().equals("")) {
						StringUtil.toast(getApplicationContext(), "请输入参赛标题");
					} else if (content.getText().toString().equals("")) {
						StringUtil.toast(getApplicationContext(), "请输入参赛描述");
					} else {
						// At least one photo is required.
						if (uris == null || uris.size() <= 0) {
							StringUtil.toast(getApplicationContext(), "请提交参赛照片");
						} else {
							// Each photo is decoded with factor 2, compressed and written to a
							// temporary .jpg named after the original file. Its key is numbered
							// from 1, so three photos become image1, image2 and image3.
							for (int i = 0; i < uris.size(); i++) {
								File file = new File(uris.get(i)
										.getImagePath());
								Bitmap bitmap = BitmapTools
										.compressImage(BitmapTools
												.getBitmapImage(uris.get(i)
														.getImagePath(),2));
								Log.e("bitmap", bitmap + "");
								File filesTemp = BitmapTools.convertToFile(
										bitmap, file.getName(), ".jpg");
								files.put("image" + (i + 1), filesTemp);
							}
							fields.put("title", title.getText().toString());
							fields.put("content", content.getText()
									.toString());
							// The loading dialog stays open until handler dismisses it on the
							// reply.
							LoadingDialog.newInstance().show(this, "正在提交中");
							finalHttp
									.uploadMap(
											"http://203.0.113.5/dt/service?action=submitOpus",
											fields, files, handler);
							Log.e("参赛提交:", files + "..." + fields);
						}
					}
				}
			}
			break;
		case R.id.btn_quxiao:// dialog取消
			dialog.dismiss();
			break;
		}
	}

	@Override
	public void findViews() {
		btn_touxiang = (ImageView) findViewById(R.id.btn_touxiang);
		com_ok = (Button) findViewById(R.id.com_ok);
		chuantupiananniu = (LinearLayout) findViewById(R.id.chuantupiananniu);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
	}

	@Override
	public void initViews() {
		// level supplies compId for the upload, so the starting intent must carry it.
		level = (CompetitionLevel) getIntent().getSerializableExtra("level");
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		finalDb = MyApplication.getInstance().getFinalDb();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		// SCREEN_W sets the thumbnail size in displayImage.
		SCREEN_W = getResources().getDisplayMetrics().widthPixels;
		SCREEN_Y = getResources().getDisplayMetrics().heightPixels;
		btn_touxiang.setOnClickListener(this);
		com_ok.setOnClickListener(this);
	}

	/*
	 * 从相册中选择图片
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IMAGE_PICK) {
			// The selection comes from the shared database, not from the result intent; an empty
			// list clears the thumbnails.
			uris = finalDb.findAll(ImageItem.class);
			if (uris != null && uris.size() >= 1) {
				displayImage();
			} else {
				chuantupiananniu.removeAllViews();
			}
		} else if (requestCode == IMAGE_LOOK) {
			// The list is reloaded after the detail view returns and redrawn; an empty list leaves
			// no thumbnails.
			uris = finalDb.findAll(ImageItem.class);
			displayImage();
		}
	}

	/**
	 * 显示被选中的图片到界面
	 */
	private void displayImage() {
		// Clears the old thumbnails first so repeated calls do not add duplicates.
		chuantupiananniu.removeAllViews();
		for (int i = 0; i < uris.size(); i++) {
			final ImageView child;
			ImageItem imageItem = uris.get(i);
			// Decodes the thumbnail at 220 by 200 and falls back to the full image path when that
			// yields null.
			Bitmap newBitmap = BitmapTools.decodeSampledBitmapFromResource(
					imageItem.getThumbnailPath(), 220, 200);
			if (newBitmap == null) {
				newBitmap = BitmapTools.decodeSampledBitmapFromResource(
						imageItem.getImagePath(), 220, 200);
			}
			// Width and height are (SCREEN_W - 50) / 3, so a 1080-pixel-wide screen gives
			// 343-pixel squares.
			child = ImageViewFactory.createImageView(this,
					(SCREEN_W - 50) / 3, (SCREEN_W - 50) / 3, 10, 0);
			child.setImageBitmap(newBitmap);
			// The view id is the list index, which the click listener passes on as the "selected"
			// position.
			child.setId(i);
			child.setBackgroundColor(Color.WHITE);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CompetitionJoin.this,
							PhotosDetailActivity.class);
					intent.putExtra("selected", child.getId());
					// The full list goes along with the selected index, and the result comes back
					// under IMAGE_LOOK.
					intent.putExtra("allImages", (ArrayList) uris);
					startActivityForResult(intent, IMAGE_LOOK);
				}
			});
			chuantupiananniu.addView(child);
		}
	}

	public void CloseKeyBoard() {
		title.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
	}
}
