/*
 * Starts playback of the holder's current course on tap; with no course loaded, nothing happens.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.view.View;

class StudyStateClickListener implements  View.OnClickListener{

	final StudyStateHolder owner;

	StudyStateClickListener(StudyStateHolder owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startPlayback();
	}

}
