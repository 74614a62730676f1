package com.jr.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ArithUtils {

    /**
     * The number in text with two decimals ("0.00" for text that is not a number).
     */
    public static String formatTwo(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return "0.00";
        }
    }
}
