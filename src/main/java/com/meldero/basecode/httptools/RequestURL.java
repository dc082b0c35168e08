/*
 * Builds full request URLs by putting the server base address in front of a path. The query string
 * comes either from key=value entries, whose values are URL-encoded, or from a ready-made string.
 */
package com.meldero.basecode.httptools;

import com.meldero.basecode.App;
import com.talrarex.monitor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Builds request URLs on the backend's base address, which is the server_url setting.
 */
public class RequestURL {

    /**
     * Read once, when the class is first used, which requires App.onCreate to have already run.
     */
    public static final String SERVERIP = App.getInstance().getString(R.string.server_url);

    /**
     * Each parameter is "key=value"; the value part is URL-encoded.
     */
    public static String createEncodeUrl(String subUrl, Vector<String> params) {
        StringBuilder url = new StringBuilder(SERVERIP).append(subUrl);
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                String param = params.get(i);
                // Only the first '=' splits the entry; for "q=a=b c" the key is q, and "a=b c" is
                // encoded to "a%3Db+c".
                int split = param.indexOf('=');
                url.append(i == 0 ? '?' : '&');
                // An entry without '=' is appended as it is, unencoded.
                if (split < 0) {
                    url.append(param);
                } else {
                    url.append(param, 0, split + 1).append(encode(param.substring(split + 1)));
                }
            }
        }
        return url.toString();
    }

    public static String createUrl(String subUrl, String paramStr) {
        String url = SERVERIP + subUrl;
        // A null or empty paramStr leaves the URL without a '?'.
        return paramStr == null || paramStr.isEmpty() ? url : url + "?" + paramStr;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this fallback is not expected to run.
            return value;
        }
    }
}
