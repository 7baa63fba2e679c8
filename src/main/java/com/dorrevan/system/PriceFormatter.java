/*
 * Formats an amount with the default locale's currency pattern, using the given currency code.
 */
package com.dorrevan.system;

import java.text.NumberFormat;
import java.util.Currency;

public class PriceFormatter {
    public static String format(double price, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        // An unrecognised currency code makes Currency.getInstance throw IllegalArgumentException.
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(price);
    }
}
