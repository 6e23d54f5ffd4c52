/*
 * Order list screen that runs its update step every time it resumes.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

public class ShoppingOrderFragment extends BaseListFragment {

	@Override
	public void onResume() {
		super.onResume();
		update();
	}

	private void update() {

	}
}
