/*
 * Builds the subscription form in code and drives it through two requests to frame 3106. The first
 * is a query whose answer fills the product text and sets minAmount. The second is a subscription
 * sent from the button click once checkInput passes. The product code must first arrive through
 * parseRuntimeParam; without it the query is skipped and a click only shows a notice. Answers
 * arrive through receive and are applied on the UI thread via post. minAmount is shared between
 * the query answer and checkInput, so a check before the first answer sees 0 and skips the minimum
 * rule.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.RuntimeParam;

/**
 * Subscription (认购) of a bank finance product through the trade server (frame 3106). The query
 * (page 21790) shows the product and the available funds; the subscription (page 21791) is sent
 * only for a product code and a positive amount, not below the product's minimum. The server
 * checks the login and the funds and answers with a notice.
 */
public class YhlcRg extends WeiTuoActionbarFrame implements ComponentLifecycle2, ComponentHost, View.OnClickListener {

	public static final int FRAME_ID = 3106;
	/**
	 * Both requests use frame 3106; receive tells the answers apart by the page id returned from
	 * getSubId.
	 */
	public static final int PAGE_QUERY = 21790;
	public static final int PAGE_SUBSCRIBE = 21791;

	/** code of the product to subscribe, from the page argument */
	protected String productCode;
	/** the product's minimum amount from the last query, 0 when unknown */
	protected double minAmount;
	private TextView infoView;
	private EditText amountView;
	private Button submitButton;

	public YhlcRg(Context context) {
		super(context);
	}

	public YhlcRg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are added after super.onFinishInflate, so any children declared in the
		// layout come before them.
		setOrientation(VERTICAL);
		setPadding(20, 20, 20, 20);
		infoView = new TextView(getContext());
		addView(infoView);
		amountView = new EditText(getContext());
		amountView.setHint("认购金额(元)");
		// Digits and a decimal point only, with no sign flag; text such as "." or an empty field
		// still reaches checkInput and is caught there by the parse.
		amountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addView(amountView);
		submitButton = new Button(getContext());
		submitButton.setText("认 购");
		submitButton.setOnClickListener(this);
		addView(submitButton);
	}

	/** Queries the product again (title bar's query button). */
	public void handleQueryClick() {
		sendRequest();
	}

	/** Asks the trade server for the product and the available funds. */
	public void sendRequest() {
		// Without a product code from a type 6 parameter nothing is sent and the info text stays
		// as it was.
		if (productCode == null || productCode.length() == 0) {
			return;
		}
		// The product code goes as control 36714, the same control id the subscription uses for
		// it.
		AppHolder.sendRequestWithParam(FRAME_ID, PAGE_QUERY, getInstanceId(),
				"ctrlcount=1\nctrlid_0=36714\nctrlvalue_0=" + productCode);
	}

	/**
	 * The subscription's checks: the product, then an amount that is a positive number and not
	 * below the minimum. Returns the problem, or null when it may be sent.
	 */
	public String checkInput(String code, String amountText) {
		if (code == null || code.length() == 0) {
			return "请先选择理财产品";
		}
		double amount;
		try {
			// An empty or non-numeric text throws here and is reported as a missing amount.
			amount = Double.parseDouble(amountText.trim());
		} catch (NumberFormatException e) {
			return "请输入认购金额";
		}
		// Rejects zero and negative values alike.
		if (amount <= 0) {
			return "认购金额必须大于0";
		}
		// The minimum applies only after a query answer set minAmount above 0. With minAmount
		// 50000, an amount of 49999.99 is refused, and formatAmount prints the minimum as 50000.
		if (minAmount > 0 && amount < minAmount) {
			return "认购金额不能低于起购金额" + formatAmount(minAmount) + "元";
		}
		return null;
	}

	private static String formatAmount(double d) {
		// Whole numbers lose the trailing ".0": 50000.0 prints as 50000, while 1000.5 stays
		// 1000.5.
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	@Override
	public void onClick(View v) {
		if (v != submitButton) {
			return;
		}
		// The text checked here is sent in trimmed form as control 36615, so the server receives
		// the value that passed the checks.
		String amount = amountView.getText().toString();
		String problem = checkInput(productCode, amount);
		if (problem != null) {
			showNotice("提示", problem);
			return;
		}
		AppHolder.sendRequestWithParam(FRAME_ID, PAGE_SUBSCRIBE, getInstanceId(),
				"ctrlcount=2\nctrlid_0=36714\nctrlvalue_0=" + productCode + "\nctrlid_1=36615\nctrlvalue_1=" + amount.trim());
	}

	private void showNotice(String title, String message) {
		new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	private int getInstanceId() {
		// Stays -1 when FrameManager throws; the request is still sent with that id.
		int id = -1;
		try {
			id = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		return id;
	}

	/** The query answer (code 0) fills the product text; other answers are shown as notices. */
	@Override
	public void receive(ComponentEvent2 event) {
		if (!(event instanceof DialogResponse)) {
			return;
		}
		final DialogResponse response = (DialogResponse) event;
		// Posted so the views and minAmount are touched only on the UI thread, whatever thread
		// delivered the event.
		post(new Runnable() {
			@Override
			public void run() {
				if (response.getSubId() == PAGE_QUERY && response.getCode() == 0) {
					String content = response.getContent();
					infoView.setText(content);
					// Reset first, so a product without a 起购金额 line, or with one that fails to
					// parse, keeps no minimum from an earlier product.
					minAmount = 0;
					for (String line : content.split("\n")) {
						if (line.startsWith("起购金额：")) {
							try {
								// substring(5) drops the five-character label, so "起购金额：50000"
								// gives 50000; when several such lines appear, the last one
								// decides, and a failed parse sets 0.
								minAmount = Double.parseDouble(line.substring(5).trim());
							} catch (NumberFormatException e) {
								minAmount = 0;
							}
						}
					}
				} else {
					// Everything else, including a failed query, is shown with the server's own
					// title and text.
					showNotice(response.getTitle(), response.getContent());
					if (response.getSubId() == PAGE_SUBSCRIBE && response.getCode() == 0) {
						// Only a successful subscription clears the amount, so a refused one can
						// be corrected and sent again.
						amountView.setText("");
					}
				}
			}
		});
	}

	@Override
	public void request() {
		sendRequest();
	}

	/** Type 6 (from the bank product detail) carries the product code. */
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Other types, or a null value, keep the previous product code.
		if (param != null && param.getType() == 6 && param.getValue() != null) {
			productCode = param.getValue().toString();
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		// Each return to the foreground queries again, refreshing the product text and the
		// minimum.
		request();
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		FrameManager.release(this);
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
