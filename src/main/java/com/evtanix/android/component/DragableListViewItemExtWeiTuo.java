/*
 * Header row for trade tables built on DragableListViewItem. After inflation it creates the fixed
 * and scrolling blocks if the layout supplied none. Each cell set through setValue is tagged with
 * its column index across both blocks, and a tap sends MSG_SORT to the handler given by
 * setMhandler. The last tapped column and its order are kept in this instance to decide when to
 * flip.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header row of a trade table. When sortable, a tap on a column title sends a message to the
 * handler: arg1 the column index, arg2 the order (1 ascending, 0 descending; a second tap on the
 * same column flips it) and obj the column title.
 */
public class DragableListViewItemExtWeiTuo extends DragableListViewItem implements View.OnClickListener {

	public static final int MSG_SORT = 1;

	private boolean sortable = false;
	private Handler mhandler;
	/**
	 * -1 means no column has been tapped yet, so the first tap always starts descending.
	 */
	private int sortColumn = -1;
	private int sortOrder = 0;

	public DragableListViewItemExtWeiTuo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragableListViewItemExtWeiTuo(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The trade layouts declare the header without children: the fixed and scrolling blocks
		// are made here.
		if (headerLayout == null) {
			headerLayout = new LinearLayout(getContext());
			headerLayout.setOrientation(LinearLayout.HORIZONTAL);
			addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public void setMhandler(Handler handler) {
		this.mhandler = handler;
	}

	@Override
	public void setValue(ViewGroup parent, int index, String value, int colorType) {
		super.setValue(parent, index, value, colorType);
		View cell = parent.getChildAt(index);
		if (cell != null) {
			// Cells of the scrolling block are numbered after the fixed ones: with fixCount 2, the
			// first scrolling cell gets tag 2.
			cell.setTag(parent == contentLayout ? index + fixCount : index);
			cell.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Cells without an Integer tag, that is those not set through setValue, are ignored.
		if (!sortable || mhandler == null || !(v.getTag() instanceof Integer)) {
			return;
		}
		int column = (Integer) v.getTag();
		// E.g. tapping column 3 gives order 0, tapping 3 again gives 1, and tapping 4 gives 0.
		sortOrder = column == sortColumn ? 1 - sortOrder : 0;
		sortColumn = column;
		// The cell's text is sent as obj, or null if the cell is not a TextView.
		Message msg = mhandler.obtainMessage(MSG_SORT, column, sortOrder,
				v instanceof TextView ? ((TextView) v).getText().toString() : null);
		mhandler.sendMessage(msg);
	}
}
