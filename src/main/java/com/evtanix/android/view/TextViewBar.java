/*
 * Builds a row of clickable text items, one per string passed to setItems plus a trailing
 * invisible spacer, chained left to right in this RelativeLayout. The selected item is marked by
 * recoloring its text and placing an image indicator over it. The indicator is created lazily from
 * onDraw by showIndicator and tagged "move"; setButtonFocus later finds it by that tag and
 * animates it sideways to the newly selected item, relative to its first position. Selection
 * arrives through clicks, setSelectIndex or setButtonFocusByIndex, but only setSelectIndex reports
 * changes to the SelectedChangeListener. lostFocus sets a flag that makes the next draw remove the
 * indicator until a later selection clears it.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.FocusInRunnable;
import com.evtanix.optimize.FocusOutRunnable;
import com.evtanix.optimize.SelectedChangeListener;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * 带选中指示器的文字标签栏
 */
public class TextViewBar extends RelativeLayout implements View.OnClickListener {
	/**
	 * Texts from the last non-empty setItems call; setSelectIndex reads them by index to decide
	 * whether to notify the listener and highlight.
	 */
	protected String[] itemTexts;
	/** 控件 */
	protected ArrayList itemViews;
	/**
	 * Margin in pixels put on both sides of each text item; applyAttributes fixes it at 1, and
	 * getChildWidth counts it twice per item.
	 */
	protected int itemSpacing;
	/** 焦点颜色 */
	protected int highlightColor;
	/** 选中指示器的背景图片 */
	private int indicatorRes = -1;
	/** 初始化点 */
	private int indicatorStartX;
	/** 目标点 */
	private int indicatorX;
	/** 跟踪焦点 */
	private ImageView indicatorView;
	/** 当前选中的索引 */
	protected int selectIndex = -1;
	/** 选中变化监听 */
	protected SelectedChangeListener selectedChangeListener;
	/** 是否失去焦点 */
	private boolean focusLost = false;

	public TextViewBar(Context context) {
		this(context, null);
	}

	public TextViewBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	/**
	 * 根据文字宽度选择指示器背景
	 */
	private void chooseIndicatorRes() {
		// Flag becomes true as soon as any non-null text measures at least as wide as the
		// reference text in a default Paint, which selects the larger indicator drawable.
		boolean flag = false;
		if (itemTexts != null) {
			final Paint paint = new Paint();
			float hsrcWidth = paint.measureText("神奇电波");
			for (int i = 0; i < itemTexts.length; i++) {
				if (itemTexts[i] == null) {
					continue;
				}
				if (paint.measureText(itemTexts[i]) >= hsrcWidth) {
					flag = true;
					break;
				}
			}
		}
		indicatorRes = flag ? R.drawable.xuanfu2 : R.drawable.xuanfu1;
		// Clearing the field makes showIndicator build a fresh indicator with the new drawable;
		// setItems calls this right after removeAllViews, which has already taken the old
		// indicator out of the layout.
		if (indicatorView != null) {
			indicatorView = null;
		}
	}

	private void applyAttributes(AttributeSet attrs) {
		itemSpacing = 1;
	}

	/**
	 * 显示
	 * 
	 * @param sender
	 */
	private void showIndicator(TextView sender) {
		// Runs on every onDraw while the selection is valid, so the else-if builds the indicator
		// only once and later moves are left to setButtonFocus.
		if (focusLost) {
			if (sender != null) {
				sender.setTextColor(-1);
			}
			if (indicatorView != null) {
				removeView(indicatorView);
				indicatorView = null;
			}
		} else if (indicatorView == null) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_TOP);
			params.addRule(ALIGN_PARENT_LEFT);
			indicatorView = new ImageView(getContext());
			indicatorView.setTag("move");
			indicatorView.setBackgroundResource(indicatorRes);
			// Centers the indicator over the item: for an item at left 10, width 100 and a 60-wide
			// drawable, leftMargin = 10 + (100 - 60) / 2 = 30; the top margin is computed the same
			// way from heights.
			params.leftMargin = sender.getLeft()
					+ (sender.getWidth() - indicatorView.getBackground()
							.getMinimumWidth()) / 2;
			params.topMargin = sender.getTop()
					+ (sender.getHeight() - indicatorView.getBackground()
							.getMinimumHeight()) / 2;
			indicatorView.setLayoutParams(params);
			addView(indicatorView, params);
			indicatorView.bringToFront();
			indicatorView.setVisibility(VISIBLE);
			indicatorView.setDrawingCacheEnabled(true);
			indicatorX = sender.getLeft()
					+ (sender.getWidth() - indicatorView.getBackground()
							.getMinimumWidth()) / 2;
			// indicatorStartX is the baseline for later translate offsets in setButtonFocus,
			// because the view keeps these layout margins and only its drawn position is animated.
			indicatorStartX = indicatorX;
		}
	}

	/**
	 * 默认图片宽度
	 * 
	 * @return int
	 */
	private int getInitImageWidget() {
		// Needs indicatorRes set first, which is why setItems calls chooseIndicatorRes before
		// this; the throwaway ImageView only reads the drawable's minimum width, and the field is
		// cleared again afterwards. Example: a 60-pixel drawable gives an item width of 74.
		int res = -1;
		if (indicatorView != null) {
			indicatorView = null;
		}
		indicatorView = new ImageView(getContext());
		indicatorView.setBackgroundResource(indicatorRes);
		res = indicatorView.getBackground().getMinimumWidth() + 14;
		indicatorView = null;
		return res;
	}

	private void setButtonFocus(TextView sender) {
		// Finds the indicator by the "move" tag set in showIndicator; if none has been drawn yet
		// nothing moves here, and the next onDraw places a new one over the selected item.
		indicatorView = (ImageView) findViewWithTag("move");
		if (indicatorView != null) {
			int x = sender.getLeft()
					+ (sender.getWidth() - indicatorView.getBackground()
							.getMinimumWidth()) / 2;
			indicatorX = x - indicatorStartX;
			TranslateAnimation translateAnimation = new TranslateAnimation(indicatorX,
					x - indicatorStartX, 0, 0);
			// fillAfter keeps the indicator at its final offset once the 250 ms animation ends.
			translateAnimation.setDuration(250);
			translateAnimation.setFillAfter(true);
			indicatorView.bringToFront();
			indicatorView.startAnimation(translateAnimation);
		}
	}

	/**
	 * The guard tests the current selectIndex, not index, so when the selection is still -1 a
	 * caller must set selectIndex first, as setSelectIndex does for the first selection.
	 */
	private void setSelectedBackground(int index) {
		if (itemViews != null
				&& (selectIndex >= 0 && selectIndex < itemViews.size())) {
			TextView sender = (TextView) itemViews.get(index);
			sender.setTextColor(-256);
			setButtonFocus(sender);
		}
	}

	/**
	 * 得到子视图宽度
	 * 
	 * @param upTo
	 * @return int
	 */
	public int getChildWidth(int upTo) {
		// Sums the widths of items before upTo, each with its two margins, plus one more pair:
		// with itemSpacing 1 and widths 80 and 90, getChildWidth(2) = 82 + 92 + 2 = 176. An
		// out-of-range upTo returns just 2 * itemSpacing.
		int res = 0;
		if (itemViews != null && itemViews.size() > upTo && upTo > -1) {
			for (int i = 0; i < upTo; i++) {
				res += ((TextView) itemViews.get(i))
						.getWidth() + itemSpacing * 2;
			}
		}
		res += itemSpacing * 2;
		return res;
	}

	/**
	 * selectedChangeListener
	 * 
	 * @return SelectedChangeListener
	 */
	public SelectedChangeListener getSelectedChangeListener() {
		return selectedChangeListener;
	}

	/**
	 * 失去焦点
	 */
	public void lostFocus() {
		// Only sets the flag; the indicator is removed and the selected text recolored at the next
		// onDraw.
		focusLost = true;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			if (itemViews != null && itemTexts != null) {
				if (v instanceof TextView) {
					// Only views added by setItems are found; focusLost is cleared so the next
					// draw shows the indicator again, and the old item's color is reset before
					// setSelectIndex moves the selection.
					int index = itemViews.indexOf(v);
					if (index >= 0) {
						focusLost = false;
						if (itemViews.size() > selectIndex
								&& selectIndex != -1) {
							((TextView) itemViews.get(selectIndex)).setTextColor(-1);
						}
						setSelectIndex(index);
					}
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw-time hook that keeps the indicator in step with focusLost and the selected item.
		if (itemViews != null && itemViews.size() > 0
				&& selectIndex < itemViews.size() && selectIndex >= 0) {
			showIndicator((TextView) itemViews.get(selectIndex));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Same value the selection methods pass directly to setTextColor.
		highlightColor = -256;
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
	}

	/**
	 * 删除所有文字子控件
	 */
	public void removeChildView() {
		// Walks backwards so removals do not shift the indexes still to visit; children that are
		// not TextViews are kept.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View cv = getChildAt(i);
			if (cv instanceof TextView) {
				removeView(cv);
			}
		}
		indicatorView = null;
	}

	/**
	 * 按索引设置焦点
	 * 
	 * @param index
	 */
	public void setButtonFocusByIndex(int index) {
		// A -1 request is treated as 0, so it focuses the first item; unlike setSelectIndex this
		// path never notifies the listener.
		if(index == -1){
			index++;
		}
		if (itemViews != null && itemViews.size() > index && index != -1) {
			focusLost = false;
			if (itemViews.size() > selectIndex && selectIndex != -1
					&& selectIndex != index) {
				((TextView) itemViews.get(selectIndex)).setTextColor(-1);
				if (index == -1) {
					selectIndex = -1;
					this.invalidate();
					return;
				}
			}
			// selectIndex is updated before setButtonFocus so later draws and clicks use the new
			// item.
			TextView sender = (TextView) itemViews.get(index);
			if (sender != null) {
				selectIndex = index;
				sender.setTextColor(-256);
				setButtonFocus(sender);
			}
		}
	}

	/**
	 * 放置item
	 */
	public void setItems(String[] items) {
		// Also removes the indicator view; the early return for null or empty input leaves the
		// previous itemTexts and itemViews fields in place.
		removeAllViews();
		selectIndex = -1;
		if (items == null || items.length == 0) {
			return;
		}
		itemTexts = items;
		chooseIndicatorRes();
		if (itemViews == null) {
			itemViews = new ArrayList();
		} else {
			itemViews.clear();
		}
		int l = items.length;
		int m = getInitImageWidget();
		// The loop runs to l inclusive: index l adds an invisible spacer with no text, so
		// itemViews holds l + 1 views. Example: three texts give ids 1 to 4, each chained RIGHT_OF
		// the one before.
		for (int index = 0; index <= l; index++) {
			TextView itemText = new TextView(getContext());
			itemText.setGravity(Gravity.CENTER);
			itemText.setClickable(true);
			itemText.setTextColor(-1);
			if(index == l){
				itemText.setVisibility(View.INVISIBLE);
			}else{
				itemText.setText(items[index]);
				itemText.setMinWidth(m);
			}
			// Ids start at 1 because RelativeLayout treats an anchor id of 0 in a rule as no
			// anchor, which would break the RIGHT_OF chain for the second item.
			itemText.setId(index + 1);
			itemViews.add(itemText);
			// Every item, spacer included, gets the width from getInitImageWidget, which is the
			// indicator drawable's width plus 14.
			LayoutParams params = new LayoutParams(m, LayoutParams.MATCH_PARENT);
			if (index == 0) {
				params.addRule(CENTER_VERTICAL);
				params.addRule(CENTER_VERTICAL);
			} else {
				params.addRule(RIGHT_OF,
						((TextView) itemViews.get(index - 1)).getId());
				if (index == l - 1) {
					params.addRule(CENTER_VERTICAL);
					params.addRule(CENTER_VERTICAL);
				}
			}
			if (index < l) {
				params.leftMargin = itemSpacing;
				params.rightMargin = itemSpacing;
			} else if (index == l) {
				params.leftMargin = 5;
				params.rightMargin = 15;
			}
			addView(itemText, params);
			// Each item, the spacer included, routes clicks to onClick.
			itemText.setOnClickListener(this);
		}
	}

	public void setSelectIndex(int index) {
		// -1 clears the selection without notifying the listener or recoloring any item.
		if (index == -1) {
			selectIndex = -1;
			return;
		}
		// Reselecting the current item only reapplies its highlight and indicator position, with
		// no listener call.
		if (selectIndex == index) {
			setSelectedBackground(index);
			return;
		}
		// The old item's focus-out work is posted to the view's message queue rather than done
		// inline.
		if (itemViews.size() > selectIndex && selectIndex != -1) {
			TextView out = (TextView) itemViews.get(selectIndex);
			if (selectIndex != index) {
				FocusOutRunnable focusOutRunnable = new FocusOutRunnable(this,
						out);
				post(focusOutRunnable);
			} else {
				FocusInRunnable focusInRunnable = new FocusInRunnable(this, out);
				post(focusInRunnable);
			}
		}
		// A null text at index suppresses both the listener call and the highlight.
		String text = itemTexts[index];
		if (selectedChangeListener != null) {
			// For the first selection selectIndex must be set before setSelectedBackground, whose
			// guard checks selectIndex; later selections already pass that guard, so selectIndex
			// is updated after the highlight. Without a listener, selectIndex stays as it was.
			if (selectIndex == -1 && text != null) {
				// 首次选中
				selectedChangeListener.onSelectedChange(getId(), -1, index);
				selectedChangeListener.onSelectedIdChange(index);
				selectIndex = index;
				setSelectedBackground(index);
			} else if (selectedChangeListener != null && text != null
					&& itemTexts[selectIndex] != null) {
				selectedChangeListener.onSelectedChange(getId(), selectIndex,
						index);
				selectedChangeListener.onSelectedIdChange(index);
				setSelectedBackground(index);
				selectIndex = index;
			}
		}
	}

	public void setSelectedChangeListener(
			SelectedChangeListener onSelectedChangeListener) {
		selectedChangeListener = onSelectedChangeListener;
	}

	/**
	 * 获取焦点
	 */
	public void setsetButtonFocusByDefault() {
		// Recolors the selected item and clears focusLost so the next draw recreates the
		// indicator.
		if (itemViews != null && selectIndex != -1
				&& selectIndex <= itemViews.size()) {
			focusLost = false;
			((TextView) itemViews.get(selectIndex)).setTextColor(-256);
		}
	}
}
