/*
 * Draws a pie of the given values with a legend to its right. Each slice's angle is its share of
 * the sum of non-negative values times 360, starting at the top and running clockwise. The legend
 * lists each label with its share as a percentage.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 资金分布饼图：每块的角度按数值占总和的比例，右侧列出名称和百分比
 */
public class PieView extends View {

	private static final int[] COLORS = { 0xffe93030, 0xff3f8ee8, 0xfff5a623, 0xff4caf50, 0xff9c27b0,
			0xff00bcd4, 0xff795548, 0xff607d8b };

	/**
	 * Kept as passed. Labels may be null or shorter than the values, and missing names show as
	 * empty.
	 */
	private final double[] values;
	private final String[] labels;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieView(Context context, double[] values, String[] labels) {
		super(context);
		this.values = values;
		this.labels = labels;
	}

	/** Share of slice i in the whole, 0 when the sum is not positive. */
	public double getPercent(int i) {
		double sum = 0;
		for (double v : values) {
			// Negative values count as 0, both in the sum and for their own slice. Values 30, 10,
			// -5 give a sum of 40 and shares 0.75, 0.25 and 0.
			sum += Math.max(v, 0);
		}
		return sum > 0 ? Math.max(values[i], 0) / sum : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight(), w = getWidth();
		// The radius fits the smaller of the height and half the width, minus a 4px margin, and w
		// / 2 is integer division. Height 200 and width 600 give r = 96.
		float r = Math.min(h, w / 2) / 2f - 4;
		// The pie sits in a square of side h at the left, leaving the area from x = h for the
		// legend.
		oval.set(h / 2f - r, h / 2f - r, h / 2f + r, h / 2f + r);
		float start = -90;
		float textSize = Math.max(12, h / 10f);
		paint.setTextSize(textSize);
		DecimalFormat df = new DecimalFormat("0.00%");
		for (int i = 0; i < values.length; i++) {
			float sweep = (float) (getPercent(i) * 360);
			// Colours repeat after eight slices.
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
			// Legend rows start near the top and are textSize + 4 apart; each row has a colour box
			// followed by gray text.
			float y = 4 + (i + 1) * (textSize + 4);
			canvas.drawRect(h, y - textSize, h + textSize, y, paint);
			paint.setColor(Color.GRAY);
			String name = labels != null && i < labels.length ? labels[i] : "";
			canvas.drawText(name + " " + df.format(getPercent(i)), h + textSize * 1.5f, y, paint);
		}
	}
}
