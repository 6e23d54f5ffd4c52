package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SampledBitmapDecoder
{
	/**
	 * Decode and sample down a bitmap from a file to about 800x480 pixels.
	 */
	public static Bitmap decodeSampled(String pathName)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = computePowerOfTwoSampleSize(options, -1, 800 * 480);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		try
		{
			bitmap = BitmapFactory.decodeFile(pathName, options);
		}
		catch (OutOfMemoryError e)
		{
		}
		return bitmap;
	}

	/**
	 * Rounds the sample size up to a power of two when it is at most 8,
	 * otherwise up to a multiple of 8.
	 */
	private static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength,
			int targetSize)
	{
		int k = 1;
		int sample_size = calculateSampleSize(options, minSideLength, targetSize);

		if (sample_size <= 8)
		{
			while (k < sample_size)
			{
				k = k << 1;
			}
			return k;
		}
		else
		{
			return (sample_size + 7) / 8 * 8;
		}
	}

	private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength,
			int targetSize)
	{
		double w = options.outWidth;
		double h = options.outHeight;
		// w*minSideLength >= roundUpPower2(bw*bh/targetSize)
		int lowerBound = (targetSize == -1) ? 1
				: (int) Math.ceil(Math.sqrt(w * h / targetSize));
		// w*minSideLength <= min(bw, bh)
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound)
		{
			return lowerBound;
		}
		if (targetSize == -1 && minSideLength == -1)
		{
			return 1;
		}
		else if (minSideLength == -1)
		{
			return lowerBound;
		}
		else
		{
			return upperBound;
		}
	}
}
