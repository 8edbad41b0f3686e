/*
 * Copies the channel groups from a List delivered to an androidx Observer into a LivePlayActivity,
 * then has that activity refresh, show and react to its channel list. The constructor and
 * onChanged both loop over a state string. Each pass maps the string to a case label through
 * StateCodes.codeOf and an XOR constant, runs that case's step, picks the next string, and repeats
 * until a case returns. Many steps only query BeanFlags, StateCodes, StartupNumbers or
 * StartupValues to choose the next string, or print a value. The activity field stored by the
 * constructor is what onChanged acts on.
 */
package com.lorretec;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.BeanFlags;
import com.github.tvbox.osc.startup.StartupValues;
import com.github.tvbox.osc.startup.StartupNumbers;
import com.github.tvbox.osc.startup.StateCodes;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.ActivityStrings;

import java.util.List;

public final class LivePlayChangeObserver implements Observer {
    /**
     * Holds the toast text in encoded form, which ActivityStrings.decode reads at offset 0, length
     * 6 and key 871, so the array must keep at least six entries.
     */
    private static final short[] encodedShorts = {-25610, -27852, 20848, -29937, 19805, 31005};
    /**
     * Public and mutable, and onChanged reads it on each call, so reassigning it redirects later
     * updates to another activity.
     */
    public LivePlayActivity activity;

    public LivePlayChangeObserver(LivePlayActivity livePlayActivity) {
        String str = "\u06e7\u06e4\u06e6";
        Double d = null;
        // Control flow is driven by the state string, mapped to a case code.
        while (true) {
            // The XOR with 1753414 turns the string's code into a case label. Labels without a
            // case go to default and loop again with the string unchanged.
            switch (StateCodes.codeOf(str) ^ 1753414) {
                case 172:
                    if (BeanFlags.flagValue() >= 0) {
                        if (StateCodes.signValue() <= 0) {
                            BeanFlags.flagValue();
                            continue;
                        }
                        str = "\u06e3\u06e3\u06e0";
                        continue;
                    }
                    break;
                case 1263:
                    // The only constructor step that changes the new object: it stores the
                    // activity that onChanged later updates.
                    this.activity = livePlayActivity;
                    str = StateCodes.signValue() <= 0 ? "\u06e1\u06e8\u06e3" : "\u06e6\u06e4\u06e8";
                    continue;
                case 2215:
                    break;
                case 26297:
                    if (BeanFlags.flagValue() < 0) {
                        str = "\u06e7\u06e4\u06e6";
                    }
                    continue;
                case 29636:
                    System.out.println(d);
                    str = "\u06e1\u06e2";
                    continue;
                case 30662:
                    d = Double.valueOf(StartupValues.parseValue("HRG2DchNi0nw67ilaj2Wkyw2"));
                    if (StartupValues.stateValue() >= 0) {
                        StateCodes.signValue();
                        continue;
                    }
                    str = "\u06e2\u06e1\u06e1";
                    continue;
                case 1711463:
                    return;
                default:
                    continue;
            }
            // Reached only through a break. It either loops again with the current string or moves
            // to a fixed next string, depending on StartupNumbers.levelValue.
            if (StartupNumbers.levelValue() <= 0) {
                ActivityStrings.checkValue();
                continue;
            }
            str = "\u06e1\u06e2";
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        String str = "\u06e2\u06e6";
        Float f = null;
        List list = null;
        LivePlayActivity livePlayActivity = null;
        // Control flow is driven by the state string, mapped to a case code.
        while (true) {
            // Uses a different XOR constant (1751682) than the constructor, so the same state
            // string can select a different case here.
            switch (StateCodes.codeOf(str) ^ 1751682) {
                case 170:
                    livePlayActivity.refreshChannelGroups();
                    if (BeanFlags.flagValue() < 0) {
                        str = "\u06e8\u06e6\u06e4";
                    }
                    continue;
                case 253:
                    str = "\u06e2\u06e6";
                    continue;
                case 1185:
                    // Needs the list assigned by the cast step, so a null argument makes this call
                    // throw NullPointerException. An empty list leads to the flag checks, and a
                    // non-empty one breaks to the shared tail.
                    if (list.isEmpty()) {
                        if (BeanFlags.flagValue() >= 0) {
                            StartupNumbers.levelValue();
                            continue;
                        }
                        str = "\u06e0\u06e3\u06df";
                        continue;
                    }
                    break;
                case 1220:
                    str = "\u06e7\u06e1\u06df";
                    continue;
                case 1893:
                    // The argument must be a List, or the cast throws ClassCastException. The list
                    // is raw, so element types are not checked here.
                    list = (List) obj;
                    str = "\u06e8\u06e2\u06e1";
                    continue;
                case 2241:
                    return;
                case 4542:
                    livePlayActivity.onChannelsLoaded();
                    str = "\u06e6\u06e7\u06e6";
                    continue;
                case 5123:
                    break;
                case 5561:
                    // Appends every received element. If the clear step has not run beforehand,
                    // groups from earlier emissions stay in the list alongside the new ones.
                    livePlayActivity.channelGroupList.addAll(list);
                    if (ActivityStrings.checkValue() <= 0) {
                        StartupNumbers.levelValue();
                        continue;
                    }
                    str = "\u06e7\u06e1\u06e2";
                    continue;
                case 7655:
                    // Empties the activity's group list, so that a later addAll leaves only the
                    // groups from the current emission.
                    livePlayActivity.channelGroupList.clear();
                    str = "\u06e1\u06e5\u06df";
                    continue;
                case 29451:
                    // Prints the float parsed by the floatFrom step to standard output. No other
                    // step reads it.
                    System.out.println(f);
                    if (StateCodes.signValue() <= 0) {
                        StartupValues.stateValue();
                        continue;
                    }
                    str = "\u06e2\u06df\u06e0";
                    continue;
                // When signValue is positive there is no continue here, so control falls through
                // into the next case and sets the same next string.
                case 29476:
                    if (StateCodes.signValue() <= 0) {
                        str = "\u06e7\u06e7\u06e7";
                        continue;
                    }
                case 29583:
                    str = "\u06e2\u06df\u06e0";
                    continue;
                case 29605:
                    // Its only effect is to throw NullPointerException when the local activity is
                    // null.
                    livePlayActivity.getClass();
                    str = "\u06e5\u06e4\u06e2";
                    continue;
                case 29643:
                    livePlayActivity.onChannelsLoaded();
                    if (StateCodes.signValue() > 0) {
                        str = "\u06df\u06e2\u06e8";
                    }
                    continue;
                // Shows a short toast whose text is decoded from encodedShorts. This step does not
                // touch the activity's lists.
                case 30919:
                    // App.instance is the context, so the toast does not depend on this activity.
                    Toast.makeText(App.instance, ActivityStrings.decode(encodedShorts, 0, 6, 871), Toast.LENGTH_SHORT).show();
                    if (StartupValues.stateValue() < 0) {
                        str = "\u06e4\u06e2\u06e6";
                    }
                    continue;
                case 31684:
                case 32711:
                    str = "\u06e8\u06e6\u06e4";
                    continue;
                case 31877:
                    f = Float.valueOf(StartupNumbers.floatFrom("zr9zD9UjaJlNhyxcDahgcscRc"));
                    if (StartupNumbers.levelValue() <= 0) {
                        ActivityStrings.checkValue();
                        continue;
                    }
                    str = "\u06e8\u06e5\u06e6";
                    continue;
                case 32714:
                    livePlayActivity.showChannelList();
                    str = StartupNumbers.levelValue() <= 0 ? "\u06e6\u06e0\u06e3" : "\u06e5\u06e5\u06e6";
                    continue;
                // Copies the field into a local. Every later step that calls the activity goes
                // through this local, so those steps would throw NullPointerException if they ran
                // before it was set.
                case 1730246:
                    livePlayActivity = this.activity;
                    if (ActivityStrings.checkValue() <= 0) {
                        continue;
                    }
                    str = "\u06e5\u06e2\u06e4";
                    continue;
                default:
                    continue;
            }
            // Shared tail after any break. It either repeats the current string or moves to a
            // fixed next string, depending on StartupNumbers.levelValue.
            if (StartupNumbers.levelValue() <= 0) {
                StateCodes.signValue();
                continue;
            }
            str = "\u06e8\u06e3\u06e4";
        }
    }
}
