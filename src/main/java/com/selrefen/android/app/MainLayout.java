package com.selrefen.android.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * activity_main 의 최상위 레이아웃. 좌측 메뉴(lvExp 를 담은 자식)를 본문(pager 를 담은 자식) 아래에 깔아 두고,
 * 본문을 오른쪽으로 밀어 메뉴를 연다. 메뉴는 버튼(toggleMenu)이나 끌기로 열고 닫으며, 열린 메뉴 옆의 본문을
 * 누르면 닫힌다. 나머지 자식(권한 안내, 가이드 등)은 그대로 위에 겹쳐진다.
 */
public class MainLayout extends FrameLayout {

	private static final int MENU_HIDDEN = 0;
	private static final int MENU_SHOWING = 1;
	private static final int MENU_SHOWN = 2;
	private static final int MENU_HIDING = 3;

	// 메뉴가 열렸을 때 오른쪽에 남는 본문 폭(dp)
	private static final int CONTENT_PEEK_DP = 60;
	private static final int SLIDE_DURATION = 250;
	private static final int FRAME_DELAY = 16;

	private View menu;
	private View content;
	private int menuState = MENU_HIDDEN;
	private int contentOffset = 0;
	private int mainTabMenuIdx = 0;

	private float downX;
	private float downY;
	private int dragStartOffset;
	private boolean dragging = false;
	private final int touchSlop;
	private final Scroller scroller;

	private final Runnable slideStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				setContentOffset(scroller.getCurrX());
				postDelayed(this, FRAME_DELAY);
			} else {
				setContentOffset(scroller.getFinalX());
				finishSlide();
			}
		}
	};

	public MainLayout(Context context) {
		this(context, null);
	}

	public MainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (menu == null && child.findViewById(R.id.lvExp) != null) {
				menu = child;
			} else if (content == null && child.findViewById(R.id.pager) != null) {
				content = child;
			}
		}
		if (menu == null || content == null) {
			return;
		}
		// 메뉴는 본문 아래에 있어야 한다.
		if (indexOfChild(menu) > indexOfChild(content)) {
			removeView(menu);
			addView(menu, 0);
		}
		menu.setVisibility(View.INVISIBLE);
		content.setOnTouchListener(new MainLayoutTouchFilter(this));
		menu.setOnTouchListener(new MainLayoutTouchListener(this));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (menuState == MENU_SHOWN && content != null) {
			setContentOffset(getMenuWidth());
		}
	}

	/** 메뉴가 열려 있거나 열리는 중이면 true */
	public boolean isMenuShown() {
		return menuState == MENU_SHOWING || menuState == MENU_SHOWN;
	}

	public void toggleMenu() {
		if (menu == null || content == null) {
			return;
		}
		if (isMenuShown()) {
			menuState = MENU_HIDING;
			slideTo(0);
		} else {
			menu.setVisibility(View.VISIBLE);
			menuState = MENU_SHOWING;
			slideTo(getMenuWidth());
		}
	}

	/** 현재 메인 탭 번호. 첫 탭에서만 본문을 오른쪽으로 끌어 메뉴를 열 수 있다(다른 탭에서는 페이지가 넘어간다). */
	public void setMainTabMenuIdx(int idx) {
		mainTabMenuIdx = idx;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menu == null || content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				// 메뉴가 열려 있으면 본문 쪽 터치는 레이아웃이 받는다.
				if (menuState != MENU_HIDDEN && ev.getX() >= contentOffset) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (menuState == MENU_HIDDEN && mainTabMenuIdx == 0 && isReady()) {
					float dx = ev.getRawX() - downX;
					float dy = ev.getRawY() - downY;
					if (dx > touchSlop && dx > Math.abs(dy)) {
						return true;
					}
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouch(this, ev);
	}

	/**
	 * 끌기와 누르기를 처리한다. 가로로 끌면 본문이 손가락을 따라 움직이고, 손을 떼면 절반 이상 열렸을 때 열리고
	 * 아니면 닫힌다. 끌지 않고 메뉴 밖을 누르면 열린 메뉴가 닫힌다.
	 */
	public boolean handleTouch(View view, MotionEvent event) {
		if (menu == null || content == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(event);
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downX;
				if (!dragging && Math.abs(dx) > touchSlop) {
					dragging = true;
					removeCallbacks(slideStep);
					scroller.forceFinished(true);
					menu.setVisibility(View.VISIBLE);
				}
				if (dragging) {
					int offset = dragStartOffset + (int) dx;
					setContentOffset(Math.max(0, Math.min(offset, getMenuWidth())));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					if (contentOffset > getMenuWidth() / 2) {
						menuState = MENU_SHOWING;
						slideTo(getMenuWidth());
					} else {
						menuState = MENU_HIDING;
						slideTo(0);
					}
				} else if (view != menu && isMenuShown()
						&& event.getActionMasked() == MotionEvent.ACTION_UP) {
					toggleMenu();
				}
				return true;
		}
		return false;
	}

	private void startTouch(MotionEvent ev) {
		downX = ev.getRawX();
		downY = ev.getRawY();
		dragStartOffset = contentOffset;
		dragging = false;
	}

	// 첫 배너를 받아 화면이 준비된 뒤에만 끌어서 여닫는다(MainLayoutTouchFilter 와 같은 조건).
	private boolean isReady() {
		return GlobalClass.getInstance() != null && GlobalClass.getInstance().isBusy;
	}

	private int getMenuWidth() {
		int peek = (int) (CONTENT_PEEK_DP * getResources().getDisplayMetrics().density + 0.5f);
		int width = getWidth() - peek;
		if (menu.getWidth() > 0 && menu.getWidth() < width) {
			width = menu.getWidth();
		}
		return Math.max(0, width);
	}

	private void slideTo(int target) {
		removeCallbacks(slideStep);
		scroller.forceFinished(true);
		scroller.startScroll(contentOffset, 0, target - contentOffset, 0, SLIDE_DURATION);
		postDelayed(slideStep, FRAME_DELAY);
	}

	private void finishSlide() {
		if (menuState == MENU_SHOWING) {
			menuState = MENU_SHOWN;
		} else if (menuState == MENU_HIDING) {
			menuState = MENU_HIDDEN;
			menu.setVisibility(View.INVISIBLE);
		}
	}

	private void setContentOffset(int offset) {
		contentOffset = offset;
		content.setTranslationX(offset);
	}
}
