/*
 * Builds a white vertical sheet of three option rows. Each row is an OptionItem with a left icon,
 * a label and a background, and every row reports taps to one shared PhoneClickListener. Each
 * row's look comes from four static arrays read at the same index.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class PhoneDialogWidget  extends BaseLinearLayout{

	/**
	 * labels, backgroundIds, textColors and iconIds are parallel arrays. The loop runs
	 * labels.length times, so each other array needs at least that many entries or indexing
	 * throws.
	 */
	private final static String[] labels = { "本地", "拍照","取消" };
	
	private final static int[] backgroundIds = { R.drawable.camera_selector,R.drawable.camera_selector,R.drawable.calcel_selector };
	
	private final static int[] textColors = { Color.parseColor("#2E7EF6"),Color.parseColor("#2E7EF6"),Color.BLACK };
	
	private final static int[] iconIds = { R.drawable.icon_img_accessory,R.drawable.icon_camera_accessory,R.drawable.icon_camera_accessory };
    
	/**
	 * Field initializers run after super returns but before the constructor body, so this listener
	 * already exists when setContext attaches it to each row.
	 */
	private View.OnClickListener itemClickListener = new PhoneClickListener(this);
	
	public PhoneDialogWidget(Context context) {
		super(context);
		setContext(context);
	}


	public PhoneDialogWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
	
	private void setContext(Context context){
		
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setPadding(scale(15), scale(10), scale(15),scale(10));
		
		for(int i = 0 ; i < labels.length ; i++){
			OptionItem optionItem = new OptionItem(context);
			optionItem.setBackgroundResource(backgroundIds[i]);
			
			TextView textView = optionItem.getTextView();
			textView.setTextColor(textColors[i]);
			textView.setText(labels[i]);
			
			ImageView imageView = optionItem.getImageView();
			imageView.setImageResource(iconIds[i]);
			
			// The last row (index 2 of 3) still gets an icon resource but hides it with GONE, so
			// it shows text only.
			if(i == labels.length - 1){
				imageView.setVisibility(View.GONE);
			}
			
			addView(optionItem);
			optionItem.setOnClickListener(itemClickListener);
		}
	}
	
	
	
	public class OptionItem extends CommonItem{

		ImageView imageView;
		
		public OptionItem(Context context) {
			super(context);
			initIcon(context);
		}
		
		public ImageView getImageView() {
			return imageView;
		}

		private void initIcon(Context context) {
			imageView = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// The icon is placed into the layout that CommonItem provides, pinned left with a
			// scale(35) margin and centred vertically.
			params.leftMargin = scale(35);
			
			imageView.setLayoutParams(params);
			layout.addView(imageView);
		}
		
	}
}
