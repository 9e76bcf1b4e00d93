/*
 * Runnable that fetches the description text from the mapped page URL and falls back to the asset
 * file when the server gives nothing. Both sources go through
 * TejiDescriptionDialog.parseDescription.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.TejiDescriptionDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

/**
 * Loads the description XML of a category: the page from the server first, the copy shipped in
 * the assets (article/<category>/index.html) when the server gives nothing.
 */
public class DescriptionLoader implements Runnable {

	private final TejiDescriptionDialog dialog;
	private final int categoryCode;

	public DescriptionLoader(TejiDescriptionDialog dialog, int categoryCode) {
		this.dialog = dialog;
		this.categoryCode = categoryCode;
	}

	@Override
	public void run() {
		String text = AppUtils.requestUrl(ServerSettings.mapFixedOrigin(TejiDescriptionDialog.getPageUrl(dialog)));
		// A null or empty reply counts as no answer.
		if (text != null && text.length() > 0) {
			TejiDescriptionDialog.parseDescription(dialog, new StringReader(text));
			// Returns here so the asset copy is not parsed as well.
			return;
		}
		InputStream in = TejiDescriptionDialog.loadAsset(dialog, TejiDescriptionDialog.getIndexUrl(dialog));
		// With no asset either, only the category code is logged and the dialog is left unchanged.
		if (in == null) {
			Logger.log("TejiDescriptionDialog", "no description for category " + categoryCode, false);
			return;
		}
		try {
			TejiDescriptionDialog.parseDescription(dialog, new InputStreamReader(in, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			Logger.log("TejiDescriptionDialog", e.getMessage(), false);
		} finally {
			// The asset stream is closed on every path, and a failure to close is ignored.
			try {
				in.close();
			} catch (java.io.IOException e) {
			}
		}
	}
}
