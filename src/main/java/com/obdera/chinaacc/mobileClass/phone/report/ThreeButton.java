/*
 * A compound view with three inflated TextView tabs that marks exactly one tab with setSelected.
 * setOnBtnsClickListener stores the callback and gives each tab its own click listener, which
 * reaches the callback through this view. selectButton clears all three tabs before selecting the
 * given index.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class ThreeButton extends LinearLayout {

	private TextView[] buttons = new TextView[3];
	OnButtonClickListener clickListener;

	public ThreeButton(Context context) {
		super(context);
		initViews();
	}

	public ThreeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(11)
	public ThreeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// Inflating with this view as root attaches the layout, so the lookups below find b1 to b3
		// inside it.
		View.inflate(getContext(), R.layout.view_threebtn, this);
		buttons[0] = (TextView) findViewById(R.id.b1);
		buttons[1] = (TextView) findViewById(R.id.b2);
		buttons[2] = (TextView) findViewById(R.id.b3);
	}
	public void selectButton(int index){
		for(int i =0;i<buttons.length;i++){
			buttons[i].setSelected(false);
		}
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException after every tab has
		// already been cleared.
		buttons[index].setSelected(true);
	}
	/**
	 * Each call creates fresh listeners for all three tabs and replaces the earlier callback.
	 */
	public void setOnBtnsClickListener(OnButtonClickListener listener) {
		clickListener = listener;
		buttons[0].setOnClickListener(new FirstTabClickListener(this));
		buttons[1].setOnClickListener(new SecondTabClickListener(this));
		buttons[2].setOnClickListener(new ThirdTabClickListener(this));
	}

	public interface OnButtonClickListener {
		void onButtonClick(int index);
	}
}
