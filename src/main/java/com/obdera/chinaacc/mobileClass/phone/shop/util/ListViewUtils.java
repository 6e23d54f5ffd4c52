/*
 * Expands every group of an ExpandableListView; a null view or adapter leaves it unchanged.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.util;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class ListViewUtils {

    /**
     * ExpandableListView 展开所有子节点
     * 
     * @param expandable
     *            ExpandableListView实例
     * @param adapter
     *            列表的适配器
     */
    public static void expandAll(ExpandableListView expandable, ExpandableListAdapter adapter) {
        if (expandable == null || adapter == null)
            return;
        // The count comes from the adapter argument, not from the view, so pass the adapter the
        // view actually shows.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandable.expandGroup(i);
        }
    }

}
