/*
 * Loads a BKNode's icon from the URL held as its tj id and sets it themed if already cached.
 * Otherwise a disk-saving download may be queued, and NodeBitmapCallback is notified when it
 * completes.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.BKNode;
import com.evtanix.plat.android.HexinApplication;

public class NodeImageLoader implements Runnable {

	final BKNode node;

	public NodeImageLoader(BKNode bknode) {
		node = bknode;
	}

	@Override
	public void run() {
		if (BKNode.getTjId(node) != null) {
			Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(
					HexinApplication.getInstance(), BKNode.getTjId(node),
					new NodeBitmapCallback(this), true);
			if (bitmap != null)
				BKNode.getIconView(node).setImageBitmap(
						ThemeUtil.applyTheme(bitmap));
		}
	}
}
