/*
 * Holds watermark settings in a shared instance created on the first getInstance call. The inner
 * WatermarkDrawable draws its own text, color, size and angle fields as a tiled, rotated text
 * pattern.
 */
package com.lorretec;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WatermarkHelper {
    public static WatermarkHelper instance = null;
    public int watermarkColor;
    public float watermarkSize;
    public String watermarkText;
    public float watermarkAngle;

    public WatermarkHelper() {
        watermarkText = "";
        watermarkColor = 0xaeaeaeae;
        watermarkSize = 18.0f;
        watermarkAngle = -25f;
    }

    public static  WatermarkHelper getInstance() {
        if (instance == null) {
            synchronized (WatermarkHelper.class) {
                if (instance == null) {
                    instance = new WatermarkHelper();
                }
            }
        }
        return instance;
    }

    public class WatermarkDrawable extends Drawable {

        public String text;
        public int color;
        public float size;
        public float angle;
        public final Paint paint = new Paint();

        @Override
        public void draw(@NonNull Canvas canvas) {
            int width = getBounds().right;
            int height = getBounds().bottom;

            // Rows span the diagonal of the bounds so the rotated pattern still covers the view;
            // for example, 300 by 400 gives a diagonal of 500.
            int diagonal = (int) Math.sqrt(height * height + width * width);

            paint.setColor(color);
            // The size is in sp and is converted to pixels with rounding; 18 at scaledDensity 2
            // gives 36.
            paint.setTextSize((int) (size * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f));
            paint.setAntiAlias(true);
            float textWidth= paint.measureText(text);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.save();
            canvas.rotate(angle);

            //逐行绘制水印
            int rownum=0;
            // Rows sit every diagonal/10 pixels, with a minimum of 1 so the step is never zero;
            // for diagonal 500 they are at y 50, 100, and so on up to 500. Odd rows start
            // textWidth further right, which staggers the tiles. Each row repeats every two text
            // widths starting from -width, and the textWidth guard stops an endless loop on empty
            // text.
            for (int i = diagonal / 10; i <=diagonal; i += Math.max(1, diagonal / 10)) {
                float k=-width+(rownum++ %2) * textWidth;
                for (float j =k ; textWidth > 0 && j < width; j += textWidth*2) {
                    canvas.drawText(text, j, i,   paint);
                }
            }

            canvas.restore();
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
