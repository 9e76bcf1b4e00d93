/*
 * Draws one part of a quote table row by hand rather than with child views. setData stores the row
 * values, colours, column width, block type and optional code, then invalidates so that onDraw
 * repaints. A fixed block can also turn its name and code into a StockInfo2 for whoever handles
 * the row.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.UiUtils;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 行情表格一行中的一块，自己绘制：固定块(type 1)画名称和其下的代码，滑动块(type 2)画第2列起
 * 到倒数第二列的各列（最后一列是代码，不画），每列columnWidth宽，居中。
 */
public class HangQingTableItem extends View {

	public static final int TYPE_FIXED = 1;
	public static final int TYPE_SCROLL = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;
	private final float codeSize;
	private String[] values;
	private int[] colors;
	private int columnWidth;
	private int type = TYPE_SCROLL;
	private String code;

	public HangQingTableItem(Context context) {
		super(context);
		// 16sp and 11sp converted to pixels for this display, so the text follows the user's font
		// scale.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		codeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
	}

	public void setData(String[] values, int[] colors, int columnWidth, int type) {
		setData(values, colors, columnWidth, type, null);
	}

	public void setData(String[] values, int[] colors, int columnWidth, int type, String code) {
		this.values = values;
		this.colors = colors;
		this.columnWidth = columnWidth;
		this.type = type;
		this.code = code;
		invalidate();
	}

	/** 固定块的股票（名称取第1列，代码取key）；没有代码时为null */
	public StockInfo2 getStockInfo() {
		// Scroll blocks and rows without a code return null, so callers must check the result
		// before opening a stock.
		if (type != TYPE_FIXED || values == null || values.length == 0 || code == null) {
			return null;
		}
		return new StockInfo2(values[0], code);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (values == null || colors == null) {
			return;
		}
		int h = getHeight();
		paint.setTextAlign(Paint.Align.LEFT);
		if (type == TYPE_FIXED) {
			String name = values[0] == null ? "--" : values[0];
			paint.setTextSize(textSize);
			paint.setColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
			// With no code the name is centred vertically; with a code, the name sits just above
			// the middle and the code just below it.
			float nameY = code == null ? (h + textSize) / 2 - paint.descent() : h / 2f - 2;
			canvas.drawText(name, getPaddingLeft() + 10, nameY, paint);
			if (code != null) {
				paint.setTextSize(codeSize);
				paint.setColor(ThemeUtil.getColor(getContext(), R.color.hangqing_table_stockcode_color));
				canvas.drawText(code, getPaddingLeft() + 10, h / 2f + codeSize + 2, paint);
			}
			return;
		}
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		float y = (h + textSize) / 2 - paint.descent();
		// Index 0 is the name and the last index is the code, so a five-value row draws only
		// indexes 1 to 3.
		for (int i = 1; i < values.length - 1; i++) {
			String text = values[i] == null ? "--" : values[i];
			// When colors has no entry for this index, 0 is passed to UiUtils.getTextColor.
			paint.setColor(UiUtils.getTextColor(i < colors.length ? colors[i] : 0, getContext()));
			// Columns start at the block's left edge: with columnWidth 200, index 1 is centred at
			// 100 and index 2 at 300.
			canvas.drawText(text, (i - 1) * columnWidth + columnWidth / 2f, y, paint);
		}
	}
}
