package com.talrarex.monitor.utils;

import java.text.DecimalFormat;

public class StringUtil {

    /** True for null, blank text and the text "null". */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /** True when every character is a Chinese (CJK) character. */
    public static boolean isAllChinese(String s) {
        if (isNull(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.UnicodeScript.of(s.charAt(i)) != Character.UnicodeScript.HAN) {
                return false;
            }
        }
        return true;
    }

    /** A number with thousands separators, "12345" gives "12,345"; other text comes back as it is. */
    public static String numberFormat(String number) {
        try {
            return new DecimalFormat("#,##0.##").format(Double.parseDouble(number));
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }
}
