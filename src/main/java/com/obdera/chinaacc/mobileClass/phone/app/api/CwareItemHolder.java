package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ImageAwareAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CircleImageView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CwareItem;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;

import java.util.List;

/**
 * 
 * 类描述：课程列表项
 * @类名：CwareItemHolder
 */
public class CwareItemHolder extends ItemView<Object, Object> {

	public CwareItemHolder(Context context) {
		super(context);
	}

	CwareItem cwareItem;

	@Override
	protected View createView(Context context) {
		cwareItem = new CwareItem(context);
		return cwareItem;
	}

	@Override
	public void refresh() {
		// Any failure, such as data that is not a List, is printed and leaves the item showing its
		// previous content.
		try {
			List<Object> list = (List<Object>) getData();
			int position = getGroupPosition();
			CircleImageView imageView = cwareItem.getImageView();
			// A position past the end of the list, a null entry or an entry of another type leaves
			// the view unchanged.
			if (position<list.size()) {
				Object object = list.get(position);
				if (object != null) {
					// Center rows show their code as the name, a fixed teacher label and a
					// built-in icon with no border.
					if (object instanceof Center) {
						Center textInfo = (Center)object;
						cwareItem.setName(textInfo.getCenterName());
						cwareItem.setTeacherName("网校名师");
						imageView.setImageResource(R.drawable.rc_icon_zjst);
						imageView.setBorderWidth(0);
					} else if (object instanceof Cware) {
						Cware courseInfo = (Cware)object;
						cwareItem.setName(courseInfo.getClassName());
						cwareItem.setTeacherName(courseInfo.getTeacherName());
						// For Cware, getCwareImg() is the image URL. Only values
						// starting with "http" (which includes "https") load remotely with a 2 px
						// blue border; anything else shows ic_launcher without a border.
						String url = courseInfo.getCwareImg();
						if(!TextUtils.isEmpty(url) && url.startsWith("http")){
						    imageView.setBorderColor(Color.parseColor("#2E7EF6"));
			                imageView.setBorderWidth(2);
			                ImageAwareAdapter.imageLoader.displayImage(url, imageView, ImageAwareAdapter.displayOptions,null);
						}else{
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
    public boolean isSelectable() {
        return true;
    }

}
