package com.selrefen.android.oc2.VIP;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// A class that listens to the toggle button and operates
// the slide animation.
class VipChoiceToggleListener implements View.OnClickListener {

	// CONSTRUCTOR
	final VipChoiceView view;

	VipChoiceToggleListener(VipChoiceView viewRef) {
		view = viewRef;
	}
	// --------------------------------------------------------------------------
	// (3.1) 콤보 토글 버튼
	@Override
	public void onClick(View arg0) {
		// canAnimate is cleared below, so taps during the 500 ms slide are dropped. It must be set
		// true again before another toggle is accepted.
		if (view.canAnimate) {
			// 투명한 배경 설정
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setAlpha(0);
			view.listShadow.setBackgroundColor(p.getColor());
			view.choiceList.setEnabled(true);

			// 이미 열린 상태: 닫기
			if (view.unusedFlag) {
				view.slideDirection = -view.listHeight;
				view.rotateDownAnimation.setFillAfter(true);
				view.comboImage.startAnimation(view.rotateDownAnimation);
				view.rotateDownAnimation.setRepeatCount(0);
				// 아직 리스트가 보여지지 않는 것: 대상 객체를 가시화
			} else {
				view.optionList.setVisibility(View.VISIBLE);
				// Below API 14 the list is translated by 0 and just appears without sliding.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					view.slideDirection = 0;
				} else {
					view.slideDirection = view.listHeight;
				}
				view.rotateAnimation.setFillAfter(true);
				view.comboImage.startAnimation(view.rotateAnimation);
				view.rotateAnimation.setRepeatCount(0);
			}

			// 애니메이션 선언
			view.animation = new TranslateAnimation(0, 0, 0, view.slideDirection);
			view.animation.setDuration(500);
			view.animation.setFillEnabled(true);
			// 애니메이션 큐에 애니메이션 콜백을 등록
			VipChoiceView.ChoiceSlideListener anis = view. new ChoiceSlideListener(
					view.optionList, view.slideDirection, view);
			view.animation.setAnimationListener(anis);
			view.optionList.startAnimation(view.animation);
			// 오픈 상태를 토글
			view.unusedFlag = (view.unusedFlag) ? false : true;

			view.canAnimate = false;
		}
	}
	// --------------------------------------------------------------------------

}
