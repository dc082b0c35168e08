package com.meldero.basecode.utils;

import java.net.URI;
import java.net.URISyntaxException;

public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The origin of a URL, "scheme://host[:port]", without its path; the URL itself when it cannot
     * be parsed.
     */
    public static String extractAddressFromUrl(String url) {
        try {
            URI uri = new URI(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return url;
            }
            return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        } catch (URISyntaxException e) {
            return url;
        }
    }
}
