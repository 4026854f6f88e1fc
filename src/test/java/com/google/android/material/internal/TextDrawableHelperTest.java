/*
 * Drives one TextDrawableHelper through its width cache and its appearance changes, counting how
 * often a stub delegate is told of size and state changes. The steps are: the cache with its dirty
 * flag cleared and set, then a large text appearance, the same instance again, and finally null.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;
import com.google.android.material.resources.TextAppearance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextDrawableHelperTest {
    private int changes;
    private int stateChanges;
    /**
     * Counts each notification; getState returns an empty array, which setTextAppearance assigns
     * to the paint's drawableState.
     */
    private final TextDrawableDelegate delegate = new TextDrawableDelegate() {
        @Override
        public void onTextSizeChange() {
            changes++;
        }

        @Override
        public int[] getState() {
            return new int[0];
        }

        @Override
        public boolean onStateChange(int[] state) {
            stateChanges++;
            return false;
        }
    };

    @Test
    public void widthIsCachedUntilDirtyAndAppearanceReachesDelegate() {
        Context context = RuntimeEnvironment.getApplication();
        TextDrawableHelper helper = new TextDrawableHelper(delegate);
        float hello = helper.getTextWidth("Hello");
        // The first call cleared the dirty flag, so the longer text still gets the cached width of
        // "Hello".
        assertEquals(hello, helper.getTextWidth("Hello, world"), 0f);
        helper.setTextWidthDirty(true);
        float longer = helper.getTextWidth("Hello, world");
        assertNotEquals(hello, longer, 0f);

        TextAppearance appearance = new TextAppearance(context, android.R.style.TextAppearance_Large);
        helper.setTextAppearance(appearance, context);
        assertSame(appearance, helper.getTextAppearance());
        assertEquals(1, changes);
        assertEquals(1, stateChanges);
        // setTextAppearance set the dirty flag, so this call measures again; the test expects the
        // same width as the first measurement.
        assertEquals(hello, helper.getTextWidth("Hello"), 0f);
        float styleSize = context.obtainStyledAttributes(android.R.style.TextAppearance_Large,
                new int[]{android.R.attr.textSize}).getDimension(0, 0f);
        assertEquals(styleSize, helper.getTextPaint().getTextSize(), 0f);

        // Same instance: the identity check skips the whole body, so no delegate call is made.
        helper.setTextAppearance(appearance, context);
        assertEquals(1, changes);
        // A null appearance leaves the paint alone but still notifies the delegate.
        helper.setTextAppearance(null, context);
        assertEquals(2, changes);
    }
}
