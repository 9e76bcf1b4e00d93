/*
 * Keeps a dot count, a current index, colours and placement settings, and draws the row of dots
 * when its owner calls draw. The owner supplies its size through setParam; until then the width
 * defaults to the screen width. Nothing is drawn unless the dots are visible and there are at
 * least two pages.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Page dots drawn by their owner onto its own canvas, the canvas origin being the left end of
 * the owner's visible width at the height where the dots go. Position 0 puts them at the left,
 * 1 in the middle, 3 at the right; type 2 draws filled round dots, other types small squares.
 */
public class PageIndex {

	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int currentIndex;
	private int currentColor = 0xffffffff;
	private int defaultColor = 0xff888888;
	private int position = 1;
	private int type = 2;
	private int width;
	private int height;
	private int visibility = View.VISIBLE;

	public PageIndex(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		width = context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The owner's width and height in pixels, used to place the dots. */
	public void setParam(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setCount(int count) {
		this.count = count;
		if (currentIndex >= count) {
			// Shrinking the count pulls the current index back into range: count 3 with index 5
			// gives 2, and count 0 gives 0.
			currentIndex = count > 0 ? count - 1 : 0;
		}
	}

	public int getCount() {
		return count;
	}

	public void setCurrentIndex(int index) {
		// Out-of-range indexes are ignored, except that with count 0 any non-negative index is
		// kept.
		if (index >= 0 && (index < count || count == 0)) {
			currentIndex = index;
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void notifyPageChanged(int index) {
		setCurrentIndex(index);
	}

	public void setCurrentColor(int color) {
		currentColor = color;
	}

	public void setDefaultColor(int color) {
		defaultColor = color;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getVisibility() {
		return visibility;
	}

	public void draw(Canvas canvas) {
		// A single page needs no dots.
		if (visibility != View.VISIBLE || count <= 1) {
			return;
		}
		float radius = 3 * density;
		float step = 12 * density;
		float total = step * (count - 1);
		float margin = 10 * density;
		float startX;
		if (position == 0) {
			startX = margin + radius;
		} else if (position == 3) {
			startX = width - margin - radius - total;
		} else {
			// Any position other than 0 and 3 centres the row.
			startX = (width - total) / 2;
		}
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentIndex ? currentColor : defaultColor);
			// Example with density 2, count 4, width 720, centred: radius 6, step 24 and total 72,
			// so the dots sit at x 324, 348, 372 and 396.
			float x = startX + i * step;
			if (type == 2) {
				// Dots are drawn around y 0, so the owner must translate the canvas to the dots'
				// height first.
				canvas.drawCircle(x, 0, radius, paint);
			} else {
				canvas.drawRect(x - radius, -radius, x + radius, radius, paint);
			}
		}
	}

	public int getHeight() {
		return height;
	}
}
