/*
 * Full-width dialog anchored to the bottom, whose content is a SelectListLayout created when the
 * dialog itself is created.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;

public class ItemSelectDialog extends BaseDialog
{
    SelectListLayout content;

    public ItemSelectDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        content = new SelectListLayout(getContext());
        setContentView(content);
        setDefaultWindow();
    }

    /**
     * Returns null until onCreate has run, which Android does on the first show() or create()
     * call, so items can only be set after that.
     */
    public SelectListLayout getContent()
    {
        return content;
    }
}
