/*
 * Wraps one ImageView and forwards image and background setters to it, and adds a file-path
 * background that decodes a scaled bitmap through BitmapUtil. startAnimation stores the
 * AnimationDrawable that stopAnimation later stops, so a stop must follow a start. mHave is a
 * plain flag with a getter and setter that the widget itself never reads.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obdera.chinaacc.mobileClass.phone.faq.helper.BitmapUtil;

public class RoundCornerWidget
{	 
	ImageView mBtn;
	private AnimationDrawable mAnimationDrawable;
	boolean mHave;
	
	public RoundCornerWidget(ImageView mBtn)
	{
		this.mBtn = mBtn;
	}

	public void setVisibility(int visibility)
	{
		mBtn.setVisibility(visibility);
	}
	

	public boolean isHava()
	{
		return mHave;
	}

	public void setHave(boolean mHave)
	{
		this.mHave = mHave;
	}

	public void setImageDrawable(Drawable drawable)
	{
		mBtn.setImageDrawable(drawable);
	}

	public void setImageResource(int resId)
	{
		mBtn.setImageResource(resId);
	}

	public void setImageBitmap(Bitmap bm)
	{
		mBtn.setImageBitmap(bm);
	}

	public void setBackground(String imgPath)
	{
		Bitmap bitmap = BitmapUtil.decodeScaledFile(imgPath);
		Drawable drawable = BitmapUtil.toDrawable(bitmap);
		mBtn.setBackgroundDrawable(drawable);
	}

	public void setBackground(int resid)
	{
		mBtn.setBackgroundResource(resid);
	}

	public void setBackground(Drawable background)
	{
		mBtn.setBackgroundDrawable(background);
	}

	/**
	 * resId must refer to an animation-list drawable, because the drawable read back from the
	 * ImageView is cast to AnimationDrawable and any other type throws ClassCastException.
	 */
	public void startAnimation(int resId)
	{
		mBtn.setImageResource(resId);
		mAnimationDrawable = (AnimationDrawable) mBtn.getDrawable();
		mAnimationDrawable.start();
	}

	/**
	 * The image is cleared before the null check, so even when this throws because startAnimation
	 * was never called, the ImageView is already empty.
	 */
	public void stopAnimation()
	{
		mBtn.setImageDrawable(null);
		if(mAnimationDrawable == null)
		{
			throw new RuntimeException("CameraWidget:mAnimationDrawable为null!");
		}
		if(mAnimationDrawable.isRunning())
		{
			mAnimationDrawable.stop();
		}
	}

}
