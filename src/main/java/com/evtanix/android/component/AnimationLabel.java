/*
 * Shows one stock name from a list of codes and names loaded by initStockListInfo, keeping the
 * shown position in index. On release, a vertical swipe moves the position by one with wrap-round,
 * slides the new name in, and dispatches a request to open the focus page for that stock. insert
 * puts a new stock right after the shown one, so a swipe up reaches it next.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StringList;

import java.util.ArrayList;

/**
 * 上下滚动标签: shows the name of the current stock of the list the page was opened from. A swipe
 * up shows the next stock, a swipe down the previous one (with a scroll animation), and opens
 * the focus page for it.
 */
public class AnimationLabel extends TextView {

	/**
	 * Minimum vertical travel in pixels between press and release that counts as a swipe.
	 */
	private static final int MIN_SWIPE = 30;

	private final ArrayList<String> codes = new ArrayList<String>();
	private final ArrayList<String> names = new ArrayList<String>();
	/**
	 * Position of the shown stock, or -1 when none is shown.
	 */
	private int index = -1;
	private int focusPageId;
	private float downY;

	public AnimationLabel(Context context) {
		this(context, null);
	}

	public AnimationLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void initStockListInfo(StringList stockCodes, StringList stockNames, int selectedIndex) {
		clearLabel();
		for (int i = 0; stockCodes != null && i < stockCodes.size(); i++) {
			codes.add(stockCodes.get(i));
			// A missing or shorter names list falls back to the code as the shown name, so codes
			// and names always stay the same length.
			names.add(stockNames != null && i < stockNames.size() ? stockNames.get(i) : stockCodes.get(i));
		}
		showStockName(selectedIndex);
	}

	public void clearLabel() {
		codes.clear();
		names.clear();
		index = -1;
		setText("");
	}

	/** Shows the name at index; -1 (or any index out of the list) shows nothing. */
	public void showStockName(int index) {
		// E.g. with 3 names, index 3 or -2 both become -1 and the text is cleared.
		this.index = index >= 0 && index < names.size() ? index : -1;
		setText(this.index < 0 ? "" : names.get(this.index));
	}

	public int getStockIndex(String stockCode) {
		return codes.indexOf(stockCode);
	}

	/** Adds a stock after the current one and returns its position. */
	public int insert(String stockName, String stockCode) {
		// With nothing shown (index -1), the stock goes to the front, at 0.
		int pos = index + 1;
		codes.add(pos, stockCode);
		names.add(pos, stockName);
		return pos;
	}

	public void setFocusPageId(int focusPageId) {
		this.focusPageId = focusPageId;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			// Returning true on the press is what makes the later release event arrive here.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dy = event.getY() - downY;
			// A finger moving up gives a negative dy and the next stock; with one stock or none
			// the swipe is ignored.
			if (Math.abs(dy) >= MIN_SWIPE && codes.size() > 1) {
				moveTo(dy < 0 ? 1 : -1);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Shows the next (step 1) or previous (step -1) stock of the list, wrapping round, and opens it. */
	private void moveTo(int step) {
		// Adding codes.size() before the modulo keeps the result non-negative: at index 0 of 5
		// with step -1, (0-1+5)%5 = 4, the last stock. With nothing shown it counts from 0.
		int next = ((index < 0 ? 0 : index) + step + codes.size()) % codes.size();
		// The new text starts one label height below (step 1) or above (step -1) and slides into
		// place in 200 ms.
		TranslateAnimation anim = new TranslateAnimation(0, 0, step * getHeight(), 0);
		anim.setDuration(200);
		showStockName(next);
		startAnimation(anim);
		// Without a focus page id set, page 2205 is opened.
		RequestMessage message = new RequestMessage(1, focusPageId > 0 ? focusPageId : 2205);
		message.setParam(new RuntimeParam(1, new StockInfo2(names.get(next), codes.get(next))));
		AppHolder.dispatchAction(message);
	}
}
