/*
 * Builds a full-screen dialog that sets its layout and fills one text view with styled text made
 * from decoded pieces of encodedChars. The constructor loops over string keys:
 * StartupCodec.stateOf of the key, xor-ed with 0x1AC148, picks a case. Cases store numeric seeds
 * and rebuild the layout and view ids by xor-ing them with further stateOf results. Other cases
 * wrap the found view in SpanUtils, append decoded pieces, apply bold red styling and call create.
 * The keys each case assigns, together with guard results, decide which cases run and in what
 * order.
 */
package com.lorretec;

import android.content.Context;
import android.graphics.Color;

import com.blankj.utilcode.util.SpanUtils;
import com.github.tvbox.osc.bean.BeanDecoder;
import com.github.tvbox.osc.startup.StartupCodec;
import com.github.tvbox.osc.startup.StartupDecoder;
import com.github.tvbox.osc.startup.StartupTextDecoder;
import com.github.tvbox.osc.ui.activity.ActivityDecoder;

public final class StyledTextActivity extends FullScreenDialog {
    /**
     * Sliced by four decodeShorts calls, each with its own argument set, to produce the appended
     * text pieces.
     */
    final private static short[] encodedChars = new short[]{2740, 2744, 2745, 2723, 2738, 2735, 2723, 1164, 2414, 2417, 2415, 2417, 2408, 28587, 27887, 27834, 22152, 2405, 2050, 1541, 1562, 18732, 21794, 26001, 21975, 31015, 23916, 1598, 1542, 1562, 26198, 24377, -26759, 31066, -25023, -28330, 1598, 1543, 1562, 22449, 31066, 1649, 1636, 1651, 1598};

    public StyledTextActivity(Context context) {
        super(context);
        // Set before the loop because each value is assigned in one case and read in another. A
        // read depends on its assigning case having run on an earlier pass.
        int parsedValue = 0;
        SpanUtils spanUtils = null;
        int viewKey = 0;
        int maskedViewId = 0;
        int viewSeed = 0;
        int layoutSeed = 0;
        // Flattened control flow: each state key selects the next step;
        // view and layout ids are rebuilt by xor-ing seeds with state keys.
        String str = "\u06e6\u06e1";
        do {
            switch (StartupCodec.stateOf(str) ^ 0x1AC148) {
                case 841:
                    str = "\u06e4\u06df";
                    break;
                case 843:
                    spanUtils.append(StartupDecoder.decodeShorts(encodedChars, 8, 10, 2399));
                    if (BeanDecoder.guard() >= 0) {
                        BeanDecoder.guard();
                        break;
                    }
                    str = "\u06e1\u06e1\u06e3";
                    break;
                case 1103:
                    // This bitwise form equals viewSeed ^ 0x1fca, so it needs case 29204 to have
                    // set viewSeed first.
                    maskedViewId = ~viewSeed & 0x1fca | viewSeed & ~0x1fca;
                    viewKey = StartupCodec.stateOf("\u06e2\u06df\u06df");
                    if (ActivityDecoder.guard() <= 0) {
                        StartupTextDecoder.guard();
                        break;
                    }
                    str = "\u06e1\u06e3\u06e3";
                    break;
                case 1220:
                    System.out.println(parsedValue);
                    str = "\u06e4\u06df";
                    break;
                case 2466:
                    if (StartupTextDecoder.guard() <= 0) {
                        StartupCodec.guard();
                        break;
                    }
                    str = "\u06df\u06e6\u06e3";
                    break;
                case 26260:
                    spanUtils.append(StartupTextDecoder.decodeShorts(encodedChars, 19, 26, 1588));
                    // create applies all pieces appended so far to the view that was passed to
                    // SpanUtils.with.
                    spanUtils.create();
                    str = "\u06e4\u06e1\u06e6";
                    break;
                case 28233:
                    // The argument is maskedViewId ^ viewKey. The content view must already be
                    // set, because Dialog.findViewById searches the inflated content.
                    spanUtils = SpanUtils.with(findViewById(~maskedViewId & viewKey | ~viewKey & maskedViewId));
                    if (ActivityDecoder.guard() <= 0) {
                        StartupDecoder.guard();
                        break;
                    }
                    str = "\u06e5\u06e0\u06e0";
                    break;
                case 28555:
                    spanUtils.append(StartupDecoder.decodeShorts(encodedChars, 18, 1, 2056));
                    if (BeanDecoder.guard() >= 0) {
                        StartupDecoder.guard();
                        break;
                    }
                    str = "\u06e8\u06e0\u06e2";
                    break;
                case 28598:
                    str = "\u06e6\u06e5\u06e2";
                    break;
                case 29204:
                    viewSeed = 2131930148;
                    if (StartupDecoder.guard() >= 0) {
                        ActivityDecoder.guard();
                        break;
                    }
                    str = "\u06e7\u06df\u06df";
                    break;
                case 29672: {
                    int layoutKey = StartupCodec.stateOf("\u06e0\u06e3\u06e5");
                    // Layout id is layoutKey ^ layoutSeed, which needs case 1711603 to have stored
                    // layoutSeed first.
                    setContentView(~layoutKey & layoutSeed | ~layoutSeed & layoutKey);
                    if (ActivityDecoder.guard() > 0) {
                        str = "\u06e2\u06e8\u06e2";
                    }
                    break;
                }
                case 31553:
                    if (StartupTextDecoder.guard() <= 0) {
                        // Integer.parseInt throws NumberFormatException if the decoded text is not
                        // a number. The parsed value is only printed by case 1220.
                        parsedValue = Integer.parseInt(BeanDecoder.decodeText("xL0k7RjXx7rmwNBAN0WD1nm"));
                        if (StartupCodec.guard() <= 0) {
                            BeanDecoder.guard();
                            break;
                        }
                        str = "\u06e7\u06e3\u06e8";
                        break;
                    }
                    str = "\u06e4\u06df";
                    break;
                case 31657:
                    if (ActivityDecoder.guard() > 0) {
                        str = "\u06e6\u06e1";
                    }
                    break;
                case 31981:
                    spanUtils.append(StartupCodec.decodeShorts(encodedChars, 7, 1, 1158));
                    str = "\u06e5\u06e3\u06e1";
                    break;
                case 32587:
                    spanUtils.setBold().setForegroundColor(Color.RED);
                    if (StartupCodec.guard() > 0) {
                        str = "\u06e1\u06e3\u06e0";
                    }
                    break;
                case 1711411:
                    // The only exit from the loop.
                    return;
                case 1711603:
                    layoutSeed = 2131864430;
                    str = "\u06e2\u06e2\u06e0";
                    break;
            }
        } while (true);
    }
}
