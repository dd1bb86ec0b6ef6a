/*
 * Radio group drawn as one segmented control: refreshChildren runs after inflation and whenever
 * the colors change, and gives each radio-button child a text-color list and a two-state
 * background built from the tint color and stroke width. CornerRadiiHelper rounds only the corners
 * a child has on the outside of the group, and negative margins let neighbouring borders overlap.
 * Sizes and colors start from resources and can be overridden by layout attributes.
 */
package com.selrefen.android.oc2.UP;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrefen.android.app.R;

public class SegmentedGroup extends RadioGroup {
	private int strokeWidth;
	private Float cornerRadius;
	private int tintColor;
	private int checkedTextColor = Color.WHITE;
	private int checkedIndex;
	private Resources resources = getResources();
	private CornerRadiiHelper radiiHelper;

	public SegmentedGroup(Context context) {
		super(context);
		this.checkedIndex = 0;
		this.tintColor = resources
				.getColor(R.color.radio_button_selected_color);
		strokeWidth = (int) getResources().getDimension(
				R.dimen.radio_button_stroke_border);
		cornerRadius = getResources().getDimension(
				R.dimen.radio_button_conner_radius);
		// The helper copies cornerRadius into its arrays when it is built, so it is created last;
		// in the attribute constructor this comes after loadAttributes, so a radius set in the
		// layout is used.
		radiiHelper = new CornerRadiiHelper(cornerRadius);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.tintColor = resources
				.getColor(R.color.radio_button_selected_color);
		strokeWidth = (int) getResources().getDimension(
				R.dimen.radio_button_stroke_border);
		cornerRadius = getResources().getDimension(
				R.dimen.radio_button_conner_radius);
		loadAttributes(attrs);
		radiiHelper = new CornerRadiiHelper(cornerRadius);
	}

	/**
	 * Reads the styleable values by position (0 corner radius, 1 stroke width, 2 tint color, 3
	 * checked text color) and falls back to the resource defaults when one is absent; the
	 * TypedArray is recycled in finally even if a read throws.
	 */
	private void loadAttributes(AttributeSet attrs) {
		Context context = getContext();
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SegmentedGroup, 0, 0);
		try {
			strokeWidth = (int) a.getDimension(
					1,
					getResources().getDimension(
							R.dimen.radio_button_stroke_border));
			cornerRadius = a.getDimension(
					0,
					getResources().getDimension(
							R.dimen.radio_button_conner_radius));
			tintColor = a.getColor(
					2,
					getResources().getColor(
							R.color.radio_button_selected_color));
			checkedTextColor = a.getColor(
					3,
					getResources().getColor(android.R.color.white));
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children declared in XML exist only once inflation finishes, so they are styled here.
		refreshChildren();
	}

	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		refreshChildren();
	}

	public void setColors(int tintColor, int checkedTextColor) {
		this.tintColor = tintColor;
		this.checkedTextColor = checkedTextColor;
		refreshChildren();
	}

	/**
	 * Checks the child at checkedIndex, which is 0, when nothing is checked yet. Every child
	 * except the last gets a negative end or bottom margin equal to the stroke width, so adjacent
	 * borders draw as one line. Children must be RadioButtons with RadioGroup.LayoutParams.
	 */
	public void refreshChildren() {
		int count = super.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			styleButton(child);
			if (this.checkedIndex == i && getCheckedRadioButtonId() == -1) {
				((RadioButton) child).setChecked(true);
			}
			if (i == count - 1) {
				break;
			}
			RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) child
					.getLayoutParams();
			// Only width, height and weight are copied into the new params, so any other margins
			// or gravity on the child are replaced.
			RadioGroup.LayoutParams updatedParams = new RadioGroup.LayoutParams(
					params.width, params.height, params.weight);
			// Orientation 0 is horizontal, so the overlap goes on the right margin; otherwise it
			// goes on the bottom margin.
			if (getOrientation() == 0) {
				updatedParams.setMargins(0, 0, -this.strokeWidth, 0);
			} else {
				updatedParams.setMargins(0, 0, 0, -this.strokeWidth);
			}
			child.setLayoutParams(updatedParams);
		}
	}

	@TargetApi(16)
	private void styleButton(View button) {
		int normalDrawable = radiiHelper.getCheckedResId();
		int pressedDrawable = radiiHelper.getUncheckedResId();
		ColorStateList fontColors = new ColorStateList(new int[][] {
				new int[] { 16842919 },
				{ -16842919, -16842912 },
				{ -16842919, 16842912 } },
				new int[] { -16777216,
				this.tintColor,
				this.checkedTextColor });
		((Button) button).setTextColor(fontColors);
		// mutate() gives this button its own drawable state, so the color and stroke set below do
		// not change other users of the same resource. Both resources must be GradientDrawable
		// shapes for the casts to work.
		Drawable normal = resources
				.getDrawable(normalDrawable).mutate();
		Drawable selected = resources
				.getDrawable(pressedDrawable)
				.mutate();
		((GradientDrawable) normal).setColor(this.tintColor);
		((GradientDrawable) normal).setStroke(
				this.strokeWidth, this.tintColor);
		((GradientDrawable) selected).setStroke(
				this.strokeWidth, this.tintColor);
		((GradientDrawable) normal).setCornerRadii(radiiHelper
				.getCornerRadii(button));
		((GradientDrawable) selected).setCornerRadii(radiiHelper
				.getCornerRadii(button));
		StateListDrawable model = new StateListDrawable();
		model.addState(new int[] { -16842912 }, selected);
		model.addState(new int[] { 16842912 }, normal);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			button.setBackground(model);
		} else {
			button.setBackgroundDrawable(model);
		}
	}

	/**
	 * Chooses corner radii for a child from the child count, its index and the group orientation,
	 * and caches the result for the last count and index it saw.
	 */
	private class CornerRadiiHelper {
		private final int checkedResId = R.drawable.radio_checked;
		private final int uncheckedResId = R.drawable.radio_unchecked;
		private final float[] leftRadii;
		private final float[] rightRadii;
		private final float[] middleRadii;
		private final float[] soleRadii;
		private final float[] topRadii;
		private final float[] bottomRadii;
		private final float smallRadius = TypedValue.applyDimension(1, 0.1f,
				getResources().getDisplayMetrics());
		private float[] currentRadii;
		private int childCount = -1;
		private int childIndex = -1;
		private float cornerRadius;

		public CornerRadiiHelper(float cornerRadius) {
			this.cornerRadius = cornerRadius;
			// Each array holds x and y radii for the top-left, top-right, bottom-right and
			// bottom-left corners, in GradientDrawable order. Left rounds the two left corners and
			// right the two right ones, top and bottom round their pair, sole rounds all four and
			// middle none.
			this.leftRadii = new float[] { this.cornerRadius,
					this.cornerRadius, this.smallRadius, this.smallRadius,
					this.smallRadius, this.smallRadius, this.cornerRadius,
					this.cornerRadius };
			this.rightRadii = new float[] { this.smallRadius, this.smallRadius,
					this.cornerRadius, this.cornerRadius, this.cornerRadius,
					this.cornerRadius, this.smallRadius, this.smallRadius };
			this.middleRadii = new float[] { this.smallRadius, this.smallRadius,
					this.smallRadius, this.smallRadius, this.smallRadius,
					this.smallRadius, this.smallRadius, this.smallRadius };
			this.soleRadii = new float[] { this.cornerRadius, this.cornerRadius,
					this.cornerRadius, this.cornerRadius, this.cornerRadius,
					this.cornerRadius, this.cornerRadius, this.cornerRadius };
			this.topRadii = new float[] { this.cornerRadius, this.cornerRadius,
					this.cornerRadius, this.cornerRadius, this.smallRadius,
					this.smallRadius, this.smallRadius, this.smallRadius };
			this.bottomRadii = new float[] { this.smallRadius,
					this.smallRadius, this.smallRadius, this.smallRadius,
					this.cornerRadius, this.cornerRadius, this.cornerRadius,
					this.cornerRadius };
		}

		private int getChildCount() {
			return SegmentedGroup.this.getChildCount();
		}

		private int indexOfChild(View child) {
			return SegmentedGroup.this.indexOfChild(child);
		}

		private void updateRadii(int childCount, int childIndex) {
			if ((this.childCount == childCount && (this.childIndex == childIndex))) {
				return;
			}
			this.childCount = childCount;
			this.childIndex = childIndex;

			// Example, three children in a horizontal group: index 0 gets leftRadii, index 1
			// middleRadii and index 2 rightRadii; a single child gets soleRadii whatever its
			// index.
			if (this.childCount == 1) {
				this.currentRadii = this.soleRadii;
			} else if (this.childIndex == 0) {
				this.currentRadii = (SegmentedGroup.this.getOrientation() == 0) ? this.leftRadii
						: this.topRadii;
			} else if (this.childIndex == this.childCount - 1) {
				this.currentRadii = (SegmentedGroup.this.getOrientation() == 0) ? this.rightRadii
						: this.bottomRadii;
			} else {
				this.currentRadii = this.middleRadii;
			}
		}

		public int getCheckedResId() {
			return this.checkedResId;
		}

		public int getUncheckedResId() {
			return this.uncheckedResId;
		}

		public float[] getCornerRadii(View child) {
			updateRadii(getChildCount(), indexOfChild(child));
			return this.currentRadii;
		}
	}
}
