/*
 * Application entry point: stores the running instance in a static field, then initialises the
 * utility library and Hawk storage before any activity starts.
 */
package com.github.tvbox.osc.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // Hawk's default cipher needs a native library that is not shipped, so values are stored plain.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
    }
}
