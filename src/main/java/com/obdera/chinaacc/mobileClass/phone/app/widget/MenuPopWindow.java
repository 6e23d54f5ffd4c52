/*
 * Shows a drop-down menu of text rows next to an anchor view. The constructor builds the window
 * once: a ListView inside a LinearLayout with a background, sized from ActivityLayoutHelper.
 * Later, setDatas fills the list through the inner MenuPopAdapter, which turns each MenuInfo into
 * a MenuItem row. show places the window using the measured sizes of the anchor and its parent.
 * Callers attach click handling through getListView().
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuPopWindow extends PopupWindow {
    private ListView listView;
    /**
     * Kept so the inner adapter can build MenuItem rows with the same context.
     */
    private Context context;

    public MenuPopWindow(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Each call installs a new adapter over the given list, which is held by reference and not
     * copied; infos must be non-null because getCount calls size() on it.
     */
    public void setDatas(List<MenuInfo> infos) {
        MenuPopAdapter adapter = new MenuPopAdapter(infos);
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    private void initView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setBackgroundResource(R.drawable.img_moremenu_bg);

        listView = new ListView(context);
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The padding and divider height are raw pixels and are not scaled by ActivityLayoutHelper.
        listView.setPadding(20, 0, 20, 0);
        ColorDrawable divider_color = new ColorDrawable(Color.parseColor("#4E4E4E"));
        listView.setDivider(divider_color);
        listView.setDividerHeight(2);
        linearLayout.addView(listView);

        // The width is 40% of ActivityLayoutHelper.screenWidth, for example 1080 → 432 px. show() reads it back
        // through getWidth(), so it must be set before showing.
        this.setWidth((int) (ActivityLayoutHelper.screenWidth * 0.4));
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Having a background lets outside touches dismiss the window on older platform versions.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        this.setContentView(linearLayout);
    }

    /**
     * 显示
     *
     * @param anchor
     */
    public void show(View anchor) {
        // This fallback is used only when the anchor has no parent. For example, scaleX 2 gives
        // 15 px.
        int yOff = (int) (7.5 * ActivityLayoutHelper.scaleX);
        // xOff is the mean of the anchor's left and right padding; for example, paddings of 10 and
        // 10 give 10.
        int xOff = (anchor.getPaddingLeft() + anchor.getPaddingRight()) / 2;
        View parent = (View) anchor.getParent();
        if (parent != null) {
            // Measured sizes are zero until the parent has been laid out. With a parent height of
            // 120 and an anchor height of 80, yOff is 60 - 40 - 10 = 10.
            yOff = (parent.getMeasuredHeight() / 2) - (anchor.getMeasuredHeight() / 2) - 10;
        }
        // showAsDropDown measures from the anchor's bottom-left, so this x offset puts the
        // window's right edge at the anchor's horizontal middle plus xOff; width 432, anchor width
        // 100 and xOff 10 give -432 + 50 + 10 = -372.
        this.showAsDropDown(anchor, -this.getWidth() + anchor.getMeasuredWidth() / 2 + xOff, yOff);
    }

    public class MenuPopAdapter extends BaseAdapter {

        /**
         * The constructor replaces this initial empty list with its argument.
         */
        List<MenuInfo> infos = new ArrayList<MenuInfo>();

        public MenuPopAdapter(List<MenuInfo> infos) {
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just list positions, so they change whenever the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh MenuItem is built on every call and convertView is not reused; only
            // MenuInfo.name is shown, and resid is not read here.
            MenuItem menuItem = new MenuItem(context);
            menuItem
                    .getTextView()
                    .setText(
                            infos.get(position).name);
            return menuItem;
        }

    }

    /**
     * Plain data holder; resid stays 0 when the one-argument constructor is used.
     */
    public static class MenuInfo {
        public MenuInfo(String name) {
            super();
            this.name = name;
        }

        public MenuInfo(String name, int id) {
            super();
            this.name = name;
            this.resid = id;
        }

        public String name = "";
        public int resid = 0;
    }

    public class MenuItem extends BaseRelativeLayout {
        private static final int ID_NAME = 9867;

        public MenuItem(Context context) {
            super(context);
            initViews(context);
        }

        TextView textView;

        private void initViews(Context context) {
            setPadding(scale(10), scale(10),
                    scale(10), scale(10));
            initName(context);
        }

        private void initName(Context context) {
            textView = new TextView(context);
            textView.setId(ID_NAME);
            textView.setTextColor(Color.WHITE);
            textView.setText("menu item");
            textView.setSingleLine();
            // setTextSize takes sp, so dividing by density turns the scaled pixel size into sp.
            // For example, scaleX 1.5 and density 3 give 10 sp.
            textView.setTextSize(20 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // CENTER_VERTICAL keeps the single-line text centred inside the padded row.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
