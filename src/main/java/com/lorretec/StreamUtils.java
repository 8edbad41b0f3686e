/*
 * Derives lower-case scheme names from URLs and from service component class names.
 */
package com.lorretec;

import android.content.ComponentName;

import java.util.Locale;

public final class StreamUtils {
    /** The scheme before "://" in lower case, or "" when there is none. */
    public static String getScheme(String url) {
        int i = url == null ? -1 : url.indexOf("://");
        return i < 0 ? "" : url.substring(0, i).toLowerCase(Locale.ROOT);
    }

    /** P2PService … P9PService serve "p2p" … "p9p"; the MiTV activity serves "mitv". */
    public static String getServiceScheme(ComponentName name) {
        String s = name.getClassName();
        s = s.substring(s.lastIndexOf('.') + 1);
        // Only the simple name after the last dot counts. Any name ending in PService yields its
        // first three letters lower-cased, and every other name yields "mitv".
        return s.endsWith("PService") ? s.substring(0, 3).toLowerCase(Locale.ROOT) : "mitv";
    }
}
