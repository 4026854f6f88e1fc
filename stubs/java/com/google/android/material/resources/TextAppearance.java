// Stand-in for material's TextAppearance: the size, colour and typeface of a TextAppearance style,
// applied to a TextPaint.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextAppearance {
    private static final int[] ATTRS = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor};
    final float textSize;
    final Typeface typeface;
    final ColorStateList textColor;

    public TextAppearance(Context context, int styleRes) {
        TypedArray values = context.obtainStyledAttributes(styleRes, ATTRS);
        textSize = values.getDimension(0, 0f);
        int family = values.getInt(1, 0);
        int style = values.getInt(2, Typeface.NORMAL);
        textColor = values.getColorStateList(3);
        values.recycle();
        Typeface base = family == 2 ? Typeface.SERIF : family == 3 ? Typeface.MONOSPACE : Typeface.SANS_SERIF;
        typeface = Typeface.create(base, style);
    }

    /** Applies what measuring depends on, the typeface and the size; the callback hears the font. */
    public void updateMeasureState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        callback.onFontRetrieved(typeface, true);
    }

    /** Applies the measuring state and the colour for the paint's drawable state. */
    public void updateDrawState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        updateMeasureState(context, paint, callback);
        if (textColor != null) {
            paint.setColor(textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
        }
    }
}
