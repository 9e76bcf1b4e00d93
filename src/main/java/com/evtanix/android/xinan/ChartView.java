/*
 * Draws a line chart from a ChartDataSource. onDraw reads the grid counts, steps and minimum value
 * from the adapter and sizes the margins from the label text. It then draws the grid, the y
 * labels, the x labels and finally the data polyline. The public geometry fields are recomputed on
 * every draw and describe the plot area in canvas pixels. Each segment's end values go through
 * data2Point in updatePointPair, which leaves them in ChartPointPair's static fields for the
 * drawing loop to read back. Nothing is drawn until setAdapter supplies a non-empty source.
 */
package com.evtanix.android.xinan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.ChartDataSource;
import com.evtanix.optimize.ChartPointPair;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ChartView extends View {

	private ChartDataSource adapter;
	private Paint linePaint;
	private Paint gridPaint;
	private Paint fillPaint;
	private Paint textPaint;
	private int textSize = 12;
	private int lineWidth = 2;
	private float gridLineWidth = 0.5f;

	/**
	 * Plot geometry rewritten by onDraw: xlength and ylength start as the ratio-scaled view size
	 * and are then reduced by the margins, xpoint is the plot's left edge and ypoint is the x-axis
	 * baseline.
	 */
	public float xlength = 0.0f;
	public float ylength = 0.0f;
	public int xoffset = 0;
	public float yoffset = 0.0f;
	public float xpoint = 0.0f;
	public float ypoint = 0.0f;

	/**
	 * Pixel spacing of the vertical (xscale) and horizontal (yscale) grid lines; xcount and ycount
	 * are replaced by the adapter's counts on each draw.
	 */
	public float xscale = 0.0f;
	public float yscale = 0.0f;
	public float xcount = 6.0f;
	public float ycount = 5.0f;

	public ChartView(Context context) {
		super(context);
		initPaints();
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Measures the width of given text with the text paint.
	 * 
	 * @return Given text's width.
	 */
	private float measureText(String text) {
		return textPaint.measureText(text);
	}

	/**
	 * Formats axis label.
	 * 
	 * @param base
	 *            minimum data point
	 * @param increasement
	 *            index of the horizontal grid line
	 * @return Axis label as String
	 */
	private String formatAxisLabel(float base, int increasement) {
		// The pattern needs no integer digit and keeps at most three decimals, so 0.5 prints as
		// ".5" and 18.0 as "18".
		DecimalFormat decimalFormat = new DecimalFormat(".###");

		// With base 10, yoffset 2 and ycount 5, increasement 1 gives (5 - 1) * 2 + 10 = 18.
		return decimalFormat.format((ycount - increasement) * yoffset + base);
	}

	/**
	 * Initializes paints.
	 */
	private void initPaints() {
		this.setWillNotDraw(false);
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(textSize);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.rgb(0, 143, 197));
		linePaint.setStrokeWidth(lineWidth);

		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
		gridPaint.setStrokeWidth(gridLineWidth);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.rgb(0, 143, 197));
	}

	private void updatePointPair(int index, float mMinimumDataPoint2,
			float yPointOffset, float mValueLineHeight) {
		// Stores the y positions of the values at index and index + 1 in ChartPointPair's static
		// fields, which are process-wide; onDraw reads them right after this call.
		ChartPointPair.startValue = data2Point(adapter.getValue(index), mMinimumDataPoint2,
				yPointOffset, mValueLineHeight);
		ChartPointPair.endValue = data2Point(adapter.getValue(index + 1),
				mMinimumDataPoint2, yPointOffset, mValueLineHeight);
	}

	/**
	 * dataPoint转换为坐标系中的点
	 */
	public Float data2Point(Float dataPoint,
			float mMinimumDataPoint, float yPointOffset,
			float mValueLineHeight) {
		// A missing value stays null so the caller can treat it as a gap in the line.
		if (dataPoint == null) {
			return null;
		}
		// Linear map from data units to pixels: with minimum 10, 20 px per unit and offset 30, a
		// value of 12 gives (12 - 10) * 20 + 30 = 70.
		return (dataPoint - mMinimumDataPoint) * mValueLineHeight
				+ yPointOffset;
	}

	public ChartDataSource getAdapter() {
		return adapter;
	}

	public float mul(float v1, float v2) {
		// Going through Float.toString multiplies the short decimal forms, e.g. 1.1 and 2.2 give
		// exactly 2.42 before rounding back to float.
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		return b1.multiply(b2).floatValue();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// With no adapter or no data, nothing is drawn at all, not even the white background.
		if (adapter == null || adapter.isEmpty()) {
			return;
		}

		canvas.save();
		// The vertical scale applies to everything drawn afterwards, including the text.
		canvas.scale(1.0f, adapter.getHeightRatio());

		canvas.drawColor(Color.WHITE);// 背景颜色
		xlength = getWidth() * adapter.getWidthRatio();
		ylength = getHeight() * adapter.getHeightRatio();
		xoffset = adapter.getXOffset();
		yoffset = adapter.getYOffset();
		ycount = adapter.getYCount();
		xcount = adapter.getXCount();

		float mMinimumDataPoint = adapter.getMinValue();
		// Top of the value range is the minimum plus ycount steps of yoffset, e.g. 10 + 5 * 2 =
		// 20.
		float mMaximumDataPoint = sum(mMinimumDataPoint,
				mul(this.ycount, this.yoffset));
		int dataLength = adapter.getDataLength();

		/*******************************************/
		// 计算边框与两端的间隙---begin---

		String val = mMaximumDataPoint + "";
		// The left margin is a 5 px gap plus the width of the maximum value's string form, as an
		// estimate of the widest y label.
		float gap = 5;
		// left title
		float left = gap + measureText(val);
		// bottom title
		Rect r = measureTextBounds(adapter.getBottomText());
		// The bottom text's bounds set the bottom margin, and its width is later used to offset
		// the x labels.
		float bottom = r.height() + gap;
		float bottomTitleWidth = r.width();
		// top title
		float top = measureTextBounds(adapter.getTopText()).height() + gap;

		// Centres the widthRatio-wide area and then moves right by the label margin; width 400,
		// ratio 0.9 and left 25 give 20 + 25 = 45.
		xpoint = (1 - adapter.getWidthRatio()) * getWidth() / 2 + left;
		ypoint = ylength - bottom + top;// y坐标的起点
		canvas.drawText(adapter.getTopText(), xpoint, top, this.textPaint);
		// A 10 px filled square, drawn 10 px left of the top text in the line colour.
		RectF rc = new RectF(xpoint - 20, top / 2, xpoint - 10, top / 2 + 10);
		canvas.drawRect(rc, fillPaint);
		// After this, the plot's right edge (xpoint + xlength) sits at getWidth() * widthRatio.
		xlength = xlength - xpoint;// x坐标长度
		ylength = ylength - bottom - top;// y坐标起点到终点的距离

		// 计算边框与两端的间隙---end---
		/****************************************/
		xscale = xlength / (xcount - 1);
		// xcount grid columns span xcount - 1 gaps, while ycount counts gaps, so ycount + 1
		// horizontal lines are drawn.
		yscale = ylength / ycount;

		// The same Path is extended and never reset, so each drawPath call redraws every segment
		// added so far along with the new one.
		Path path = new Path();

		path.moveTo(xpoint, ypoint - ycount * yscale);// 竖线起点
		path.lineTo(xpoint, ypoint);
		canvas.drawPath(path, gridPaint);

		for (int i = 0; i <= ycount; i++) {
			path.moveTo(xpoint, ypoint - i * yscale);// 横线起点
			path.lineTo(xpoint + xlength, ypoint - i * yscale);// 横线终点
			canvas.drawPath(path, gridPaint);
		}
		// 纵坐标
		for (int i = 1; i < xcount; i++) {
			path.moveTo(xpoint + i * xscale, ypoint);// 竖线起点
			path.lineTo(xpoint + i * xscale, ypoint - ylength);// 竖线终点
			canvas.drawPath(path, gridPaint);
		}
		float labelBase = adapter.getMinValue();
		for (int i = 0; i <= ycount; i++) {
			// Each label's baseline is 10 px below its grid line and starts at the left margin's
			// outer edge.
			canvas.drawText(formatAxisLabel(labelBase, i), xpoint
					- left, ypoint - i * yscale + 10, this.textPaint);

		}

		// 处理x轴的lable
		String[] strlabel = adapter.getXLabels();
		// Fewer labels than columns lowers xcount, which limits the label loop; xscale is already
		// fixed, so the grid spacing stays the same.
		if (strlabel != null) {
			if (strlabel.length < xcount)
				xcount = strlabel.length;
		}
		if (strlabel != null && strlabel.length < xcount)
			return;
		if (null != strlabel) {
			// Labels start at index 1, so strlabel[0] is not drawn; each is shifted left by half
			// the bottom text's width rather than by its own.
			for (int i = 1; i < xcount; i++) {
				canvas.drawText(strlabel[i] + "", xpoint + i * xscale
						- bottomTitleWidth / 2, ypoint + bottom + 5,
						this.textPaint);

			}

			path.moveTo(xpoint + xlength, ypoint);// 竖线终点
			path.lineTo(xpoint + xlength, ypoint - ycount * yscale);// 竖线终点
			canvas.drawPath(path, gridPaint);// 边框
			// 将数据点的真实距离转换为实际绘图中的距离
			float valueLineHeight = ylength
					/ (mMaximumDataPoint - mMinimumDataPoint);
			// Pixels per data unit over the plot height, and pixels between samples: dataLength
			// samples give dataLength - 1 intervals.
			float xPointInterval = xlength / (float) (dataLength - 1);
			// draw line
			Float startX_obtained = null;
			Float startY_obtained = null;
			for (int i = 0; i < dataLength - 1; i++) {
				// Every y is offset by bottom + top, the combined text margins.
				updatePointPair(i, mMinimumDataPoint, bottom + top,
						valueLineHeight);

				// A remembered point bridges gaps. For values [5, null, 7], step 0 stores (x0,
				// y(5)) and skips drawing, and step 1 draws from that point to x2, y(7).
				Float startX = startX_obtained != null ? startX_obtained
						: xpoint + (float) i * xPointInterval;
				Float stopX = xpoint + (float) (i + 1) * xPointInterval;
				Float startY = startY_obtained != null ? startY_obtained
						: ChartPointPair.startValue != null ? ChartPointPair.startValue
								: ChartPointPair.endValue != null ? ChartPointPair.endValue
										: 0;

				// A pair with both values missing keeps any remembered point, so a longer run of
				// nulls is bridged too.
				if (ChartPointPair.startValue == null && ChartPointPair.endValue == null) {
					continue;
				}

				if (ChartPointPair.startValue != null && ChartPointPair.endValue == null) {
					startX_obtained = startX;
					startY_obtained = ChartPointPair.startValue;
					continue;
				}

				if (ChartPointPair.endValue == null) {
					ChartPointPair.endValue = startY;
				}

				startX_obtained = null;
				startY_obtained = null;
				canvas.drawLine(startX, startY, stopX, ChartPointPair.endValue,
						linePaint);
			}

			canvas.restore();
		}

	}

	public void setAdapter(ChartDataSource adapter) {
		this.adapter = adapter;
	}

	/**
	 * float数据相加
	 */
	public float sum(float v1, float v2) {
		// Uses the same decimal-string approach as mul, so 0.1 + 0.2 is added as exact decimals
		// and gives 0.3.
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		return b1.add(b2).floatValue();
	}

	/**
	 * Gets text minimum bounding rectangle.
	 * 
	 * @return Minimum rectangle boundary to enclose the given text.
	 */
	private Rect measureTextBounds(String txt) {
		// These are the tight glyph bounds, so the height depends on the actual characters, not on
		// the font's full line height.
		Rect bounds = new Rect();
		textPaint.getTextBounds(txt, 0, txt.length(),
				bounds);
		return bounds;
	}

}
