/*
 * Handles the outcome of a live-play request for a LivePlayActivity. Success and cache success
 * pass the response to the activity's liveCallback. The error path has cases that call
 * finishLoading and handleLoadError on the activity and show a centered toast. Each method loops:
 * a string key, mapped by StartupCodec.stateOf and xor-ed with a per-method constant, selects a
 * switch case. Each case sets the next key, and the guard results often pick between keys, until a
 * case returns.
 */
package com.lorretec;

import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.BeanDecoder;
import com.github.tvbox.osc.startup.StartupCodec;
import com.github.tvbox.osc.startup.StartupDecoder;
import com.github.tvbox.osc.startup.StartupTextDecoder;
import com.github.tvbox.osc.ui.activity.ActivityDecoder;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class LivePlayErrorHandler extends RequestCallback {
    /**
     * The screen whose loading methods and liveCallback the callbacks drive.
     */
    public final LivePlayActivity activity;

    /**
     * Text table shared by onError, which decodes it twice with different argument sets: once for
     * a message prefix and once for the toast text.
     */
    private static final short[] encodedChars = {30527,25958,22267,22155,21355,-29002,22778,-29458,32619,27954,24239,24287,23359,-31006,20654,-31558,2453,2507,2520,-28402,-26164,-2427,2539,2481,2546,2554,2480,2517,2511,2517,2526,2511,2516};
    public LivePlayErrorHandler(LivePlayActivity liveActivity) {
        super();
        // Stored before the state loop, so the callbacks can reach the activity whatever path the
        // loop takes.
        activity = liveActivity;
        String key = null;
        // Flattened control flow: each state key selects the next step.
        String name1 = "\u06e5\u06e6\u06e3";
        // Ends only when a case returns. A key that maps to no case leaves name1 unchanged, so the
        // same key is evaluated again.
        do {
            switch (StartupCodec.stateOf(name1) ^ 0x1ab6a4) {
                case 2246:
                    if (ActivityDecoder.guard() > 0) {
                        name1 = "\u06e0\u06e8\u06e8";
                        break;
                    }
                    name1 = ActivityDecoder.guard() <= 0 ? "\u06e7\u06e4\u06e2" : "\u06e6\u06e1\u06e8";
                    break;
                case 3141:
                    name1 = StartupDecoder.guard() >= 0 ? "\u06e1\u06df\u06e4" : "\u06e5\u06e6\u06e3";
                    break;
                case 129:
                    name1 = "\u06e0\u06e8\u06e8";
                    break;
                case 7492:
                    return;
                case 30505:
                    // The decoded text is kept in key and printed by a later case.
                    key = BeanDecoder.decodeText("crOBh");
                    if (StartupDecoder.guard() >= 0) break;
                    name1 = "\u06e6\u06e0\u06e5";
                    break;
                case 30671:
                    System.out.println(key);
                    if (ActivityDecoder.guard() > 0) {
                        name1 = "\u06e0\u06e8\u06e8";
                    }
                    break;
            }
        } while (true);
    }

    @Override
    public void onError(CallResult<String> response) {
        // Declared before the loop because the case that assigns each local is a different switch
        // arm from the case that uses it. Each use depends on its assigning case having run on an
        // earlier pass.
        LivePlayActivity livePlayActivity = null;
        StringBuilder stringBuilder = null;
        String string2 = "\u06e2\u06e5\u06e7";
        ToastUtils toastUtils = null;
        do {
            // The xor constant differs per method, so the same key strings select different cases
            // in each callback.
            switch (StartupCodec.stateOf(string2) ^ 0x1ab2de) {
                case 450:
                    // Gives the base RequestCallback its own error handling before this class's
                    // steps.
                    super.onError(response);
                    if (StartupCodec.guard() <= 0) {
                        StartupDecoder.guard();
                        break;
                    }
                    string2 = "\u06e1\u06e2\u06e8";
                    break;
                case 474:
                    toastUtils = new ToastUtils();
                    if (StartupTextDecoder.guard() <= 0) {
                        StartupTextDecoder.guard();
                        break;
                    }
                    string2 = "\u06e5\u06e5\u06df";
                    break;
                case 1026:
                    stringBuilder = new StringBuilder();
                    if (ActivityDecoder.guard() <= 0) {
                        ActivityDecoder.guard();
                        break;
                    }
                    string2 = "\u06e7\u06e6\u06df";
                    break;
                case 3297:
                    // Centers the toast with zero x and y offsets.
                    toastUtils.setGravity(Gravity.CENTER, 0, 0);
                    if (StartupDecoder.guard() >= 0) {
                        StartupDecoder.guard();
                        break;
                    }
                    string2 = "\u06e3\u06e6\u06df";
                    break;
                case 3893:
                    if (BeanDecoder.guard() >= 0) break;
                    string2 = "\u06e2\u06e5\u06e7";
                    break;
                case 7225:
                    return;
                case 5472:
                    activity.finishLoading();
                    string2 = "\u06e2\u06e6\u06e0";
                    break;
                case 6172:
                    // Needs a non-null exception. A null message is appended as the text "null".
                    stringBuilder.append(response.exception.getMessage());
                    if (StartupTextDecoder.guard() <= 0) {
                        BeanDecoder.guard();
                        break;
                    }
                    string2 = "\u06e6\u06e1\u06e8";
                    break;
                case 29523:
                    stringBuilder.toString();
                    string2 = "\u06e7\u06e7\u06e2";
                    break;
                case 29916:
                    // The toast text comes from the decoded table, not from stringBuilder.
                    toastUtils.show(StartupTextDecoder.decodeShorts(encodedChars,8,25,2463));
                    if (StartupDecoder.guard() >= 0) {
                        StartupDecoder.guard();
                        break;
                    }
                    string2 = "\u06e2\u06e2\u06e0";
                    break;
                case 30526:
                    stringBuilder.append(ActivityDecoder.decodeShorts(encodedChars,0,8,459));
                    if (StartupDecoder.guard() >= 0) break;
                    string2 = "\u06e0\u06df\u06e1";
                    break;
                case 6560:
                    // Relies on case 126 having copied activity into this local.
                    livePlayActivity.handleLoadError();
                    if (BeanDecoder.guard() >= 0) break;
                    string2 = "\u06df\u06e5\u06e4";
                    break;
                case 31574: {
                    // Reads the static channel index shared through LivePlayActivity; the guard
                    // result then picks between two next keys.
                    int index = LivePlayActivity.channelIndex;
                    if (StartupCodec.guard() <= 0) {
                        StartupCodec.guard();
                        string2 = "\u06e4\u06e8\u06e8";
                        break;
                    }
                    string2 = "\u06e0\u06e5\u06e3";
                    break;
                }
                case 126:
                    // Supplies the local that the handleLoadError case reads.
                    livePlayActivity = activity;
                    if (BeanDecoder.guard() >= 0) break;
                    string2 = "\u06e8\u06e5\u06e5";
                    break;
            }
        } while (true);
    }

    @Override
    public void onSuccess(CallResult<String> response) {
        String string;
        string = "\u06e8\u06e3\u06e5";
        do {
            switch (StartupCodec.stateOf(string) ^ 0x1ac92b) {
                case 97:
                    // Forwards the response unchanged to the activity's live callback.
                    activity.liveCallback.onSuccess(response);
                    if (StartupDecoder.guard() >= 0) break;
                    string = "\u06df\u06e6\u06df";
                    break;
                case 28403:
                    return;
                case 32655:
                    if (StartupDecoder.guard() >= 0) {
                        BeanDecoder.guard();
                        break;
                    }
                    string = "\u06e8\u06e3\u06e5";
                    break;
            }
        } while (true);
    }

    @Override
    public void onCacheSuccess(CallResult<String> response) {
        // Holds the integer parsed from decoded text, which a later case prints. parseInt throws
        // NumberFormatException if that text is not a number.
        int i = 0;

        String string2 = "\u06e2\u06e1\u06e6";
        do {
            switch (StartupCodec.stateOf(string2) ^ 0x1abd8a) {
                case 1966:
                    if (StartupTextDecoder.guard() <= 0) break;
                    string2 = "\u06e2\u06e1\u06e6";
                    break;
                case 3853:
                    // A cached response goes to the same liveCallback.onSuccess as a fresh one.
                    activity.liveCallback.onSuccess(response);
                    if (StartupCodec.guard() <= 0) break;
                    string2 = "\u06e2\u06e6";
                    break;
                case 4790:
                    string2 = "\u06e7\u06e0\u06e8";
                    break;
                case 5986:
                    i = Integer.parseInt(StartupCodec.decodeText("mLpDn6lkzovfZLh4T7uiWiwW"));
                    string2 = "\u06e6\u06e5";
                    break;
                case 30885:
                    return;
                case 1728821:
                    System.out.println(i);
                    if (StartupCodec.guard() <= 0) {
                        BeanDecoder.guard();
                        string2 = "\u06df\u06e5\u06e8";
                        break;
                    }
                    string2 = "\u06e7\u06e0\u06e8";
                    break;
                case 1728974:
                    if (StartupDecoder.guard() >= 0) {
                        if (ActivityDecoder.guard() <= 0) {
                            BeanDecoder.guard();
                            string2 = "\u06e2\u06e3\u06e2";
                            break;
                        }
                        string2 = "\u06e0\u06e0\u06e8";
                        break;
                    }
                    string2 = "\u06e7\u06e0\u06e8";
                    break;
            }
        } while (true);
    }
}
