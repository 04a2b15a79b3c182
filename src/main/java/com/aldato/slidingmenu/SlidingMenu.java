/*
 * Stacks two frames: behind holds the menu, and above holds the content plus a shadow strip.
 * showMenu shows behind, pads it by behindOffset and shifts above sideways by the width left over.
 * showContent moves above back and hides behind and the shadow. open decides what toggle and a tap
 * on above do. The listeners fire on every show call, even when the state did not change.
 */
package com.aldato.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind the activity's content: opening it slides the content aside and shows the
 * menu on the left. attachToActivity moves the activity's content view into it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private View shadow;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private boolean open;
	private OnOpenListener openListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		// behind starts hidden and is shown only by showMenu.
		behind.setVisibility(View.GONE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// above is added after behind, so it draws on top.
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (open) {
					showContent();
				}
			}
		});
		// setOnClickListener makes a view clickable, so this must follow it. While closed, above
		// does not take taps itself.
		above.setClickable(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		// The width is read when setContent builds the shadow, so it must be set before setContent
		// or attachToActivity to take effect.
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** How far the menu darkens while it is covered, 0 to 1. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** Puts the activity's content (SLIDING_CONTENT) or its whole window (SLIDING_WINDOW) above the menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		// The parent's first child, for example the layout set under android.R.id.content, is
		// moved out and placed in above.
		View content = parent.getChildAt(0);
		parent.removeView(content);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContent(content);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		shadow = new View(getContext());
		shadow.setBackgroundColor(Color.argb(96, 0, 0, 0));
		above.addView(shadow, new LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT));
		shadow.setVisibility(View.GONE);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void toggle() {
		if (open) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		// With a width of 1080 and an offset of 200, above moves 880 to the right in LEFT mode and
		// to the left otherwise. An offset wider than the view gives 0.
		int menuWidth = Math.max(0, getWidth() - behindOffset);
		behind.setVisibility(View.VISIBLE);
		// The right padding keeps the menu out of the strip that the shifted content still covers.
		behind.setPadding(0, 0, behindOffset, 0);
		behind.setAlpha(1f);
		above.setTranslationX(mode == LEFT ? menuWidth : -menuWidth);
		// While open, all of above takes taps, and a tap closes the menu through the listener set
		// in the constructor.
		above.setClickable(true);
		if (shadow != null) {
			shadow.setVisibility(View.VISIBLE);
		}
		open = true;
		if (openListener != null) {
			openListener.onOpen();
		}
	}

	public void showContent() {
		above.setTranslationX(0);
		above.setClickable(false);
		// A fadeDegree of 0.35 gives alpha 0.65 before behind is hidden; showMenu sets it back to
		// 1.
		behind.setAlpha(1f - fadeDegree);
		behind.setVisibility(View.GONE);
		if (shadow != null) {
			shadow.setVisibility(View.GONE);
		}
		open = false;
		if (closeListener != null) {
			closeListener.onClose();
		}
	}
}
