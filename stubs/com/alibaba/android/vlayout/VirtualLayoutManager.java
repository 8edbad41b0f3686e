// Stand-in for vlayout's VirtualLayoutManager: only the two nested types BaseLayoutHelper names.
package com.alibaba.android.vlayout;

public class VirtualLayoutManager {
    public static class OooO0o {
    }

    public static class OooOOO0 {
    }
}
