/*
 * Cycles a list of notice messages through two stacked layouts. Each layout slides down into view,
 * holds, then slides out while the other comes in. The constructor fills both text views with the
 * first two messages and starts the first slide. From then on, onAnimationEnd acts as a state
 * machine: keyed on which animation just ended and on primaryTurn, it starts the next pair of
 * animations and refreshes a layout's text once that layout has left view. Both text updaters
 * share messages, newFlags and currentIndex; each advances one index and wraps back to the start.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class NoticeTextAnimation implements Animation.AnimationListener {
	private String logTag = "TextAnimation";
	ArrayList<String> messages = new ArrayList<String>();
	ArrayList<String> newFlags = new ArrayList<String>();
	/**
	 * currentIndex always points at the next message to show, and is read and advanced by both
	 * text updaters.
	 */
	int messageCount = 0;
	int currentIndex = 0;
	/**
	 * Set after the opening slide-down ends, so that later ends of the reused slideDownFirst are
	 * not treated as the opening run.
	 */
	private boolean midwayReached = false;
	/**
	 * Selects between two handler branches that start the same animations in a different order. It
	 * flips after every slideOutSecond end.
	 */
	private boolean primaryTurn = true;
	private Animation offscreenTopAnim;
	private Animation secondOffscreenTopAnim;
	private Animation slideDownFirst;
	private Animation slideDownSecond;
	private Animation holdMiddleFirst;
	private Animation holdMiddleSecond;	
	private Animation slideOutFirst;
	private Animation slideOutSecond;
	
	private Activity activity;
	private LinearLayout firstNoticeLayout;
	private LinearLayout secondNoticeLayout;
	private TextView firstNoticeText;
	private TextView secondNoticeText;
	private ImageView firstNewBadge;
	private ImageView secondNewBadge;
	
	public NoticeTextAnimation(Activity actv, View v, ArrayList<String> msgs, ArrayList<String> nfs) {
		
		activity = actv;		

		firstNoticeLayout = (LinearLayout) v.findViewById(R.id.Login_noticeLayout);
		secondNoticeLayout = (LinearLayout) v.findViewById(R.id.Login_noticeLayout2);
		firstNoticeText = (TextView) v.findViewById(R.id.Login_noticeText);
		secondNoticeText = (TextView) v.findViewById(R.id.Login_noticeText2);
		firstNewBadge = (ImageView) v.findViewById(R.id.Login_noticeNewBadge);
		secondNewBadge = (ImageView) v.findViewById(R.id.Login_noticeNewBadge2);
		messages = msgs;
		newFlags = nfs;

		// A null list starts no animation. An empty list makes the first get throw, which the
		// empty catch swallows, so nothing animates either.
		if (messages == null) {
			return;
		}
		
		try {
			messageCount = msgs.size();
			updateFirstText();
			updateSecondText();
			initAnimations();
			
			// hide second layout, slide down first one 
			secondNoticeLayout.setAnimation(secondOffscreenTopAnim);
			firstNoticeLayout.startAnimation(slideDownFirst);
		} catch (Exception e) {}
	}

	/**
	 * Example with three messages: the constructor shows 0 and 1, leaving currentIndex at 2. The
	 * next updateFirstText shows 2, and updateSecondText then wraps to 0. The badge is hidden only
	 * for a flag exactly "N". Text width is the display width less 300 px, for example 780 on a
	 * 1080 px display. newFlags needs an entry for every message index.
	 */
	private void updateFirstText() {
		@SuppressWarnings("deprecation")
		int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		firstNoticeText.setWidth(displayWidth - 300);
		
		// wrap around to the first message
		if (messageCount <= currentIndex) {
			currentIndex = 0;
		}

		if (TextUtils.isEmpty(newFlags.get(currentIndex)) || !newFlags.get(currentIndex).equals("N")) {
			firstNewBadge.setVisibility(View.VISIBLE);
		} else {
			firstNewBadge.setVisibility(View.INVISIBLE);
		}
		
		String text = messages.get(currentIndex);
		firstNoticeText.setText(text);
		currentIndex++;
	}
	
	/**
	 * Same steps as updateFirstText, applied to the second layout. The shared currentIndex makes
	 * the two layouts alternate through the list.
	 */
	private void updateSecondText() {
		@SuppressWarnings("deprecation")
		int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		secondNoticeText.setWidth(displayWidth - 300);
		
		// wrap around to the first message
		if (messageCount <= currentIndex) {
			currentIndex = 0;
		}

		if (TextUtils.isEmpty(newFlags.get(currentIndex)) || !newFlags.get(currentIndex).equals("N")) {
			secondNewBadge.setVisibility(View.VISIBLE);
		} else {
			secondNewBadge.setVisibility(View.INVISIBLE);
		}
		
		String text = messages.get(currentIndex);
		secondNoticeText.setText(text);
		currentIndex++;
	}

	/**
	 * Follows the accelerate curve below the threshold and the bounce curve from the threshold on.
	 * Interpolation input runs from 0 to 1, so with the threshold of 500 used here every frame
	 * takes the accelerate curve.
	 */
	public class SwitchInterpolator implements Interpolator {
		private float threshold;
		private AccelerateInterpolator accelerate = new AccelerateInterpolator();
		private BounceInterpolator bounce = new BounceInterpolator();
		public SwitchInterpolator(float t) {
			this.threshold = t;
		}

		public float getInterpolation(float input) {
			if (input < this.threshold) { 
				return accelerate.getInterpolation(input);
			} else {
				return bounce.getInterpolation(input);
			}
		}
	}

	/**
	 * All offsets derive from the first layout's current height. For example, with 120 px:
	 * offscreen sits at -130, slide-down goes from -130 to 10 (a twelfth of the height), hold
	 * stays at 10, and slide-out goes from 10 to 130. Before layout, getHeight returns 0 and these
	 * collapse to -10, 0 and 10.
	 */
	private void initAnimations() {
		float lowRate = 12;
		float layoutHeight = (float)firstNoticeLayout.getHeight();
		float windowHeight = ((float)firstNoticeLayout.getHeight() / lowRate);
		
		// The offscreen animations start and end at the same point, keeping a layout parked above
		// view for 4 seconds while the other one shows.
		offscreenTopAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f - layoutHeight - 10, 0.0f - layoutHeight - 10);
		offscreenTopAnim.setDuration(4000);
		secondOffscreenTopAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f - layoutHeight - 10, 0.0f - layoutHeight - 10);
		secondOffscreenTopAnim.setDuration(4000);
		
		slideDownFirst = new TranslateAnimation(0.0f, 0.0f, 0.0f - layoutHeight - 10, windowHeight);
		slideDownFirst.setDuration(1000);
		slideDownFirst.setAnimationListener(this);

		slideDownFirst.setInterpolator(new SwitchInterpolator(500.0f));
				
		slideDownSecond = new TranslateAnimation(0.0f, 0.0f, 0.0f - layoutHeight - 10, windowHeight);
		slideDownSecond.setDuration(1000);
		slideDownSecond.setAnimationListener(this);

		slideDownSecond.setInterpolator(new SwitchInterpolator(500.0f));
				
		holdMiddleFirst = new TranslateAnimation(0.0f, 0, windowHeight, windowHeight);
		holdMiddleFirst.setDuration(3000);		
		holdMiddleFirst.setAnimationListener(this);

		holdMiddleSecond = new TranslateAnimation(0.0f, 0, windowHeight, windowHeight);
		holdMiddleSecond.setDuration(3000);		
		holdMiddleSecond.setAnimationListener(this);
				
		slideOutFirst = new TranslateAnimation(0.0f, 0, windowHeight, layoutHeight + 10);
		slideOutFirst.setDuration(1000);		
		slideOutFirst.setAnimationListener(this);
		slideOutFirst.setInterpolator(new SwitchInterpolator(500.0f));

		slideOutSecond = new TranslateAnimation(0.0f, 0, windowHeight, layoutHeight + 10);
		slideOutSecond.setDuration(1000);		
		slideOutSecond.setAnimationListener(this);
		slideOutSecond.setInterpolator(new SwitchInterpolator(500.0f));
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			// Only the opening slide-down arrives here, because every later start of
			// slideDownFirst clears its listener first.
			if (animation == slideDownFirst && !midwayReached) {
				// if this is midway animation for slideDownFirst, hold at middle for 3 secs
				firstNoticeLayout.setAnimation(holdMiddleFirst);
				midwayReached = true;
			} else if (primaryTurn) {
				// Primary-turn sequence: first holds; then first slides out while second slides
				// in; then first's text updates and it parks offscreen while second holds; then
				// second slides out while first slides in; finally second's text updates, first
				// holds and second parks. Only hold and slide-out ends keep listeners, so each end
				// event starts the next pair.
				if (animation == holdMiddleFirst) {
					// set whole down.
					slideOutFirst.setAnimationListener(this);
					firstNoticeLayout.startAnimation(slideOutFirst);
					slideDownSecond.setAnimationListener(null);
					secondNoticeLayout.startAnimation(slideDownSecond);
				} else if (animation == slideOutFirst) {
					// update notice1 text
					updateFirstText();
					// scroll up secondary, hide primary offscreen.
					offscreenTopAnim.setAnimationListener(null);
					firstNoticeLayout.startAnimation(offscreenTopAnim);
					holdMiddleSecond.setAnimationListener(this);
					secondNoticeLayout.startAnimation(holdMiddleSecond);
				} else if (animation == holdMiddleSecond) {
					// set secondLayout whole down.
					slideDownFirst.setAnimationListener(null);
					firstNoticeLayout.startAnimation(slideDownFirst);
					slideOutSecond.setAnimationListener(this);
					secondNoticeLayout.startAnimation(slideOutSecond);
				} else if (animation == slideOutSecond) {
					// update notice2 text
					updateSecondText();
					// scroll up primary
					holdMiddleFirst.setAnimationListener(this);
					firstNoticeLayout.startAnimation(holdMiddleFirst);
					secondOffscreenTopAnim.setAnimationListener(null);
					secondNoticeLayout.startAnimation(secondOffscreenTopAnim);
					// The next cycle runs in the other branch, which starts the same pairs in the
					// opposite order and flips primaryTurn back after its own slideOutSecond.
					primaryTurn = false;
				}
			} else {
				if (animation == holdMiddleFirst) {
					// set whole down.
					slideOutFirst.setAnimationListener(this);
					firstNoticeLayout.startAnimation(slideOutFirst);
					slideDownSecond.setAnimationListener(null);
					secondNoticeLayout.startAnimation(slideDownSecond);
				} else if (animation == slideOutFirst) {
					// update notice1 text
					updateFirstText();
					// scroll up secondary, hide primary offscreen.
					holdMiddleSecond.setAnimationListener(this);
					secondNoticeLayout.startAnimation(holdMiddleSecond);
					offscreenTopAnim.setAnimationListener(null);
					firstNoticeLayout.startAnimation(offscreenTopAnim);
				} else if (animation == holdMiddleSecond) {
					// set secondLayout whole down.
					slideOutSecond.setAnimationListener(this);
					secondNoticeLayout.startAnimation(slideOutSecond);
					slideDownFirst.setAnimationListener(null);
					firstNoticeLayout.startAnimation(slideDownFirst);
				} else if (animation == slideOutSecond) {
					// update notice2 text
					updateSecondText();
					// scroll up primary
					secondOffscreenTopAnim.setAnimationListener(null);
					secondNoticeLayout.startAnimation(secondOffscreenTopAnim);
					holdMiddleFirst.setAnimationListener(this);
					firstNoticeLayout.startAnimation(holdMiddleFirst);
					primaryTurn = true;
				}
			}
		} catch (Exception e) {}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
