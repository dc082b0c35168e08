package com.talrarex.monitor.utils;

/**
 * The password rule.
 */
public class MatchesUtils {

    /** 6 to 16 letters or digits. */
    public static boolean passwordMatches(String pwd) {
        return pwd != null && pwd.matches("^[A-Za-z0-9]{6,16}$");
    }
}
