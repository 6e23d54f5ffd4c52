/*
 * Vertical pick list for a bottom dialog. setItems fills it with four choice rows and a cancel
 * row, and every row's click goes to one OnItemSelectedListener, which receives the row as its
 * argument. Each choice row carries its SelectItem as the view tag, which is how the listener
 * learns the picked value. SelectItem bundles a display name with a size and a colour string.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.R;

import java.util.List;

/**
 * 选择列表布局
 */
@SuppressWarnings("deprecation")
public class SelectListLayout extends BaseLinearLayout
{
    public SelectListLayout(Context context)
    {
        super(context);
    }
    
    /**
     * Styling and padding are applied here rather than in the constructor, so an empty layout has
     * neither. Each call appends five more rows to whatever the layout already holds.
     */
    public void setItems(Context context, List<SelectItem> items, OnItemSelectedListener onItemSelectedListener)
    {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#F4F4F4"));
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(scale(15), scale(20), scale(15), scale(25));
        // Always builds five rows: indexes 0 to 3 are choices and index 4 is cancel.
        for (int i = 0; i < 5; i++)
        {
            CommonItem commonItem = new CommonItem(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The cancel row gets larger vertical padding, wider side margins, its own background
            // and the text 取消, but no tag.
            if (i == 4)
            {
                // 取消按钮
                commonItem.setPadding(scale(0), scale(20), scale(0), scale(20));
                layoutParams.setMargins(scale(25), scale(0), scale(25), scale(0));
                commonItem.getLayout().setBackgroundResource(R.drawable.setting_select_item_cancel_selector);
                commonItem.getTextView().setText("取消");
            }
            else
            {
                commonItem.setPadding(scale(0), scale(7), scale(0), scale(7));
                layoutParams.setMargins(scale(3), scale(0), scale(3), scale(0));
                commonItem.getTextView().setTextColor(Color.parseColor("#9E9FA1"));
                commonItem.getLayout().setBackgroundResource(R.drawable.setting_select_item_selector);
                // Labels and tags are set only when the list has at least four entries. A shorter
                // or null list leaves the four choice rows blank and untagged, and entries after
                // the fourth are never shown.
                if (items != null && !items.isEmpty() && items.size() >= 4)
                {
                    SelectItem selectItem = items.get(i);
                    commonItem.getTextView().setText(selectItem.getName());
                    commonItem.setTag(selectItem);
                }
            }
            // The margins apply to the view returned by getLayout, not to the row that is added to
            // this layout.
            commonItem.getLayout().setLayoutParams(layoutParams);
            // The cancel row gets the same click handler, so the listener also sees cancel clicks
            // and can only tell them apart by the missing tag.
            commonItem.setOnClickListener(
                    new SelectItemClickListener(this, onItemSelectedListener, commonItem));
            addView(commonItem);
        }
    }
    
    public static interface OnItemSelectedListener 
    {
        void onItemSelected(CommonItem commonItem);
    }
    
    public static class SelectItem
    {
        /**
         * These starting values are always overwritten, because the only constructor sets all
         * three fields.
         */
        private int size = 100;
        private String color = "#ecedee";
        private String name = "小";
        
        public SelectItem(int size, String color, String name)
        {
            this.size = size;
            this.color = color;
            this.name = name;
        }

        public int getSize()
        {
            return size;
        }

        public String getColor()
        {
            return color;
        }

        public String getName()
        {
            return name;
        }

        /**
         * For example, size 100, colour "#ecedee" and name "小" give
         * [name=小,color=#ecedee,size=100].
         */
        @Override
        public String toString()
        {
            String str = "name=" + this.name;
            str += ",color=" + this.color;
            str += ",size=" + this.size;
            return "[" + str + "]";
        }
    }

}
