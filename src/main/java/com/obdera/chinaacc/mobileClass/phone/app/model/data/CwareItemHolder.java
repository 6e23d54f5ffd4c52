/*
 * Binds one row of a courseware list whose data mixes Center and Cware objects, picked by the
 * group position. A Center row gets its name, a fixed teacher label and a local icon with no
 * border. A Cware row gets its class and teacher names, plus either a remote image loaded through
 * the adapter's shared image loader or the launcher icon.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.CwareListAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.model.ViewHolder;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CircleImageView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CwareItem;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;

import java.util.List;

public class CwareItemHolder extends ViewHolder<Object, Object> {

	CwareItem item;

	public CwareItemHolder(Context target) {
		super(target);
	}

	@Override
	protected View initView(Context context) {
		item = new CwareItem(context);
		return item;
	}

	@Override
	public void refreshView() {
		try {
			List<Object> list = (List<Object>) getData();
			int groupPosition = getGroupPosition();

			CircleImageView imageView = item.getImageView();
			// A position past the end of the list leaves the row as it was, and so do null entries
			// and objects of any other type.
			if (groupPosition < list.size()) {
				Object object = list.get(groupPosition);
				if (object != null) {
					if (object instanceof Center) {
						Center center = (Center) object;
						item.setName(center.getCenterName());
						item.setTeacherName("网校名师");
						imageView.setImageResource(R.drawable.rc_icon_zjst);
						imageView.setBorderWidth(0);
					} else if (object instanceof Cware) {
						Cware mCware = (Cware) object;
						item.setName(mCware.getClassName());
						item.setTeacherName(mCware.getTeacherName());

						String url = mCware.getCwareImg();
						// Only URLs starting with http are loaded remotely and get the blue border
						// of width 2; an empty or non-http value falls back to the local icon with
						// border width 0.
						if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
							imageView.setBorderColor(Color.parseColor("#2E7EF6"));
							imageView.setBorderWidth(2);
							CwareListAdapter.imageLoader.displayImage(url, imageView, CwareListAdapter.displayImageOptions, null);
						} else {
							imageView.setBorderWidth(0);
							imageView.setImageResource(R.drawable.ic_launcher);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean specialHandling() {
		return true;
	}
}
