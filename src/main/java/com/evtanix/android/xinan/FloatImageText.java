/*
 * Draws an optional bitmap with text wrapped around it. onMeasure clears textLines and calls
 * layoutText with the available width. layoutText fills textLines with positioned TextLine entries
 * and writes the text block's size into measuredSize, which onMeasure combines with the image
 * size. onDraw draws the bitmap into imageRect and each line at its stored x and baseline y. The
 * setters change the image or text and request layout and a redraw, so the lines are rebuilt on
 * the next measure pass.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.evtanix.optimize.TextLine;

import java.util.ArrayList;

public class FloatImageText extends View {

	private Bitmap image;
	private String text;

	private final Rect imageRect = new Rect();
	private final Rect textBounds = new Rect();
	/**
	 * Screen density, used to scale the bitmap's size when no explicit size is given.
	 */
	private int density = DisplayMetrics.DENSITY_DEFAULT;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList textLines;

	/**
	 * Index 0 holds the widest line's right edge and index 1 the last baseline, both written by
	 * layoutText.
	 */
	private final int[] measuredSize = new int[2];

	public FloatImageText(Context context) {
		super(context);
		init();
	}

	public FloatImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloatImageText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().densityDpi;
		textLines = new ArrayList();
		textPaint.setTextSize(20);
		textPaint.setColor(Color.BLACK);
	}

	/**
	 * Wraps greedily, character by character: each step measures start..offset and breaks once
	 * that exceeds the width free beside the image. Fills textLines and measuredSize.
	 */
	private void layoutText(Paint paint, String originalText, int width) {
		final Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Line height is the font's full top-to-bottom extent, taken from textPaint even though
		// widths are measured with paint.
		final int orignalLineHeight = (int) (fm.bottom - fm.top);
		Rect fr = new Rect(imageRect);
		int length = originalText.length();
		int lineLeft = 0;
		boolean toNewLine = true;
		int start = 0;// include
		int breakPoint = 0;
		// false while a line left of the image shares its row with the next line
		boolean newRow = true;
		int lineTop = 0;
		int targetWidth = width;
		while (start < length) {
			// Except at the end of the text, breakPoint is not reset, so after a break the next
			// measurement covers two characters from the new start.
			final int offset = ++breakPoint;
			if (offset <= length) {
				// keep on
				paint.getTextBounds(originalText, start, offset, textBounds);
				if (toNewLine) {
					// start a new line
					final int lineBottom = orignalLineHeight + lineTop;
					// The line ends above the image's top, so it can use the full width.
					if (fr.top >= lineBottom) {
						// no float image
						lineLeft = 0;
						newRow = true;
						toNewLine = false;
						targetWidth = width;
					} else if (newRow && fr.bottom >= lineBottom
							&& fr.left >= textBounds.width()) {
						// float image on the right of the line
						lineLeft = 0;
						// Text fits left of the image: with the image's left edge at 200, the line
						// is cut at 200 px, and newRow false lets the next line try the space
						// right of the image on the same row.
						targetWidth = fr.left;
						toNewLine = false;
						newRow = false;
					} else if (fr.bottom >= lineBottom
							&& (width - fr.right >= textBounds.width())) {
						// float image on the left of the line
						lineLeft = fr.right;
						// Text goes right of the image, starting at fr.right; a width of 300 with
						// the image's right edge at 120 leaves 180 px.
						targetWidth = width - fr.right;
						toNewLine = false;
						newRow = true;
					} else {
						// has float image, but no enough space
						if (lineTop < fr.bottom) {
							// Neither side has room, so the layout jumps down to the image's
							// bottom and uses the full width.
							lineTop = fr.bottom;
						}
						lineLeft = 0;
						newRow = true;
						toNewLine = false;
						targetWidth = width;
					}
				}
				// On overflow the line takes start..offset-1, leaving out the character that
				// overflowed, which starts the next line.
				if (textBounds.width() > targetWidth) {
					TextLine line = new TextLine(this);
					line.text = originalText.substring(start, offset - 1);
					line.x = lineLeft;
					textLines.add(line);
					// A new row moves lineTop down; a line sharing its row gets a baseline one
					// line below lineTop without moving it, so the line beside it on that row ends
					// at the same baseline.
					if (newRow) {
						lineTop += orignalLineHeight;
						line.y = lineTop;
					} else {
						line.y = lineTop + orignalLineHeight;
					}
					if (offset == length && offset - 1 > start) {
						// the final character is measured again on its own line
						breakPoint = offset - 1;
					}
					start = offset - 1;
					toNewLine = true;
				}
			} else if (start <= length - 1) {
				// The remaining text becomes the last line, on a new row unless it shares the
				// current one.
				if (newRow) {
					lineTop += orignalLineHeight;
				}
				TextLine line = new TextLine(this);
				line.text = originalText.substring(start, length);
				line.x = lineLeft;
				line.y = lineTop;
				textLines.add(line);
				// finished
				break;
			} else {
				// abort
				break;
			}
		}
		// The height is lineTop, which is the baseline of the last line.
		measuredSize[1] = lineTop;
		int maxRight = 0;
		for (int i = 0; i < textLines.size(); i++) {
			TextLine line = (TextLine) textLines.get(i);
			// The width is the furthest right edge over all lines, rounded up.
			maxRight = Math.max(maxRight,
					(int) Math.ceil(line.x + paint.measureText(line.text)));
		}
		measuredSize[0] = maxRight;
	}

	private void updateImageRect(Rect rect) {
		if (rect != null) {
			imageRect.set(rect);
		}
		if (image != null) {
			// A rect with zero right and bottom gives only a position, and the size comes from the
			// bitmap scaled to density; a null rect keeps the previous position.
			if (rect == null || (rect.right == 0 && rect.bottom == 0)) {
				imageRect.set(imageRect.left, imageRect.top, imageRect.left
						+ image.getScaledWidth(density), imageRect.top
						+ image.getScaledHeight(density));
			}
		} else {
			// Without a bitmap the rect is emptied, so the image adds no size.
			imageRect.setEmpty();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image != null) {
			canvas.drawBitmap(image, null, imageRect, null);
		}
		int size = textLines.size();
		for (int i = 0; i < size; i++) {
			TextLine line = (TextLine) textLines.get(i);
			canvas.drawText(line.text, line.x, line.y, textPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// image part
		int width = 0;
		int height = 0;
		width += imageRect.width();
		height += imageRect.height();
		textLines.clear();
		if (text != null && text.length() > 0) {
			// For AT_MOST or EXACTLY this gives the spec's size; for UNSPECIFIED it stays
			// Integer.MAX_VALUE, so width alone never wraps the text.
			int textWidth = resolveSize(Integer.MAX_VALUE, widthMeasureSpec);
			layoutText(textPaint, text, textWidth);
			textWidth = measuredSize[0];
			int textHeight = measuredSize[1];
			width = Math.max(width, textWidth);
			if (height < textHeight) {
				height = textHeight;
			}
		}
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap, null);
	}

	public void setImageBitmap(Bitmap bitmap, int left, int top) {
		// A right and bottom of 0 mark this rect as a position only, and updateImageRect sizes it
		// from the bitmap.
		setImageBitmap(bitmap, new Rect(left, top, 0, 0));
	}

	public void setImageBitmap(Bitmap bitmap, Rect rect) {
		image = bitmap;
		updateImageRect(rect);
		requestLayout();
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		requestLayout();
		invalidate();
	}
}
