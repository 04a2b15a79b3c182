/*
 * Custom view that, once start is called, draws two opposite 120-degree arcs and redraws itself
 * about every 16 ms, advancing the start angle 10 degrees each frame; before start, onDraw draws
 * nothing.
 */
package com.aldato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: two arcs that turn while it runs.
 */
public class RotateLoading extends View {
	private static final int STEP_DEGREES = 10;
	private static final long FRAME_MILLIS = 16;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int angle;
	private boolean running;

	public RotateLoading(Context context) {
		this(context, null);
	}

	public RotateLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void start() {
		running = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running) {
			return;
		}
		// The stroke is a twelfth of the width but at least 4 px; a 96 px view gives 8, and the
		// arc bounds are inset by that on every side.
		float stroke = Math.max(4, getWidth() / 12f);
		paint.setStrokeWidth(stroke);
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(bounds, angle, 120, false, paint);
		canvas.drawArc(bounds, angle + 180, 120, false, paint);
		angle = (angle + STEP_DEGREES) % 360;
		postInvalidateDelayed(FRAME_MILLIS);
	}
}
