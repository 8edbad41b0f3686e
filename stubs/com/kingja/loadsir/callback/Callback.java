// Stand-in for LoadSir's Callback: only the layout hook the state callbacks override.
package com.kingja.loadsir.callback;

public abstract class Callback {
    protected abstract int onCreateView();
}
