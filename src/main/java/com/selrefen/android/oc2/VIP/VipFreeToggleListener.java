package com.selrefen.android.oc2.VIP;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// A class that listens to the toggle button and operates
// the rotation and slide animation.
class VipFreeToggleListener implements View.OnClickListener {

	// CONSTRUCTOR
	final VipFreeView view;

	VipFreeToggleListener(VipFreeView viewRef) {
		view = viewRef;
	}
	// -------------------------------------------------------------------------------
	// (2.3) 콤보 토글 버튼
	@Override
	public void onClick(View v) {
		// canAnimate is cleared below, so taps during the 500 ms slide are dropped until it is set
		// true again.
		if (view.canAnimate) {
			// 투명한 배경 설정
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setAlpha(0);
			view.listShadow.setBackgroundColor(p.getColor());
			// 웹뷰 클릭 명시적 활성
			view.webView.setClickable(true);
			view.webView.setLongClickable(true);
			view.webView.setFocusableInTouchMode(true);
			// 웹뷰 터치 리스너 등록
			view.webView.setOnTouchListener(new VipFreeTouchListener(this));

			// already open
			if (view.unusedFlag) {
				view.slideDirection = -view.listHeight;
				view.rotateDownAnimation.setFillAfter(true);
				view.comboImage.startAnimation(view.rotateDownAnimation);
				view.rotateDownAnimation.setRepeatCount(0);
			}
			// not open yet
			else {
				view.optionList.setVisibility(View.VISIBLE);
				// Below API 14 the list is translated by 0 and appears without sliding.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					view.slideDirection = 0;
				} else {
					view.slideDirection = view.listHeight;
				}
				view.rotateAnimation.setFillAfter(true);
				view.comboImage.startAnimation(view.rotateAnimation);
				view.rotateAnimation.setRepeatCount(0);
			}
			// 리스트 슬라이드 애니메이션 생성
			view.animation = new TranslateAnimation(0, 0, 0, view.slideDirection);
			view.animation.setDuration(500);
			view.animation.setFillEnabled(true);
			// 애니메이션 큐에 애니메이션 콜백을 등록
			VipFreeView.FreeSlideListener freeSlideListener = view.new FreeSlideListener(
					view.optionList, view.slideDirection, view);
			view.animation.setAnimationListener(freeSlideListener);
			view.optionList.startAnimation(view.animation);
			// 오픈 상태를 토글
			view.unusedFlag = (view.unusedFlag) ? false : true;

			view.canAnimate = false;
		}
	}
	// -------------------------------------------------------------------------------

}
