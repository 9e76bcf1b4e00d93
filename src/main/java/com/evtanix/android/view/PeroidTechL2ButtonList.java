/*
 * Builds a row of equal-width text buttons in a fixed order: the three period buttons first, then
 * the indicator buttons from setValue, with the add entry kept last. Each button carries an int
 * pair {bar id, value} in its tag, and onClick and focus read only that pair. The listener set
 * through setOnPeroidTechL2ButtonListListener both receives taps and decides whether the period
 * buttons show. setValue rebuilds the indicator buttons on every call, so their focus must be set
 * again after each rebuild.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.optimize.ButtonItem;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.PeriodTechListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏K线顶部的周期与指标按钮: the K-line periods (日K 5, 周K 7, 月K 8) followed by the indicator
 * buttons set by setValue, and last the add-indicator entry. A tap focuses the button and tells the
 * listener (textview_bar_period, period) or (textview_bar_l2, tech id); the entry hands the listener
 * the add-indicator command (type 30, 6043), which opens 1724 with its current indicator. A
 * time-share chart has no periods: their buttons are hidden for it.
 */
public class PeroidTechL2ButtonList extends LinearLayout implements View.OnClickListener {

	/**
	 * PERIODS and PERIOD_NAMES pair by index, so both arrays must stay the same length.
	 */
	private static final int[] PERIODS = { 5, 7, 8 };
	private static final String[] PERIOD_NAMES = { "日K", "周K", "月K" };

	/**
	 * Kept apart from techButtons so that focusing a period never clears the indicator focus, and
	 * the other way round.
	 */
	private final List<TextView> periodButtons = new ArrayList<TextView>();
	private final List<TextView> techButtons = new ArrayList<TextView>();
	private PeriodTechListener listener;
	/**
	 * Final and built last in the constructor; until then it is null, which addButton relies on.
	 */
	private final TextView addTech;

	public PeroidTechL2ButtonList(Context context) {
		this(context, null);
	}

	public PeroidTechL2ButtonList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < PERIODS.length; i++) {
			periodButtons.add(addButton(PERIOD_NAMES[i], R.id.textview_bar_period, PERIODS[i]));
		}
		// A bar id of 0 never equals textview_bar_period, but onClick returns for this button
		// before that test is reached.
		addTech = addButton("+指标", 0, 6043);
	}

	private TextView addButton(String name, int barId, int value) {
		TextView tv = new TextView(getContext());
		tv.setText(name);
		tv.setGravity(Gravity.CENTER);
		// tag[0] picks which list a tap focuses and which bar id the listener receives; tag[1] is
		// the period, the tech id or 6043.
		tv.setTag(new int[] { barId, value });
		tv.setOnClickListener(this);
		// While addTech is still null (the period buttons and addTech itself), buttons are
		// appended; later ones go just before addTech. With three periods and addTech at index 3,
		// the first indicator lands at 3 and pushes addTech to 4.
		addView(tv, addTech == null ? getChildCount() : indexOfChild(addTech), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return tv;
	}

	public void setOnPeroidTechL2ButtonListListener(PeriodTechListener listener) {
		this.listener = listener;
		// A null listener or any listener other than CurveSurfaceView counts as a K-line, so the
		// period buttons stay visible.
		boolean kline = !(listener instanceof CurveSurfaceView) || ((CurveSurfaceView) listener).isKline();
		for (TextView tv : periodButtons) {
			tv.setVisibility(kline ? VISIBLE : GONE);
		}
	}

	/**
	 * Replaces the indicator buttons by items (at most maxCount of them) and focuses the one whose
	 * id is focusTech. techIds is the full id list the items were built from.
	 */
	public void setValue(int focusTech, int maxCount, ArrayList<Integer> techIds, List<ButtonItem> items) {
		// Only the old indicator buttons are removed; the period buttons and addTech keep their
		// places.
		for (TextView tv : techButtons) {
			removeView(tv);
		}
		techButtons.clear();
		// Stops at whichever is smaller; a maxCount of 0 or less leaves no indicator buttons, and
		// only the first maxCount items show.
		for (int i = 0; i < items.size() && i < maxCount; i++) {
			techButtons.add(addButton(items.get(i).getName(), R.id.textview_bar_l2, items.get(i).getId()));
		}
		setTechButtonFocus(focusTech);
	}

	private static void focus(List<TextView> buttons, int value) {
		for (TextView tv : buttons) {
			// Exactly the buttons whose value matches become selected; with no match none is, and
			// duplicate ids all light up.
			tv.setSelected(((int[]) tv.getTag())[1] == value);
		}
	}

	public void setPeroidButtonFocus(int period) {
		focus(periodButtons, period);
	}

	public void setTechButtonFocus(int tech) {
		focus(techButtons, tech);
	}

	@Override
	public void onClick(View v) {
		int[] tag = (int[]) v.getTag();
		// The add entry is checked before focusing, so it never takes focus; with a listener that
		// is not a ComponentLifecycle2 the tap does nothing.
		if (v == addTech) {
			if (listener instanceof ComponentLifecycle2) {
				((ComponentLifecycle2) listener).parseRuntimeParam(new RuntimeParam(30, new RuntimeParamValue(tag[1])));
			}
			return;
		}
		// Tapping the button that already has focus still calls the listener again.
		focus(tag[0] == R.id.textview_bar_period ? periodButtons : techButtons, tag[1]);
		if (listener != null) {
			listener.onPeroidOrTechChanage(tag[0], tag[1]);
		}
	}
}
