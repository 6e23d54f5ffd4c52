/*
 * Starts the icon animation and then the AudioPlayer's MediaPlayer once preparation completes. The
 * mode and the icon used are the ones captured at play time.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.media.MediaPlayer;
import android.widget.ImageView;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer owner;
    final boolean faqMode;
    final ImageView view;

    AudioPreparedListener(AudioPlayer owner, boolean faqMode, ImageView view) {
        this.owner = owner;
        this.faqMode = faqMode;
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 如果音频可以播放
        if (owner.mediaPlayer != null) {
            // true selects the recorder animation and false the course one; the whole block is
            // skipped if the player was released before preparation finished.
            if (faqMode) {
                owner.startRecorderAnimation(view);
            } else {
                owner.startAnimation(view);
            }
            owner.mediaPlayer.start();
        }

    }
}
