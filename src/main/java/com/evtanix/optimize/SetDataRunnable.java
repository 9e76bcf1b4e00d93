/*
 * Writes a map of view ids to texts onto a capital card in one runnable, colouring only the two
 * profit-and-loss views.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows several capital figures at once: keys are the card's text view ids (Integer), values the
 * texts. The profit-and-loss views are coloured by sign.
 */
public class SetDataRunnable extends CapitalTextRunnable {

	/**
	 * Keys must be Integer and values String, or the casts in run throw ClassCastException.
	 */
	private final Hashtable data;

	public SetDataRunnable(MyTradeCaptial captial, Hashtable data) {
		super(captial);
		this.data = data;
	}

	@Override
	public void run() {
		if (data == null) {
			return;
		}
		// Hashtable order is unspecified, so the views are set in no fixed order; each one is
		// independent.
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			int id = ((Integer) e.getKey()).intValue();
			// The third argument asks for sign colouring, given only for the two profit-and-loss
			// ids.
			setText(id, (String) e.getValue(), id == R.id.totallosewin_value || id == R.id.totallosewinbi_value);
		}
	}
}
