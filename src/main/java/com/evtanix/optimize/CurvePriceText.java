/*
 * Draws one price with two decimals, colored by comparing it with a reference close; a NaN price
 * means nothing is drawn.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;

/** The latest price of the shown curve, red when up and green when down from the previous close. */
public class CurvePriceText extends CurveComponent {
    private double price = Double.NaN;
    private double lastClose = Double.NaN;

    public CurvePriceText() {
        paint.setAntiAlias(true);
    }
    public void setPrice(double price, double lastClose) {
        this.price = price;
        this.lastClose = lastClose;
    }

    @Override
    protected void draw(int scrollY, int scrollX, Canvas canvas) {
        if (Double.isNaN(price)) {
            return;
        }
        // White when the close is unknown or equal; otherwise the up color if higher, the down
        // color if lower.
        paint.setColor(Double.isNaN(lastClose) || price == lastClose ? 0xffffffff : price > lastClose ? 0xffff3333 : 0xff33cc33);
        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        canvas.drawText(String.format("%.2f", price), left, top - paint.getFontMetrics().ascent, paint);
    }
}
