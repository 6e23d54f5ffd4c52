package com.obdera.chinaacc.mobileClass.phone.exam.view;

/**
 * Page indicator that is bound to a ViewFlow and also receives its view-switch callbacks.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	/**
	 * Allows to use your implementation in order to update the state. 
	 */
	void onScrolled(int h, int v, int oldh, int oldv);
	
	/**
	 * Set up with the viewflows viewwidth
	 * @param viewFlow
	 */
	void setViewFlow(ViewFlow viewFlow);

}
