package com.obdera.chinaacc.mobileClass.phone.exam.view;

/**
 * Listener for the scrolling of a ViewFlow and for being attached to one.
 */
public interface ViewFlowListener extends ViewFlow.FlowListener {

	/**
	 * Called when the flow has scrolled.
	 * 
	 * @param h
	 * @param v
	 * @param oldh
	 * @param oldv
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

	/**
	 * Called with the flow this listener is attached to.
	 * 
	 * @param vf
	 */
	public void onFlowAttached(ViewFlow vf);

}
