/*
 * Lets the signed-in user edit nickname, sex, telephone and avatar, then sends them as one
 * multipart upload. setViews fills the form from the user info cached in MyApplication. The avatar
 * dialog's two buttons start either the camera, which writes into a new MediaStore entry, or a
 * gallery pick that chains into a crop. onActivityResult turns each result into a preview and
 * headFile, and the ok click posts the fields plus headFile when one is set. On a success reply,
 * every key of the returned data is saved back into MyApplication and the screen closes.
 */
package com.raldania.ditan.perCenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.BitmapTools;
import com.raldania.ditan.util.DialogTools;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.view.RoundImageView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人中心-个人信息界面
 */
public class PerCenterPersionInfo extends BaseActivity implements DialogTools.CallBack {
	/*
	 * 请求标识
	 */
	private static final int REQUESTTOLOCATION = 1000;
	private static final int IMAGE_CHOOSER = 1001;
	/**
	 * 图片标识
	 */
	private static int IMAGE_CAMERA = 1;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult: camera
	 * 1, gallery pick 2, crop 3.
	 */
	private static int IMAGE_PICK = 2;
	private static int IMAGE_CROP = 3;
	/**
	 * view
	 */
	// 头像
	private RoundImageView user_title_img;
	// 男性
	private RadioButton rb_male;
	// 女性
	private RadioButton rb_female;
	private RadioGroup rg_group;
	// 顶部标题
	private TextView top_name;
	// 名字
	private EditText name;
	// 电话
	private EditText telephone;
	// 提交按钮
	private Button ok;
	private List<String> uris;
	private int screenW, sreenY;
	private FinalHttp finalHttp;
	/**
	 * New avatar to upload. It stays null until a camera or crop result sets it, and while it is
	 * null the ok click sends an empty file map.
	 */
	private File headFile;
	private DialogTools dialogTools;
	private FinalBitmap finalBitmap;
	/**
	 * Read from the launching Intent's "image" extra; here it is only logged.
	 */
	private String image;

	public PerCenterPersionInfo() {
		uris = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_center_persion_info);
		findViews();
		initViews();
		// Runs after findViews because it clears focus from the name field and hides the keyboard
		// through that field's window token.
		CloseKeyBoard();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_title_img:
			// 变换头像
			dialogTools.showDialogCamera();
			dialogTools.setListener(this);
			break;
		case R.id.ok:

			HashMap<String, String> fields = new HashMap<String, String>();
			// Prefixing with an empty string turns the stored id into text, including the text
			// "null" when no id is stored.
			fields.put("userId", "" + MyApplication.getInstance().getUserInfo().get("id"));
			fields.put("nickName", name.getText().toString().trim());
			// Sex is sent as the male word when that button is checked and as the female word
			// otherwise, the same two words setViews compares against.
			if (rb_male.isChecked()) {
				fields.put("sex", "男");
			} else {
				fields.put("sex", "女");
			}
			;
			fields.put("telephone", telephone.getText().toString().trim());

			// File parts keyed by form field name; "image" is the only part and is added only when
			// a new avatar exists.
			HashMap<String, File> file = new HashMap<String, File>();
			if (headFile != null) {
				file.put("image", headFile);
			}
			// The loading dialog stays up until editHandler dismisses it on either outcome.
			LoadingDialog.newInstance().show(this, "");
			finalHttp.uploadMap("http://203.0.113.1/dt/service?action=editUser", fields,
					file, editHandler);
			Log.e("图片", fields + "..." + file);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化视图
	 */
	public void findViews() {
		// 头像
		user_title_img = (RoundImageView) findViewById(R.id.user_title_img);
		// 女性
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		// 男性
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		// 顶部标题
		top_name = (TextView) findViewById(R.id.top_name);
		// 名字
		name = (EditText) findViewById(R.id.name);
		// 电话
		telephone = (EditText) findViewById(R.id.telephone);
		// 提交按钮
		ok = (Button) findViewById(R.id.ok);
	}

	/**
	 * 设置监听
	 */
	public void initViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		// 实例化
		dialogTools = new DialogTools(this);
		ok.setOnClickListener(this);
		user_title_img.setOnClickListener(this);
		image = getIntent().getStringExtra("image");
		Log.e("....", "" + image);
		setViews();
	}

	/**
	 * 设置控件
	 */
	private void setViews() {
		// The avatar URL is the server base joined with the image path cached in the user info.
		finalBitmap.display(user_title_img, "http://203.0.113.1/dt/"
				+ MyApplication.getInstance().getUserInfo().get("image"));
		// Male is checked when the stored sex is the male word and also when it is missing or
		// unknown, so one button is always selected.
		if ("男".equals(MyApplication.getInstance().getUserInfo().get("sex"))) {
			rb_male.setChecked(true);
		} else if ("女".equals(MyApplication.getInstance().getUserInfo().get("sex"))) {
			rb_female.setChecked(true);
		} else {
			rb_male.setChecked(true);
		}
		top_name.setText(MyApplication.getInstance().getUserInfo().get("nickName"));
		name.setText(MyApplication.getInstance().getUserInfo().get("nickName"));
		telephone.setText(MyApplication.getInstance().getUserInfo().get("telephone"));
	}

	/**
	 * Receives the upload reply on the main thread. A what of 0 carries a parsed reply map; any
	 * other value is shown as a network error.
	 */
	private Handler editHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LoadingDialog.newInstance().dismiss();
				Log.e("信息", msg + "");
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				String success = (String) result.get("result");
				// On success each entry of the returned data map is stored as a string,
				// overwriting the cached profile that setViews reads. For example, a returned
				// nickName replaces the old one before finish().
				if ("success".equals(success)) {
					HashMap<String, Object> map = (HashMap<String, Object>) result.get("data");
					Set<Map.Entry<String, Object>> set = map.entrySet();
					for (Map.Entry<String, Object> entry : set) {
						MyApplication.getInstance().save(entry.getKey(),
								entry.getValue() + "");
					}
					finish();
				} else {
					// Shows the server's "msg" text and keeps the screen open so the user can
					// retry.
					Toast.makeText(PerCenterPersionInfo.this, (String) result.get("msg"), Toast.LENGTH_SHORT)
							.show();
					;
				}
			} else {
				LoadingDialog.newInstance().dismiss();
				Toast.makeText(PerCenterPersionInfo.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String imagePath = "";
		String filePath;
		Cursor cursor;
		Bitmap bitmap;
		// Camera path: the output URI saved by leftBtn is read back from preferences and resolved
		// to a file path through its _data column. The path stays empty if the query returns no
		// row. The preview is decoded through BitmapTools with a 200x200 target, while headFile
		// points at the captured file itself.
		if (requestCode == IMAGE_CAMERA && resultCode == RESULT_OK) {
			filePath = MyApplication.getInstance().mPreferences.getString("imagePath", "");
			cursor = this.getContentResolver().query(Uri.parse(filePath),
					new String[] { "_data" }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				imagePath = cursor.getString(0);
			}
			bitmap = BitmapTools.decodeSampledBitmapFromResource(imagePath, 200, 200);
			headFile = new File(imagePath);
			user_title_img.setImageBitmap(bitmap);
		} else if (requestCode == IMAGE_PICK) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == IMAGE_CROP) {
			if (data != null) {
				// The crop result carries the bitmap inline under "data" because crop asked for
				// return-data. It is scaled to the avatar view's size, shown, and written to a
				// head .jpg file for upload. If writing the file throws, the preview falls back to
				// the server avatar.
				Bitmap photo = data.getParcelableExtra("data");
				bitmap = BitmapTools.decodeSampledBitmapFromResource(photo,
						user_title_img.getWidth(), user_title_img.getHeight());
				if (photo != null) {
					user_title_img.setImageBitmap(bitmap);
					try {
						headFile = BitmapTools.convertToFile(bitmap, "head", ".jpg");
					} catch (Exception e) {
						e.printStackTrace();
						finalBitmap.display(user_title_img, "http://203.0.113.1/dt/"
								+ MyApplication.getInstance().getUserInfo().get("image"));
					}
				}
				user_title_img.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * @param uri
	 *            裁剪图片
	 */
	private void crop(Uri uri) {
		// Asks the system crop activity for a 5:4 box, with output sized to the avatar view's
		// current width and height. The result comes back as a bitmap extra, not a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);// 裁剪框比例
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", user_title_img.getWidth());// 输出图片大小
		intent.putExtra("outputY", user_title_img.getHeight());
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, IMAGE_CROP);
	}

	/**
	 * Gallery button of the dialog: opens the external images picker and closes the dialog; the
	 * choice returns as IMAGE_PICK.
	 */
	@Override
	public void rightBtn() {
		// 选择照片
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, IMAGE_PICK);
		dialogTools.dismiss();
	}

	/**
	 * Required by DialogTools.CallBack; this screen uses only the two picture buttons.
	 */
	@Override
	public void commitBtn(String content) {

	}

	/**
	 * Camera button. It inserts an empty MediaStore image row to get a content URI for the camera
	 * to write into. It saves that URI under imagePath, because the result Intent need not carry
	 * it when EXTRA_OUTPUT is set, and then starts the capture.
	 */
	@Override
	public void leftBtn() {
		// 调用相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 创建文件存储图片
		Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new ContentValues());
		// 把文件地址转换回String
		MyApplication.getInstance().save("imagePath", imageUri.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, IMAGE_CAMERA);
		dialogTools.dismiss();
	}

	/**
	 * 读取照片的旋转角度
	 * 
	 * @param path
	 * @return
	 */
	public static int readPictureDegree(String path) {
		// 返回结果
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// Maps the EXIF orientation tag to a clockwise rotation: ROTATE_90 gives 90,
			// ROTATE_180 gives 180 and ROTATE_270 gives 270. Normal, flipped or transposed values,
			// a missing tag and an unreadable file all leave 0.
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// 0:0 1:ORIENTATION_NORMAL 2:ORIENTATION_FLIP_HORIZONTAL
			// 3:ORIENTATION_ROTATE_180 4:ORIENTATION_FLIP_VERTICAL
			// 5:ORIENTATION_TRANSPOSE 6:ORIENTATION_ROTATE_90
			// 7:ORIENTATION_TRANSVERSE 8:ORIENTATION_ROTATE_270
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 收起键盘
	 */
	public void CloseKeyBoard() {
		name.clearFocus();
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
		inputmanger.hideSoftInputFromWindow(name.getWindowToken(), 0); // 强制隐藏键盘
	}
}
