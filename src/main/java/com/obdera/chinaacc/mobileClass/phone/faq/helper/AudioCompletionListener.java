/*
 * Releases the finished MediaPlayer of an AudioPlayer and restores the icon that was playing. The
 * mode and the icon used are the ones captured when that clip was started.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.media.MediaPlayer;
import android.widget.ImageView;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer owner;
    final boolean faqMode;
    final ImageView view;

    AudioCompletionListener(AudioPlayer owner, boolean faqMode, ImageView view) {
        this.owner = owner;
        this.faqMode = faqMode;
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Skipped when play or stop has already released the player and cleared the field.
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.stop();
            owner.mediaPlayer.release();
            owner.mediaPlayer = null;
            if (faqMode) {
                owner.resetFaqIcon(view);
            } else {
                owner.resetMyCourseIcon(view);
            }
        }
    }
}
