/*
 * Takes a screenshot of an activity's window as a bitmap.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Screenshots for sharing. */
public class ShareUtil {

    /** The activity's window drawn into a bitmap; null without an activity or before layout. */
    public static Bitmap captureScreen(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        // The decor view is 0 by 0 before layout, and a zero-size bitmap cannot be made.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, e.g. about 8.3 MB for 1080 by 1920.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view tree as it is now into the bitmap; later changes are not shown.
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
