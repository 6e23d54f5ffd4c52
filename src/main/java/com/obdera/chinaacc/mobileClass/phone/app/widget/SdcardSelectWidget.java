/*
 * Panel titled for picking a default download path, whose rows are text AlertItems placed in a
 * vertical content layout.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 存储卡
 * 
 */
public class SdcardSelectWidget extends SettingAlertWidget {

    LinearLayout content;

    public SdcardSelectWidget(Context context) {
        super(context);
        setTitle("请选择默认下载路径");
    }

    @Override
    public void addItems(Context context, List<DeviceItemView> items) {
        // content is created here, so createItems must run only after addItems has.
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
    }
    
    public List<AlertItem> createItems(String[] strs) {
        List<AlertItem> items = new ArrayList<AlertItem>();
        if (null == strs) {
            return items;
        }
        for (int i = 0; i < strs.length; i++) {
            AlertItem item = new AlertItem(mContext);
            // Every row except the last shows a separator line; with three strings, rows 0 and 1
            // get one.
            if (i != strs.length - 1) {
                item.showLine();
            }
            item.getTextView().setText(strs[i]);
            items.add(item);
            // Rows are appended, so a second call adds to the rows already there.
            content.addView(item);
        }
        return items;
    }

}
