package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import c.c.a.b.y.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextHelperTest {
    private int changes;
    private int stateChanges;
    private final g.b_2 delegate = new g.b_2() {
        @Override
        public void a() {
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
        g helper = new g(delegate);
        float hello = helper.a("Hello");
        assertEquals(hello, helper.a("Hello, world"), 0f);
        helper.a(true);
        float longer = helper.a("Hello, world");
        assertNotEquals(hello, longer, 0f);

        d_2 appearance = new d_2(context, android.R.style.TextAppearance_Large);
        helper.a(appearance, context);
        assertSame(appearance, helper.a());
        assertEquals(1, changes);
        assertEquals(1, stateChanges);
        assertEquals(hello, helper.a("Hello"), 0f);
        float styleSize = context.obtainStyledAttributes(android.R.style.TextAppearance_Large,
                new int[]{android.R.attr.textSize}).getDimension(0, 0f);
        assertEquals(styleSize, helper.b().getTextSize(), 0f);

        helper.a(appearance, context);
        assertEquals(1, changes);
        helper.a((d_2) null, context);
        assertEquals(2, changes);
    }
}
