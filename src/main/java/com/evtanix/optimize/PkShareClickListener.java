/*
 * Constructing the listener creates the WeChat API object and stores it in the ChicangPk page. A
 * click builds a two-item list dialog, stores it in the page and shows it. Tapping an item calls
 * onClick2 with the item's position plus one.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.component.ChicangPk;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Share button of the PK page: a choice between a WeChat chat (1) and the WeChat timeline (2); the
 * choice goes to ChicangPk.onClick2, which sends the screen capture through the WeChat API set here.
 */
public class PkShareClickListener implements View.OnClickListener {

	private final ChicangPk pk;

	public PkShareClickListener(ChicangPk pk) {
		this.pk = pk;
		ChicangPk.setWxApi(pk, WXAPIFactory.createWXAPI(pk.getContext(), null));
	}

	@Override
	public void onClick(View v) {
		ChicangPk.setDialog(pk, new AlertDialog.Builder(pk.getContext())
				.setItems(new String[] { "微信好友", "微信朋友圈" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pk.onClick2(which + 1);
					}
				}).create()).show();
	}
}
