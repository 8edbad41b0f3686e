/*
 * An ImageView with the three standard constructors and no added behaviour, so it can be inflated
 * from XML with or without a style attribute.
 */
package com.github.tvbox.osc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImage extends ImageView {
    public ScaleImage(Context context) {
        super(context);
    }

    public ScaleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
