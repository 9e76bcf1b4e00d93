/*
 * Click listener for the font dialog's OK button. It has the font layout save its data and only
 * then dismisses the dialog, so the dialog closes after the save.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.FontSettingLayout;

final class SaveFontClickListener implements View.OnClickListener {
	final FontSettingLayout fontLayout;
	final Dialog dialog;

	SaveFontClickListener(FontSettingLayout fontPage, Dialog dialog) {
		this.fontLayout = fontPage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.fontLayout.saveFontData();
		dialog.dismiss();
	}

}
