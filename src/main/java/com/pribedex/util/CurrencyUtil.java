package com.pribedex.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money formatting for the money columns of the entity display tags.
 */
public class CurrencyUtil {

	/** "1234567" becomes "1,234,567.00"; a value that is not a number comes back as it was */
	public static String formatCurrency(String value) {
		try {
			return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US))
					.format(new BigDecimal(value.trim()));
		} catch (RuntimeException e) {
			return value;
		}
	}
}
