/*
 * Formats a Double with grouping and exactly two decimals, so 1234.5 becomes 1,234.50, with
 * separators following the default locale.
 */
package unnamed;

import java.text.DecimalFormat;

public final class NumberFormatter {
    private static final DecimalFormat currencyFormat = new DecimalFormat("#,##0.00 €");
    private static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    public static final String formatDecimal(Double d) {
        return decimalFormat.format(d);
    }
}
