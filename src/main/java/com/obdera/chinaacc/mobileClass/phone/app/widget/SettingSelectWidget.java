/*
 * Vertical picker panel of ITEM_COUNT CommonItem rows: the first rows show names from a list of
 * ItemInfo, and the last is a cancel row. refreshViews does all of the setup (orientation,
 * background, padding and rows) and sends every row click, the cancel row included, to one
 * OnItemClickListener along with the clicked CommonItem. ItemInfo carries a size, a color string
 * and a name for each choice; this widget reads only the name.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.R;

import java.util.List;

public class SettingSelectWidget extends BaseLinearLayout {

    /**
     * Four choice rows plus one cancel row.
     */
    public static final int ITEM_COUNT = 5;

    public interface OnItemClickListener {
        void onItemClick(CommonItem item);
    }

    public SettingSelectWidget(Context context) {
        super(context);
    }

    public void refreshViews(Context context, List<ItemInfo> items,
            final OnItemClickListener itemClickListener) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#F4F4F4"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setPadding(scale(15), scale(20),
                scale(15), scale(25));

        for (int i = 0; i < ITEM_COUNT; i++) {
            final CommonItem item = new CommonItem(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The last index, 4, is the cancel row; indices 0 to 3 are the choices.
            if (i == ITEM_COUNT - 1) {
                // 取消
                item.setPadding(scale(0), scale(20),
                        scale(0), scale(20));

                layoutParams.setMargins(scale(25), scale(0),
                        scale(25), scale(0));

                item.getLayout().setBackgroundResource(
                        R.drawable.setting_select_item_cancel_selector);
                item.getTextView().setText("取消");
            } else {
                item.setPadding(scale(0), scale(7),
                        scale(0), scale(7));
                layoutParams.setMargins(scale(3), scale(0),
                        scale(3), scale(0));
                item.getTextView().setTextColor(Color.parseColor("#9E9FA1"));
                item.getLayout().setBackgroundResource(
                        R.drawable.setting_select_item_selector);

                // Names are filled only when the list has at least 4 entries, so items.get(i) for
                // i up to 3 stays in range; with fewer entries no row gets a name or tag, and any
                // entries after the fourth are ignored.
                if (items != null && !items.isEmpty() && items.size() >= ITEM_COUNT - 1) {
                    ItemInfo info = items.get(i);
                    item.getTextView().setText(info.getName());
                    // The tag carries the ItemInfo so the listener can read the choice through
                    // item.getTag(); this method sets no tag on the cancel row.
                    item.setTag(info);
                }
            }
            // The margins are applied to the item's inner layout, not to the item itself.
            item.getLayout().setLayoutParams(layoutParams);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, clicks do nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
            addView(item);
        }
    }

    public static class ItemInfo {
        private int size = 100;
        private String color = "#ecedee";
        private String name = "小";

        public ItemInfo(int size, String color, String name) {
            super();
            this.size = size;
            this.color = color;
            this.name = name;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            String info = "";
            String nameInfo = "name=" + name;
            String colorInfo = ",color=" + color;
            String sizeInfo = ",size=" + size;
            // For example, name 小, color #ecedee and size 100 give
            // "[name=小,color=#ecedee,size=100]".
            info = "[" + nameInfo + colorInfo + sizeInfo + "]";
            return info;
        }
    }

}
