/*
 * Row holder for list adapters. It builds its View once and tags it with itself, so adapters can
 * recover the holder from a recycled view. It keeps the group, child, whole data value and
 * positions it was last given, and bind and setData store their input and then call the subclass's
 * refresh.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;
import android.view.View;

import java.util.Observable;

public abstract class ItemView<Group, Child> extends Observable
{
    protected View view;
    protected Group group;
    protected Child child;
    protected Object data;
    protected int groupPosition = 0;
    protected int childPosition = 0;
    protected boolean selectable = false;
    public Context context;

    public ItemView(Context context)
    {
        // createView runs before the context field is assigned, so implementations must use the
        // parameter, not the field.
        view = createView(context);
        this.context = context;
        // Adapters find this holder through the tag, so replacing the tag breaks row reuse.
        view.setTag(this);
    }

    protected abstract View createView(Context context);

    public abstract void refresh();

    public View getView()
    {
        return view;
    }

    public Group getGroup()
    {
        return group;
    }

    public void setSelectable(boolean enable)
    {
        this.selectable = enable;
    }

    public boolean isSelectable()
    {
        return false;
    }

    public void bind(Group group, Child child)
    {
        this.group = group;
        this.child = child;
        refresh();
    }

    public void setData(Object data)
    {
        this.data = data;
        refresh();
    }

    public Object getData()
    {
        return data;
    }

    /**
     * Call this before bind or setData, since refresh may read the positions.
     */
    public void setPositions(int groupPosition, int childPosition)
    {
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
    }

    public int getGroupPosition()
    {
        return groupPosition;
    }

    public int getChildPosition()
    {
        return childPosition;
    }

}
