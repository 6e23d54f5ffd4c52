/*
 * Forwards a click on a SelectListLayout row to its selection callback. It passes the row itself
 * so the callback can read the row's tag.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener
{
    final SelectListLayout layout;
    final SelectListLayout.OnItemSelectedListener listener;
    final CommonItem item;
    
    SelectItemClickListener(SelectListLayout layout, SelectListLayout.OnItemSelectedListener onItemSelectedListener,
            CommonItem commonItem)
    {
        this.layout = layout;
        this.listener = onItemSelectedListener;
        this.item = commonItem;
    }
    
    @Override
    public void onClick(View v)
    {
        // When no callback is registered, the click is dropped.
        if (listener != null)
        {
            listener.onItemSelected(item);
        }
    }
}
