// Stand-in for material's TextAppearanceFontCallback: hears when a text appearance's font is
// resolved or fails.
package c.c.a.b.y;

import android.graphics.Typeface;

public abstract class f {
    /** The font could not be retrieved, for the given reason. */
    public abstract void a(int reason);

    /** The font was retrieved; fontResolvedSynchronously tells if that happened at once. */
    public abstract void a(Typeface typeface, boolean fontResolvedSynchronously);
}
