/*
 * Builds eight 500 ms translate animations once, in the constructor, as show and hide pairs. The
 * top pair slides vertically through -80 px, the bottom pair through +80 px, and the middle panel
 * has a near pair sliding horizontally through 80 px and a far pair through 300 px. bindViews then
 * attaches listeners so each pair shows or hides the view it moves. It must follow construction,
 * because it dereferences the animations the constructor creates.
 */
package com.obdera.chinaacc.mobileClass.phone.player.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.chinaacc.mobileClass.phone.player.anim.HideAnimationListener;
import com.obdera.chinaacc.mobileClass.phone.player.anim.ShowAnimationListener;

public class PanelSlideAnimator {
  private TranslateAnimation topShowAnimation;
  private TranslateAnimation topHideAnimation;
  private TranslateAnimation middleNearInAnimation;
  private TranslateAnimation middleNearOutAnimation;
  private TranslateAnimation bottomShowAnimation;
  private TranslateAnimation bottomHideAnimation;
  private TranslateAnimation middleFarInAnimation;
  private TranslateAnimation middleFarOutAnimation;
  private View topView;
  private View middleView;
  private View bottomView;

  /**
   * Each call replaces the listeners on the animations it touches; a null argument leaves that
   * group's earlier listeners in place.
   */
  public void bindViews(View top, View middetoView, View bottom) {
    this.topView = top;
    this.middleView = middetoView;
    this.bottomView = bottom;
    if (topView != null) {
      topHideAnimation.setAnimationListener(new HideAnimationListener(
          topView));
      topShowAnimation.setAnimationListener(new ShowAnimationListener(
          topView));
    }
    if (middleView != null) {
      middleNearOutAnimation.setAnimationListener(new HideAnimationListener(
          middleView));
      middleNearInAnimation.setAnimationListener(new ShowAnimationListener(
          middleView));
      middleFarOutAnimation.setAnimationListener(new HideAnimationListener(
          middleView));
      middleFarInAnimation.setAnimationListener(new ShowAnimationListener(
          middleView));
    }
    if (bottomView != null) {
      bottomHideAnimation.setAnimationListener(new HideAnimationListener(
          bottomView));
      bottomShowAnimation.setAnimationListener(new ShowAnimationListener(
          bottomView));
    }
  }

  public PanelSlideAnimator() {
    if (topShowAnimation == null) {
      // Offsets are in pixels; this animation starts 80 px above the view's resting place (fromY
      // -80) and ends at 0.
      topShowAnimation = new TranslateAnimation(0, 0, -80,
          0);
      topShowAnimation.setDuration(500);
    }
    if (topHideAnimation == null) {
      topHideAnimation = new TranslateAnimation(0, 0, 0, -80);
      topHideAnimation.setDuration(500);
    }
    if (middleNearInAnimation == null) {
      // The near pair moves 80 px along x, and the far pair below moves 300 px, both entering from
      // and leaving to the right.
      middleNearInAnimation = new TranslateAnimation(80, 0, 0, 0);
      middleNearInAnimation.setDuration(500);
    }
    if (middleNearOutAnimation == null) {
      middleNearOutAnimation = new TranslateAnimation(0, 80, 0, 0);
      middleNearOutAnimation.setDuration(500);
    }
    if (bottomShowAnimation == null) {
      // Mirrors the top pair with +80, so the bottom panel enters from below and leaves downward
      // rather than upward.
      bottomShowAnimation = new TranslateAnimation(0, 0, 80, 0);
      bottomShowAnimation.setDuration(500);
    }

    if (bottomHideAnimation == null) {
      bottomHideAnimation = new TranslateAnimation(0, 0, 0, 80);
      bottomHideAnimation.setDuration(500);
    }

    if (middleFarInAnimation == null) {
      middleFarInAnimation = new TranslateAnimation(300, 0, 0,
          0);
      middleFarInAnimation.setDuration(500);
    }
    if (middleFarOutAnimation == null) {
      middleFarOutAnimation = new TranslateAnimation(0, 300, 0,
          0);
      middleFarOutAnimation.setDuration(500);
    }
  }
}
