/*
 * Holds a static denial handler that PermissionTipListener delegates to; it ignores every
 * argument.
 */
package com.lorretec;

import java.util.List;

public final class PermissionListenerDefaults {
    /**
     * The default reaction to a refusal: nothing.
     */
    public static void onDenied(PermissionListener listener, List list, boolean never) {
    }
}
