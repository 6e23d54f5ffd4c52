/*
 * Handles taps on a row's recorder/image widget. The recorder plays or stops the item's audio
 * through the renderer's shared AudioPlayer, and the image opens FaqDisplayImgActivity.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDisplayImgActivity;
import com.obdera.chinaacc.mobileClass.phone.faq.view.FaqRecorderImageWidget;

class ImageWidgetListener implements FaqRecorderImageWidget.RecorderListener {
    final FaqContentRenderer owner;
    final FaqRecorderImageWidget widget;
    final FaqItem item;

    ImageWidgetListener(FaqContentRenderer owner, FaqRecorderImageWidget widget, FaqItem item) {
        this.owner = owner;
        this.widget = widget;
        this.item = item;
    }

    @Override
    public void onRecorderClick() {
        if (owner.audioPlayer == null) {
            owner.audioPlayer = new AudioPlayer(this.owner.context);
        }
        // isOnlyRecorder becomes AudioPlayer's faqMode, choosing recorder-style icons over
        // course-style ones.
        this.owner.audioPlayer.play(widget.getRecoderImage(), item, widget.isOnlyRecorder());
    }

    /**
     * 点击观看大图事件
     */
    @Override
    public void onImageClick() {
        Intent intent = new Intent(this.owner.context, FaqDisplayImgActivity.class);
        System.out.println(item.getCategory());
        // The image URL is always sent as path. Items with no FAQ id that are not resolved add the
        // from marker; all others repeat the URL as image.
        intent.putExtra("path", item.getCategory());
        // 判断是否是新提交的FAQ问题，否则按照预期显示
        if (item.getFaqId() == null && !item.getResolved()) {
            intent.putExtra("from", "FaqCategoryAdapter");
        } else {
            intent.putExtra("image", item.getCategory());
        }
        this.owner.context.startActivity(intent);
    }
}
