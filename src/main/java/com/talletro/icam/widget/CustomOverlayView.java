package com.talletro.icam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Detection areas drawn over the picture: each drag draws one rectangle, up to the most areas
 * allowed. An area is "left,top,right,bottom" in hundredths of the view, the form the camera's
 * replies give (Utils.getMotionArea) and its configuration takes.
 */
public class CustomOverlayView extends View {

	private final List<RectF> areas = new ArrayList<RectF>();
	private final Paint fill = new Paint();
	private final Paint border = new Paint();
	private RectF drawing;
	private float startX, startY;
	private int maxAreas = 4;

	public CustomOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fill.setColor(Color.argb(90, 255, 64, 64));
		border.setColor(Color.rgb(255, 64, 64));
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(3);
	}

	/** How many areas may be drawn (4 unless set). */
	public void setMaxAreas(int maxAreas) {
		this.maxAreas = maxAreas;
	}

	/** Shows these areas instead of the drawn ones; malformed entries are left out. */
	public void restoreMonitorArea(String[] restored) {
		areas.clear();
		for (String area : restored) {
			String[] v = area.split(",");
			if (v.length == 4 && areas.size() < maxAreas) {
				try {
					areas.add(new RectF(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]),
							Float.parseFloat(v[3])));
				} catch (NumberFormatException e) {
					// not an area
				}
			}
		}
		invalidate();
	}

	public void reset() {
		areas.clear();
		drawing = null;
		invalidate();
	}

	/** The areas, each "left,top,right,bottom" in hundredths. */
	public String[] getPointResult() {
		String[] result = new String[areas.size()];
		for (int i = 0; i < result.length; i++) {
			RectF r = areas.get(i);
			result[i] = Math.round(r.left) + "," + Math.round(r.top) + "," + Math.round(r.right) + ","
					+ Math.round(r.bottom);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = hundredths(event.getX(), getWidth());
		float y = hundredths(event.getY(), getHeight());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (areas.size() >= maxAreas) {
				return false;
			}
			startX = x;
			startY = y;
			drawing = new RectF(x, y, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (drawing == null) {
				return false;
			}
			drawing.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// a tap or a line is no area
				if (Math.round(drawing.right) > Math.round(drawing.left)
						&& Math.round(drawing.bottom) > Math.round(drawing.top)) {
					areas.add(drawing);
				}
				drawing = null;
			}
			break;
		default:
			drawing = null;
			break;
		}
		invalidate();
		return true;
	}

	private static float hundredths(float position, int size) {
		return size <= 0 ? 0 : Math.max(0, Math.min(100, position * 100 / size));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<RectF> shown = new ArrayList<RectF>(areas);
		if (drawing != null) {
			shown.add(drawing);
		}
		float w = getWidth() / 100f, h = getHeight() / 100f;
		for (RectF r : shown) {
			RectF px = new RectF(r.left * w, r.top * h, r.right * w, r.bottom * h);
			canvas.drawRect(px, fill);
			canvas.drawRect(px, border);
		}
	}
}
