package com.raldania.ditan.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * 图片读取、压缩、存文件
 */
public class BitmapTools {

	private static final int MAX_KB = 100;

	/** 按 inSampleSize 读文件；读不了返回 null */
	public static Bitmap getBitmapImage(String path, int inSampleSize) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** JPEG 质量每次降 10，直到不超过 100KB（最低 10），再解码回来；null 原样返回 */
	public static Bitmap compressImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > MAX_KB && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 以 JPEG 写进临时目录（Android 上即应用的 cache 目录）；失败或 bitmap 为 null 返回 null */
	public static File convertToFile(Bitmap bitmap, String name, String suffix) {
		if (bitmap == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			// createTempFile 要求前缀至少 3 个字符
			File file = File.createTempFile(name.length() < 3 ? name + "_img" : name, suffix);
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file;
		} catch (IOException e) {
			Log.e("BitmapTools", "convertToFile", e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 按目标宽高取样读文件；读不了返回 null */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, reqWidth, reqHeight);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 按比例缩小到不超过目标宽高（不放大）；null 或目标尺寸 <= 0 时原样返回 */
	public static Bitmap decodeSampledBitmapFromResource(Bitmap bitmap, int reqWidth, int reqHeight) {
		if (bitmap == null || reqWidth <= 0 || reqHeight <= 0) {
			return bitmap;
		}
		float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	// 2 的幂，取样后宽高仍不小于目标
	private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int size = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return size;
		}
		while (width / (size * 2) >= reqWidth && height / (size * 2) >= reqHeight) {
			size *= 2;
		}
		return size;
	}
}
