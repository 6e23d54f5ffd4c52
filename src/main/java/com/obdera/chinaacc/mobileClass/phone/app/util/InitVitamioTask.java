/*
 * Runs Vitamio initialization on a background thread, skips it when already initialized, and then
 * releases the held context.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.content.Context;

import io.vov.vitamio.Vitamio;

public class InitVitamioTask extends Thread {
	
	private Context context;
	public InitVitamioTask(Context context){
		this.context = context;
	}
	@Override
	public void run() {
		super.run();
		if (!Vitamio.isInitialized(context)){
			Vitamio.initialize(context);
		}
		context = null;
	}

}
