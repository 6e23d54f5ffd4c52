/*
 * Click handler for a favorite row in StoreAdapter. It asks the user to confirm removing the
 * chapter from favorites and passes itself to FavoriteConfirmListener, which reads back the
 * adapter, position and chapter captured here.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.bean.CourseStore;

class FavoriteClickListener implements View.OnClickListener {
    final StoreAdapter adapter;
    /**
     * Captured at bind time. On confirm, the item at this index in the adapter's list at that
     * moment is removed.
     */
    final int position;
    final CourseStore chapter;

    FavoriteClickListener(StoreAdapter adapter, int position,
            CourseStore chapter) {
        this.adapter = adapter;
        this.position = position;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showConfirmDialog(adapter.context, "是否将该章节取消收藏？",
                "否", "是", new FavoriteConfirmListener(this));
    }
}
