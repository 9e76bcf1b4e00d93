/*
 * Draws one news entry onto a canvas. setData stores a title and a source and requests a redraw,
 * and onDraw lays them out in one of two modes chosen by setNoticeList. In detail mode the title
 * and then the source each take one line, cut with "…" to the padded width. In list mode the title
 * may wrap to a second line, and the source is right-aligned on the line below the first title
 * line. Text is measured one char at a time with the two Paints built in the constructor, and
 * truncation overwrites the stored strings, so later draws reuse the shortened text until setData
 * runs again.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.NewsData;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 最新消息单项的单元
 * 
 */
public class HQNewsItem extends View {

	/* 标题 */
	private String title;

	/* 提示用户的显示内容，可以是消息也可以是提示 */
	private String source;

	private Paint titlePaint;

	private Paint sourcePaint;

	/* 标题字体大小 */
	private float titleTextSize = 18f;

	/* 时间和媒体字体大小 */
	private float sourceTextSize = 11f;

	private int topOffset = 8;

	private int bottomSpacing = 8;

	/* 可绘制区域左偏移量 */
	private int leftOffset = 5;

	/* 时间可绘制区域右偏移量 */
	private int rightOffset = 10;

	/* 行间距 */
	private int lineSpacing = 10;
	
	/**
	 * 是否在列表中显示
	 * true为显示在列表中
	 * false为详情显示
	 * 
	 */
	private boolean noticeList = false ;

	public HQNewsItem(Context context) {
		this(context, null);
	}

	public HQNewsItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HQNewsItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	/**
	 * 初始化画笔
	 * 
	 */
	private void initPaints() {
		this.titlePaint = new Paint();
		this.titlePaint.setAntiAlias(true);
		// Paint.setTextSize takes pixels, so the sizes 18 and 11 are not scaled for screen
		// density.
		this.titlePaint.setTextSize(this.getTitleTextSize());
		this.titlePaint.setColor(ThemeUtil.getColor(this.getContext(),R.color.text_dark_color));
		this.sourcePaint = new Paint();
		this.sourcePaint.setAntiAlias(true);
		this.sourcePaint.setTextSize(this.getSourceTextSize());
		this.sourcePaint.setColor(ThemeUtil.getColor(this.getContext(),R.color.text_light_color));
	}
	
	public float getSourceTextSize() {
		return sourceTextSize;
	}

	public float getTitleTextSize() {
		return titleTextSize;
	}

	/**
	 * 绘制文本
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both strings must be set, so a NewsData with a null title or source leaves the view
		// blank.
		if (this.title == null || this.source == null) {
			return;
		}
		int x = this.leftOffset;
		int y = this.topOffset;

		// baseLine marks the top of the first line, and adjust (minus the ascent) moves the draw
		// point down to the text baseline. For example, a height of 60 and a size of 18 give
		// baseLine 12, and with an ascent of -17 the title is drawn at y 29.
		int baseLine = (int) (this.getHeight() / 2 - this.titlePaint.getTextSize());
		int adjust = -(int) this.titlePaint.ascent();

		char[] aArrs = this.title.toCharArray();
		
		
		if (!noticeList) { // 非列表 详情的情况 画两
			int limit = this.getWidth() - this.getPaddingLeft()- this.getPaddingRight();

			int len = aArrs.length;
			int w = 0;
			// Char widths are summed until they pass the padded width. At the first overflowing
			// char i, the title keeps chars 0 to i-2 plus "…", so one more char is dropped to make
			// room for the ellipsis.
			for (int i = 0; i < len; i++) {
				w += (int) this.titlePaint.measureText(String.valueOf(aArrs[i]));
				if (w > limit) {
					this.title = this.title.substring(0, i - 1)+ "…";
					break;
				}
			}
			canvas.drawText(this.title, x, baseLine + adjust, this.titlePaint);

			// The next line starts one text size plus lineSpacing lower: 12 + 18 + 10 = 40 in the
			// example above.
			baseLine += (int) (this.titlePaint.getTextSize() + this.lineSpacing);
			adjust = -(int) this.sourcePaint.ascent();
			char[] bArrs = this.source.toCharArray();

			len = bArrs.length;
			w = 0;
			for (int i = 0; i < len; i++) {
				w += (int) this.sourcePaint.measureText(String.valueOf(bArrs[i]));
				if (w > limit) {
					this.source = this.source.substring(0, i - 1) + "…";
					break;
				}
			}
			canvas.drawText(this.source, x, baseLine + adjust, this.sourcePaint);
			baseLine += (int) (this.sourcePaint.getTextSize() + this.bottomSpacing);
		} else { // 消息列表的情况

           
			// List mode ignores padding and measures against the width minus leftOffset. On
			// overflow at char i, the title splits before char i-1, and the rest goes to
			// secondLine.
			int limit = this.getWidth() - this.leftOffset;
			String firstLine = this.title;

			char[] aArrs0 = aArrs;
			/* 判断是否单行显示 */
			boolean signLie = false;
			String secondLine = null;
			int len = aArrs0.length;
			int w = 0;
			for (int i = 0; i < len; i++) {
				w += (int) this.titlePaint.measureText(String.valueOf(aArrs0[i]));
				if (w > limit) {
					signLie = true;
					firstLine = this.title.substring(0, i - 1);
					secondLine = this.title.substring(i - 1); // 换行
					break;
				}
			}

			/* 基线水平线 第一行 */
			canvas.drawText(firstLine, x, adjust + baseLine, this.titlePaint);

			baseLine += (int) (this.titlePaint.getTextSize() + this.lineSpacing);
			adjust = -(int) this.sourcePaint.ascent();

			
			// The source is measured as a whole and drawn so that it ends rightOffset pixels from
			// the right edge.
			int tlen = (int) this.sourcePaint.measureText(source);

			canvas.drawText(this.source, this.getWidth() - tlen - rightOffset, baseLine+ adjust, this.sourcePaint);

			// 双行显示
			if (signLie) {
				char[] bArrs = secondLine.toCharArray();

				len = bArrs.length;

				// The second title line only gets the width left of the source text, and it is
				// drawn lineSpacing below the source's baseline. Math.max keeps the cut index from
				// going negative when the first char already overflows.
				limit = this.getWidth() - tlen - rightOffset;
				w = 0;
				for (int i = 0; i < len; i++) {
					w += (int) this.titlePaint.measureText(String.valueOf(bArrs[i]));
					if (w > limit) {
						secondLine = secondLine.substring(0, Math.max(i - 1, 0)) + "…";
						break;
					}
				}
				canvas.drawText(secondLine, this.leftOffset, baseLine + adjust+ this.lineSpacing, this.titlePaint);
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 设置新闻item显示数据
	 */
	public void setData(NewsData data) {
		// A null data object is ignored. postInvalidate may be called from any thread, so setData
		// can be called while data is still loading.
		if (data != null) {
			String title = data.getTitle(); // 标题
			String mat = data.getSource(); // 媒体

			this.title = title;

			this.source = mat;
			this.postInvalidate();
		}
	}

	/**
	 * 设置是否在列表(否则为详情)中显示
	 */
	public void setNoticeList( boolean s){
		this.noticeList = s;
	}

	/**
	 * Updates the Paint so the next onDraw uses the new size. No redraw is requested here, and
	 * setTitleTextSize works the same way.
	 */
	public void setSourceTextSize(float sourceTextSize) {
		this.sourceTextSize = sourceTextSize;
		this.sourcePaint.setTextSize(sourceTextSize);
	}

	public void setTitleTextSize(float titleTextSize) {
		this.titleTextSize = titleTextSize;
		this.titlePaint.setTextSize(titleTextSize);
	}
}
