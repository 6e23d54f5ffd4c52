/*
 * Title bar without a cart, built on TitleBar. It offers the same title, left-button and
 * right-button setters as TitleBarView, and both constructors show the divider through initView.
 * Its cart methods have empty bodies, so calling them has no effect. It adds calls that show the
 * left button or remove the right one.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;

public class TitleBarViewWithoutCart extends TitleBar {


    public TitleBarViewWithoutCart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from both constructors, so the divider shows for inflated and code-created bars alike.
     */
    private void initView() {
        showDivider();
    }

    public TitleBarViewWithoutCart(Context context) {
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
        // Any title call also makes the title view visible.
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
    }

    /**
     * 设置购物车商品数量
     *
     * @param num 数量
     */
    public void setNum(int num) {
    }


    /**
     * 显示左边按钮
     */
    public void showLeftButton() {
        // Shows the slide view, which is the view the left-button setters change.
        getSlideView().setVisibility(VISIBLE);
    }

    /**
     * 隐藏右边按钮
     */
    public void hideRightButton() {
        // GONE removes the action view from layout entirely. A later setRightBtnText(String) makes
        // it visible again, but the int overload does not.
        getActionTextView().setVisibility(GONE);
    }

    /**
     * 隐藏购物车
     */
    public void hideCart() {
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
        getActionTextView().setVisibility(View.VISIBLE);
        // The text is applied after the view is made visible; the text is the same either way.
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

}
