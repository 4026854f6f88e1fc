// Stand-in for material's TextAppearanceFontCallback: hears when a text appearance's font is
// resolved or fails.
package com.google.android.material.resources;

import android.graphics.Typeface;

public abstract class TextAppearanceFontCallback {
    /** The font could not be retrieved, for the given reason. */
    public abstract void onFontRetrievalFailed(int reason);

    /** The font was retrieved; fontResolvedSynchronously tells if that happened at once. */
    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);
}
