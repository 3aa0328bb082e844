/*
 * Stand-in for the SDK's shaded HTTP library (obfuscated names kept): the request parameters,
 * kept in the order they are added.
 */
package com.welvaren.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class e {
    private final List<String[]> params = new ArrayList<>();

    public void b(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
    }

    /** The params as an urlencoded query or form body. */
    public String encode() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }
}
