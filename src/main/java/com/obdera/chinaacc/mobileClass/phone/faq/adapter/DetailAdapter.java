/*
 * Builds FAQ detail rows. Each row shows the question with its time, a default avatar and the
 * rendered body, plus a draft icon, and an answer block when the item has an author. The renderer
 * is created lazily with false and extracts voice and image URLs before rendering. formatTime
 * turns the item's subject name into a short date. The avatar bitmap is loaded once and reused for
 * every row.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ImageUtil;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CircleImageView;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.FaqContentRenderer;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqAuthor;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.view.FaqRecorderImageWidget;
import com.obdera.frame.util.FileUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 答疑详情的列表
 */
@SuppressLint("SimpleDateFormat")
public class DetailAdapter extends BaseFaqAdapter {

    /**
     * Loaded lazily by the first row that reaches it, then shared by every later row.
     */
    private Bitmap defaultAvatar;
    /**
     * answer and currentItem only hold the row being built; each getView call overwrites them.
     */
    private FaqAuthor answer;
    private FaqItem currentItem;

    public DetailAdapter(Context context, List<FaqItem> items,FaqContentRenderer helper) {
        super(context, items, helper);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        view = View.inflate(context, R.layout.faq_details_item, null);
        LinearLayout ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer);
        TextView tv_sub_time = (TextView) view.findViewById(R.id.tv_ask_time);
        TextView tv_answer_time = (TextView) view.findViewById(R.id.tv_answer_time);      
        TextView tv_sub_title = (TextView) view.findViewById(R.id.tv_ask_content);
        TextView tv_answer = (TextView) view.findViewById(R.id.tv_answer_content);
        CircleImageView iv_user_image = (CircleImageView) view.findViewById(R.id.iv_user_image);
        CircleImageView iv_answerer_image = (CircleImageView) view.findViewById(R.id.iv_answerer_image);
        FaqRecorderImageWidget widget = (FaqRecorderImageWidget) view.findViewById(R.id.recorder_and_bigimage);
        ImageView draftIcon = (ImageView)view.findViewById(R.id.iv_draft_icon);
        
        if(helper == null){
            helper = new FaqContentRenderer(context,false);
        }
        currentItem = items.get(position);
        this.helper.extractVoiceUrl(currentItem);
        this.helper.extractImageUrl(currentItem);
        
        // An item with a faq id shows the draft icon. Otherwise the icon is INVISIBLE, keeping its
        // space, when updateTime is the string 0 or the subject id is not blank. It is GONE,
        // taking no space, when updateTime is not 0 and the subject id is blank.
        if(currentItem.getFaqId()!=null){
    		draftIcon.setVisibility(View.VISIBLE);
    	}else{
    		/**
    		 * 2.	若updatetime=0
    		 */
    		if("0".equals(currentItem.getUpdateTime())){
    			draftIcon.setVisibility(View.INVISIBLE);
			/**
			 * 3.	若updatetime≠0
			 */
    		}else{
    			if(FaqContentRenderer.isBlankContent(currentItem.getSubjectId())){
    				draftIcon.setVisibility(View.GONE);
    			}else{
    				draftIcon.setVisibility(View.INVISIBLE);
    			}
    			
    		}
    	}
        
        answer = currentItem.getAuthor();
        // The answer block is removed when there is no author, or the avatar is empty or the
        // literal text null. Otherwise the avatar text is parsed as HTML into the answer view, the
        // answer time is hidden and a fixed service head is shown.
        if (currentItem.getAuthor() == null || FileUtil.isEmpty(currentItem.getAuthor().getAvatar())|| "null".equals(currentItem.getAuthor().getAvatar())) {
            ll_answer.setVisibility(View.GONE);
        } else {
            tv_answer_time.setVisibility(View.GONE);
            tv_answer.setText(Html.fromHtml(answer.getAvatar()));
            iv_answerer_image.setImageResource(R.drawable.mycourse_head_service);
        }

        try {
            // render runs before formatTime. A ParseException therefore still leaves the body
            // rendered, but it skips the colours and the user avatar and hides the time view.
            this.helper.render(tv_sub_title, widget, currentItem,true);
            tv_sub_time.setText(formatTime(currentItem.getSubjectName()));
            tv_sub_time.setBackgroundColor(Color.TRANSPARENT);
            tv_sub_time.setTextColor(Color.GRAY);
            if (defaultAvatar == null) {
                defaultAvatar = ImageUtil.getAvatarBitmap(context);
            }
            iv_user_image.setImageBitmap(defaultAvatar);
        } catch (ParseException e) {
            tv_sub_time.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 把“yy-MM-dd HH:mm:ss”格式的时间转换为“M月d日 HH:mm”
     * 
     * @param datetime
     * @return
     * @throws ParseException
     */
    private String formatTime(String datetime) throws ParseException {
        // Parses two-digit years and outputs no year or seconds. Month and day lose their leading
        // zeros while hour and minute keep two digits, and a null input returns null.
        String result = null;
        if (datetime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            long millis = sdf.parse(datetime).getTime();
            sdf = new SimpleDateFormat("M月d日 HH:mm");
            result = sdf.format(millis);
        }
        return result;
    }

}
