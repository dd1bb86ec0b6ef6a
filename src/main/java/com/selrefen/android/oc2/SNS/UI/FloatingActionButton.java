/*
 * A round image button whose background is a state list of two stroked ovals, white when idle and
 * grey when pressed, drawn under the src icon with fixed padding. Sizes are turned from dp into
 * pixels once in init. The one-argument constructor skips updateBackground, so code that creates
 * the button that way must call it itself.
 */
package com.selrefen.android.oc2.SNS.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/*
 * 공유 메뉴의 원형 버튼. 레이아웃의 android:src 아이콘을 원형 배경 위에 그린다.
 */
public class FloatingActionButton extends ImageButton {

	private static final int SIZE_DP = 56;
	private static final int ICON_PADDING_DP = 14;
	private static final int COLOR_NORMAL = 0xFFFFFFFF;
	private static final int COLOR_PRESSED = 0xFFE0E0E0;
	private static final int COLOR_STROKE = 0x33000000;

	private int circleSize;
	private int iconPadding;
	private int strokeWidth;

	public FloatingActionButton(Context context) {
		super(context);
		init(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		updateBackground();
	}

	public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		updateBackground();
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: density 2.0 gives a 112 px circle and
		// 28 px padding; the stroke stays at least 1 px even at density 0.75.
		circleSize = (int) (SIZE_DP * density + 0.5f);
		iconPadding = (int) (ICON_PADDING_DP * density + 0.5f);
		strokeWidth = Math.max(1, (int) density);
	}

	/**
	 * Without an exact size from the parent the button takes the circle diameter; AT_MOST caps it
	 * at the spec size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 레이아웃이 크기를 정하지 않으면 원의 지름으로
		setMeasuredDimension(resolveSize(circleSize, widthMeasureSpec),
				resolveSize(circleSize, heightMeasureSpec));
	}

	/*
	 * 원형 배경(눌림 상태 포함)과 아이콘을 입힌다.
	 */
	void updateBackground() {
		StateListDrawable background = new StateListDrawable();
		// Pressed goes first because a StateListDrawable takes the first entry that matches, and
		// the empty state set matches every state.
		background.addState(new int[] { android.R.attr.state_pressed }, createCircle(COLOR_PRESSED));
		background.addState(new int[] {}, createCircle(COLOR_NORMAL));
		setBackgroundDrawable(background);
		setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

		setImageDrawable(getIconDrawable());
	}

	private Drawable createCircle(int color) {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(color);
		circle.setStroke(strokeWidth, COLOR_STROKE);
		return circle;
	}

	Drawable getIconDrawable() {
		Drawable icon = getDrawable();
		// With no src icon, a transparent drawable is returned instead of null.
		if (icon == null) {
			return new ColorDrawable(Color.TRANSPARENT);
		}
		return icon;
	}
}
