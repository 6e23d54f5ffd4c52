/*
 * Completes a favorite removal once the dialog is confirmed: drops the row from the StoreAdapter's
 * list, deletes the stored favorite through FavoriteDao, then refreshes the list. Cancelling does
 * nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;

class FavoriteConfirmListener implements DialogUtil.DialogListener {
    final FavoriteClickListener parent;

    FavoriteConfirmListener(FavoriteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // The list must still hold an element at the captured position, or get throws.
        // remove(Object) then drops the first element equal to it.
        parent.adapter.items.remove(parent.adapter.items.get(parent.position));
        // The favorite is identified by the chapter's video, chapter, user and courseware ids
        // together.
        FavoriteDao.removeFavorite(parent.chapter.getVideoid(), parent.chapter.getChapterid(),parent.chapter.getUserid(),
                parent.chapter.getCwareid());
        // Notified after both removals so the list redraws without the row.
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {

    }

}
