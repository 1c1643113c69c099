package com.belsanor.shopping.utils;

/**
 * Price text: a whole amount without decimals ("25.0" gives "25"), any other with two
 * ("12.5" gives "12.50"). Text that is no number passes unchanged.
 */
public class DoubleOrInt {
    public static String getDoublePrice(String price) {
        try {
            double value = Double.parseDouble(price);
            return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }
}
