/*
 * Title bar with a cart badge, built on ShopTitleBar. Both constructors run initView, so the
 * divider shows whether the bar is inflated or created in code. Each setter reaches a child view
 * through the parent's getters (title, action, slide, cart and number views) and changes its text,
 * icon, background, visibility or click listener.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.ShopTitleBar;

public class TitleBarView extends ShopTitleBar {

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Shared by both constructors; without it, one way of creating the bar would leave the divider
     * hidden.
     */
    private void initView() {
        showDivider();
    }

    public TitleBarView(Context context) {
        super(context);
        initView();
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        getTitleTextView().setText(title);
        // Setting a title always makes the title view visible, even if it was hidden before.
        getTitleTextView().setVisibility(VISIBLE);
    }

    /**
     * 设置标题
     *
     * @param titleResId 标题
     */
    public void setTitle(int titleResId) {
        getTitleTextView().setText(titleResId);
        getTitleTextView().setVisibility(VISIBLE);
    }

    /**
     * 右边按钮事件
     *
     * @param l OnClickListener
     */
    public void setRightOnClickListener(OnClickListener l) {
        // The right-hand button's listener is registered through the parent's action-click helper.
        setActionClickListener(l);
    }

    /**
     * 左边按钮事件
     *
     * @param l OnClickListener
     */
    public void setLeftOnClickListener(OnClickListener l) {
        setBackClickListener(l);
    }

    /**
     * 设置购物车的点击事件
     *
     * @param l OnClickListener
     */
    public void setCartOnClickListener(OnClickListener l) {
        // Unlike the left and right buttons, the cart listener goes straight onto the cart view.
        getCartView().setOnClickListener(l);
    }

    /**
     * 设置购物车商品数量
     *
     * @param num 数量
     */
    public void setNum(int num) {
        // The number becomes decimal text, for example 12 becomes "12". The text is set even when
        // it is about to be hidden.
        getNumTextView().setText(num + "");
        if (num == 0) {
            // INVISIBLE keeps the badge's space in the layout. So setNum(0) followed by setNum(5)
            // shows "5" without shifting neighbouring views.
            getNumTextView().setVisibility(View.INVISIBLE);
        } else {
            getNumTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边按钮图标
     *
     * @param resId 按钮图标
     */
    public void setRightBtnBackgroundRes(int resId) {
        getActionTextView().setBackgroundResource(resId);
    }

    /**
     * 右边按钮文字
     *
     * @param text 文字
     */
    public void setRightBtnText(String text) {
        // The String overload forces the action view visible; the int overload below leaves its
        // visibility unchanged.
        getActionTextView().setVisibility(View.VISIBLE);
        getActionTextView().setText(text);
    }

    /**
     * 右边按钮文字
     *
     * @param text 文字
     */
    public void setRightBtnText(int text) {
        getActionTextView().setText(text);
    }

    /**
     * 左边按钮文字
     *
     * @param text 文字
     */
    public void setLeftBtnText(String text) {
        getSlideView().setText(text);
    }

    /**
     * 左边按钮文字
     *
     * @param text 文字
     */
    public void setLeftBtnText(int text) {
        getSlideView().setText(text);
    }

    /**
     * 左边按钮背景
     *
     * @param resId 图标
     */
    public void setLeftBtnBackgroundRes(int resId) {
        getSlideView().setBackgroundResource(resId);
    }

    /**
     * 设置左边按钮的icon和文字
     *
     * @param iconId 图标资源
     * @param text 文字
     */
    public void setLeftIconAndText(int iconId, String text) {
        // The icon goes on the left side at its intrinsic size, and passing null clears any top,
        // right or bottom drawables.
        getSlideView().setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(iconId), null, null, null);
        getSlideView().setText(text);
    }

}
