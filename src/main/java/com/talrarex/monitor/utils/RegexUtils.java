package com.talrarex.monitor.utils;

import java.util.regex.Pattern;

/**
 * Format checks for what users type.
 */
public class RegexUtils {

    /** A mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    /** Any 11 digits starting with 1. */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER_AND_CHAR = Pattern.compile("^[A-Za-z0-9]+$");

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    /** Letters and digits only, at least one. */
    public static boolean isNumberAndChar(String input) {
        return input != null && NUMBER_AND_CHAR.matcher(input).matches();
    }
}
