/*
 * Loads, scales, saves and rounds small bitmaps, keeping one JPEG file per key in the image cache
 * directory. A single shared instance is used. Each getInstance call replaces the stored context,
 * and the decode, save, load and file methods read it, so getInstance with a context must run
 * first. decodeUri fits an image from a content uri within 100 by 100 in three steps: it reads
 * only the bounds, decodes with a power-of-two sample size, then resizes exactly.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ImageFileCache {
	private static final ImageFileCache instance = new ImageFileCache();
	private static Context appContext;

	private ImageFileCache() {
		
	}

	public static ImageFileCache getInstance(Context context) {
		appContext = context;
		return instance;
	}

	private int maxWidth = 100;
	private int maxHeight = 100;

	public Bitmap saveFromIntent(String uid,Intent data) {
		Bitmap bitmap = null;
		if(data != null){
			try {
				Uri currentUri = data.getData();
				Bundle extras = data.getExtras();
				if (extras != null) {
					bitmap = (Bitmap) extras.get("data");
					if (bitmap == null && currentUri != null) {
						bitmap = decodeUri(currentUri);
					}
				} else if (currentUri != null) {
					bitmap = decodeUri(currentUri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// Runs even when nothing was decoded; saveBitmap ignores null, and null is then returned.
		saveBitmap(uid, bitmap);
		return bitmap;
	}

	public Bitmap decodeUri(Uri currentUri) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = null;
		int outWidth = 0;
		int outHeight = 0;

		if (maxWidth == 0 && maxHeight == 0) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = decodeUriStream(currentUri, options);
		} else {
			// This pass reads only the bounds: outWidth and outHeight are filled without
			// allocating pixels, which is why the uri is opened twice.
			options.inJustDecodeBounds = true;
			decodeUriStream(currentUri, options);
			outWidth = options.outWidth;
			outHeight = options.outHeight;
			// The same helper computes the width and, with the axes swapped, the height. For
			// example, a 400x300 image gives w 100 and h 75, keeping its 4:3 ratio.
			int w = calculateTargetSize(maxWidth, maxHeight, outWidth,
					outHeight);
			int h = calculateTargetSize(maxHeight, maxWidth, outHeight,
					outWidth);
			options.inJustDecodeBounds = false;
			options.inSampleSize = calculateInSampleSize(outWidth, outHeight,
					w, h);
			bitmap = decodeUriStream(currentUri, options);
			// 过大时缩放
			if (bitmap != null) {
				// Power-of-two sampling can leave the image larger than the target. For example,
				// 300x300 into 100x100 samples by 2 to give 150x150, which is then scaled down,
				// and the larger copy is recycled.
				if (bitmap.getWidth() > w || bitmap.getHeight() > h) {
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
					bitmap.recycle();
					bitmap = scaled;
				}
			}
		}
		return bitmap;

	}

	private Bitmap decodeUriStream(Uri uri, BitmapFactory.Options options) throws Exception {
		InputStream in = appContext.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static int calculateInSampleSize(int outWidth, int outHeight,
			int w, int h) {
		// Picks the largest power of two that does not exceed the smaller shrink ratio, so the
		// decode never falls below the target. A ratio under 2 gives 1, and 400x300 into 100x75
		// gives 4.
		double inWh = Math.min((double) outWidth / w, (double) outHeight / h);
		float sampleSize = 1;
		while (sampleSize * 2 <= inWh) {
			sampleSize = sampleSize * 2;
		}
		return (int) sampleSize;
	}

	public static int calculateTargetSize(int maxwidth, int maxHeight,
			int outWidth, int outHeight) {
		// Keeps the source ratio. A 0 limit means unconstrained, and if only maxHeight is 0 the
		// result is maxwidth. Otherwise the width shrinks only when the matching height would
		// exceed maxHeight, e.g. a 300x400 source in 100x100 gives 100/1.333 = 75.
		int w = maxwidth;
		if (maxwidth == 0 && maxHeight == 0) {
			w = outWidth;
		} else if (maxwidth == 0) {
			w = (int) ((double) maxHeight / outHeight * outWidth);

		} else if (maxHeight != 0) {
			double wh = (double) outHeight / outWidth;
			if (w * wh > (double) maxHeight) {
				w = (int) ((double) (maxHeight) / wh);
			}
		}
		return w;
	}
	
	public void saveBitmap(String uid,Bitmap bitmap){
		try{
			if (bitmap != null) {
				File file = getCacheFile(uid);
				// The file is always JPEG at quality 90. Any failure is printed and swallowed, so
				// callers cannot tell whether the file was written.
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public Bitmap loadBitmap(String uid) {
		File file = getCacheFile(uid);
		if(file.exists()){
			return BitmapFactory.decodeFile(file.toString());
		}else{
			return null;
		}
	}
	
	/**
	 * ".jpg" is appended to the uid, or "default.jpg" is used for null, so every null uid shares
	 * one file. The name then passes through Md5FileNameGenerator before use.
	 */
	public File getCacheFile(String uid){
		String fileName;
		if(uid != null){
			uid = uid + ".jpg";
			fileName = uid;
		}else{
			fileName = "default.jpg";
		}
		File file = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(appContext), new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(fileName));
		return file;
	}
	
	/**
	 * Crops the centred square and masks it to a circle: a white circle is drawn first, then
	 * SRC_IN keeps bitmap pixels only inside it. For example, 200x100 gives clip 50, a source rect
	 * of 50..150 by 0..100, and a 100x100 output with radius 50. The input bitmap is left as it
	 * is.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			roundPx = width / 2;
			top = (height - width) / 2;
			bottom = top + width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

}
