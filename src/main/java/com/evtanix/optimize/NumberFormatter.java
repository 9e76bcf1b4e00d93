/*
 * Static helper that appends a number with a fixed count of decimals to a caller's buffer, writing
 * "--" for NaN or infinity.
 */
package com.evtanix.optimize;

import java.math.BigDecimal;

/** Appends a number with a fixed count of decimals. */
public class NumberFormatter {
    /** round: half-up rounding, otherwise the extra decimals are cut off. */
    public static void format(double value, int scale, boolean round, StringBuffer buffer) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            buffer.append("--");
            return;
        }
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 at scale 2
        // becomes 2.68 half-up and 2.67 when cut off. A negative scale is treated as 0, and
        // toPlainString never uses exponent notation.
        buffer.append(BigDecimal.valueOf(value).setScale(Math.max(scale, 0),
                round ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN).toPlainString());
    }
}
