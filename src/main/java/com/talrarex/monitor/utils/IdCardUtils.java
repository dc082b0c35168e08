package com.talrarex.monitor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of Chinese resident ID numbers and phone numbers.
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * An 18-character number (17 digits, a birth date that has been, and the check character
     * GB 11643 gives), or an old 15-digit one with a valid birth date.
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            return isPastDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[0-9X]") || !isPastDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isPastDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** A mobile number, or a landline with its area code. */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}");
    }
}
