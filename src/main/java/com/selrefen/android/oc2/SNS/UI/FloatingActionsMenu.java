/*
 * A vertical ViewGroup that stacks its child buttons above a main plus button it creates itself,
 * and expands or collapses them with two AnimatorSets shared by the whole menu. Each child's
 * ChildLayoutParams adds its own position and alpha animators to those sets when inflation
 * finishes, and onLayout fills in the translation distances. The expanded flag decides which set
 * runs, whether the dim view shows, whether the touch delegate group is enabled, and the state
 * applied on each layout.
 */
package com.selrefen.android.oc2.SNS.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/*
 * 공유 버튼(FloatingActionButton)들을 담는 메뉴.
 * 아래쪽 메인 버튼을 누르면 버튼들이 위로 펼쳐지고(dim 배경 표시), 다시 누르거나 dim 배경을 누르면 접힌다.
 */
public class FloatingActionsMenu extends ViewGroup {

	private static final int ANIMATION_DURATION = 300;
	private static final float EXPANDED_ROTATION = 135f;
	private static final int BUTTON_SPACING_DP = 12;
	private static final int PLUS_SIZE_DP = 14;
	private static final int PLUS_THICKNESS_DP = 2;
	private static final int PLUS_COLOR = 0xFF555555;

	/**
	 * A set's 300 ms duration applies to every animator played in it, the plus icon's rotation and
	 * all child animators alike.
	 */
	private final AnimatorSet expandAnimation = new AnimatorSet().setDuration(ANIMATION_DURATION);
	private final AnimatorSet collapseAnimation = new AnimatorSet().setDuration(ANIMATION_DURATION);

	RotatingDrawable rotatingDrawable;

	private MenuActionButton mainButton;
	private ImageView menuDimBg;
	private TouchDelegateGroup touchDelegateGroup;
	private int buttonSpacing;
	/**
	 * Starts false, so the menu begins collapsed and onFinishInflate hides the children.
	 */
	private boolean expanded;

	public FloatingActionsMenu(Context context) {
		super(context);
		init(context);
	}

	public FloatingActionsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounded to nearest pixel: 12 dp at density 3.0 is 36 px.
		buttonSpacing = (int) (BUTTON_SPACING_DP * density + 0.5f);

		touchDelegateGroup = new TouchDelegateGroup(this);
		setTouchDelegate(touchDelegateGroup);

		// 메인(+) 버튼: 아이콘은 RotatingDrawable로 감싸져 펼칠 때 돌아간다
		mainButton = new MenuActionButton(this, context);
		mainButton.setScaleType(ImageView.ScaleType.CENTER);
		mainButton.setImageDrawable(createPlusDrawable(density));
		mainButton.updateBackground();
		mainButton.setOnClickListener(new MenuToggleListener(this));
		addView(mainButton);

		OvershootInterpolator interpolator = new OvershootInterpolator();
		// rotatingDrawable is read as these lines run, so the rotation animators drive whatever
		// drawable it holds after the main button's updateBackground; 135 degrees turns the plus
		// into an x.
		ObjectAnimator expandRotation = ObjectAnimator.ofFloat(rotatingDrawable, "rotation", 0f, EXPANDED_ROTATION);
		expandRotation.setInterpolator(interpolator);
		ObjectAnimator collapseRotation = ObjectAnimator.ofFloat(rotatingDrawable, "rotation", EXPANDED_ROTATION, 0f);
		collapseRotation.setInterpolator(interpolator);
		expandAnimation.play(expandRotation);
		collapseAnimation.play(collapseRotation);

		// 접기가 끝나면 버튼들을 감춘다
		collapseAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// expand sets expanded to true before cancelling this set, and cancelling a
				// running set still fires onAnimationEnd, so this check keeps an interrupted
				// collapse from hiding the buttons.
				if (!expanded) {
					setButtonsVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private static Drawable createPlusDrawable(float density) {
		final float thickness = PLUS_THICKNESS_DP * density;
		ShapeDrawable plus = new ShapeDrawable(new Shape() {
			@Override
			public void draw(Canvas canvas, Paint paint) {
				// Both bars span the full shape bounds, 14 dp square with 2 dp thickness, crossing
				// at the center.
				float centerX = getWidth() / 2f;
				float centerY = getHeight() / 2f;
				canvas.drawRect(0f, centerY - thickness / 2f, getWidth(), centerY + thickness / 2f, paint);
				canvas.drawRect(centerX - thickness / 2f, 0f, centerX + thickness / 2f, getHeight(), paint);
			}
		});
		int size = (int) (PLUS_SIZE_DP * density + 0.5f);
		plus.setIntrinsicWidth(size);
		plus.setIntrinsicHeight(size);
		plus.getPaint().setColor(PLUS_COLOR);
		plus.getPaint().setStyle(Paint.Style.FILL);
		plus.getPaint().setAntiAlias(true);
		return plus;
	}

	/*
	 * 메뉴가 펼쳐진 동안 뒤에 깔리는 dim 배경. 누르면 메뉴를 접는다.
	 */
	public void setMenuDimBg(ImageView menuDimBg) {
		this.menuDimBg = menuDimBg;
		menuDimBg.setOnClickListener(new MenuCollapseListener(this));
		menuDimBg.setVisibility(expanded ? View.VISIBLE : View.GONE);
	}

	public void toggle() {
		if (expanded) {
			collapse();
		} else {
			expand();
		}
	}

	public void expand() {
		if (!expanded) {
			// The flag is set first so the collapse listener, fired by the cancel below, sees the
			// menu as expanded; children become visible before the animation so their alpha can
			// fade in.
			expanded = true;
			touchDelegateGroup.setEnabled(true);
			collapseAnimation.cancel();
			setButtonsVisibility(View.VISIBLE);
			if (menuDimBg != null) {
				menuDimBg.setVisibility(View.VISIBLE);
			}
			expandAnimation.start();
		}
	}

	public void collapse() {
		if (expanded) {
			// Only the dim view goes at once; the buttons stay visible until collapseAnimation
			// ends and its listener hides them.
			expanded = false;
			touchDelegateGroup.setEnabled(false);
			expandAnimation.cancel();
			if (menuDimBg != null) {
				menuDimBg.setVisibility(View.GONE);
			}
			collapseAnimation.start();
		}
	}

	private void setButtonsVisibility(int visibility) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mainButton) {
				child.setVisibility(visibility);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 메인 버튼을 맨 위에 그려서 접힌 버튼들이 그 밑으로 들어가게 한다
		bringChildToFront(mainButton);

		// bringChildToFront moved the main button to the last index. Only children present here
		// get their animators targeted and added to the shared sets; the cast holds because this
		// group wraps every LayoutParams it generates in ChildLayoutParams.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mainButton) {
				((ChildLayoutParams) child.getLayoutParams()).setAnimationsTarget(child);
				child.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the sum of visible children plus one spacing between each pair: three 112 px
		// buttons with 24 px spacing give 3 * 112 + 2 * 24 = 384 px before padding; width is the
		// widest child.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int width = 0;
		int height = 0;
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			width = Math.max(width, child.getMeasuredWidth());
			height += child.getMeasuredHeight();
			count++;
		}
		if (count > 1) {
			height += buttonSpacing * (count - 1);
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int centerX = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight()) / 2;

		// 메인 버튼은 맨 아래
		int mainTop = b - t - getPaddingBottom() - mainButton.getMeasuredHeight();
		int mainLeft = centerX - mainButton.getMeasuredWidth() / 2;
		mainButton.layout(mainLeft, mainTop, mainLeft + mainButton.getMeasuredWidth(),
				mainTop + mainButton.getMeasuredHeight());

		// Delegates are rebuilt on every layout, so clearing first keeps rectangles from earlier
		// layouts from piling up.
		touchDelegateGroup.clear();

		// 나머지 버튼은 레이아웃 순서대로 위에서부터, 마지막 버튼이 메인 버튼 바로 위
		int bottom = mainTop - buttonSpacing;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child == mainButton || child.getVisibility() == View.GONE) {
				continue;
			}

			// Example: mainTop 300, spacing 24 and a 112 px child give bottom 276, childTop 164
			// and a collapsed translation of 136, which moves the child down onto the main
			// button's top.
			int childTop = bottom - child.getMeasuredHeight();
			int childLeft = centerX - child.getMeasuredWidth() / 2;
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
					childTop + child.getMeasuredHeight());

			// 접힌 상태에서는 메인 버튼 자리에 겹쳐 있다
			float collapsedTranslation = mainTop - childTop;
			// Set directly so a relayout shows the current state at once, without animation.
			child.setTranslationY(expanded ? 0f : collapsedTranslation);
			child.setAlpha(expanded ? 1f : 0f);

			ChildLayoutParams params = (ChildLayoutParams) child.getLayoutParams();
			// Fresh distances each layout, since the offsets depend on measured sizes.
			params.collapseDir.setFloatValues(0f, collapsedTranslation);
			params.expandDir.setFloatValues(collapsedTranslation, 0f);

			// 버튼 사이 간격과 메뉴 폭까지 터치를 받는다 (펼쳐진 동안만)
			Rect touchArea = new Rect(0, childTop - buttonSpacing / 2, r - l,
					childTop + child.getMeasuredHeight() + buttonSpacing / 2);
			// The touch rectangle covers the full menu width and half the spacing above and below
			// the child.
			touchDelegateGroup.addDelegate(new TouchDelegate(touchArea, child));

			bottom = childTop - buttonSpacing;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ChildLayoutParams(super.generateDefaultLayoutParams());
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new ChildLayoutParams(super.generateLayoutParams(attrs));
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new ChildLayoutParams(super.generateLayoutParams(p));
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Plain LayoutParams fail this check, and ViewGroup then converts them through
		// generateLayoutParams(p), which wraps them as well.
		return p instanceof ChildLayoutParams;
	}

	/*
	 * 버튼마다 펼침/접힘 애니메이션(위치, 투명도)을 가진다.
	 */
	class ChildLayoutParams extends ViewGroup.LayoutParams {

		/**
		 * An inner class, so its animators can be added to the enclosing menu's expandAnimation
		 * and collapseAnimation.
		 */
		private final ObjectAnimator expandDir = new ObjectAnimator();
		private final ObjectAnimator expandAlpha = new ObjectAnimator();
		private final ObjectAnimator collapseDir = new ObjectAnimator();
		private final ObjectAnimator collapseAlpha = new ObjectAnimator();

		ChildLayoutParams(ViewGroup.LayoutParams source) {
			super(source);

			DecelerateInterpolator expandInterpolator = new DecelerateInterpolator(3f);
			DecelerateInterpolator collapseInterpolator = new DecelerateInterpolator(0.9f);

			expandDir.setInterpolator(expandInterpolator);
			expandDir.setProperty(View.TRANSLATION_Y);
			// onLayout replaces these zero distances with the child's collapsed offset.
			expandDir.setFloatValues(0f, 0f);
			expandAlpha.setInterpolator(expandInterpolator);
			expandAlpha.setProperty(View.ALPHA);
			expandAlpha.setFloatValues(0f, 1f);

			collapseDir.setInterpolator(collapseInterpolator);
			collapseDir.setProperty(View.TRANSLATION_Y);
			collapseDir.setFloatValues(0f, 0f);
			collapseAlpha.setInterpolator(collapseInterpolator);
			collapseAlpha.setProperty(View.ALPHA);
			collapseAlpha.setFloatValues(1f, 0f);
		}

		void setAnimationsTarget(View view) {
			expandDir.setTarget(view);
			expandAlpha.setTarget(view);
			collapseDir.setTarget(view);
			collapseAlpha.setTarget(view);

			// 애니메이션 동안만 하드웨어 레이어
			expandDir.addListener(new LayerTypeListener(this, view));
			// Only the position animators carry the layer listener; the alpha animators run
			// alongside them in the same set.
			collapseDir.addListener(new LayerTypeListener(this, view));

			expandAnimation.play(expandDir);
			expandAnimation.play(expandAlpha);
			collapseAnimation.play(collapseDir);
			collapseAnimation.play(collapseAlpha);
		}
	}

	/*
	 * 메인 버튼 아이콘: 가운데를 중심으로 rotation 만큼 돌려 그린다.
	 */
	public static class RotatingDrawable extends LayerDrawable {

		private float rotation;

		public RotatingDrawable(Drawable drawable) {
			super(new Drawable[] { drawable });
		}

		public float getRotation() {
			return rotation;
		}

		public void setRotation(float rotation) {
			// ObjectAnimator reaches this setter through the "rotation" property name;
			// invalidateSelf asks for a redraw at the new angle.
			this.rotation = rotation;
			invalidateSelf();
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.save();
			// Rotation is about the center of the bounds, so the icon spins in place.
			canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
			super.draw(canvas);
			canvas.restore();
		}
	}
}
