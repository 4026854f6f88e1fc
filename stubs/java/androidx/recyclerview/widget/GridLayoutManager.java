// Stand-in for androidx.recyclerview's GridLayoutManager: a column count for RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    /** The column count. */
    public int getSpanCount() {
        return spanCount;
    }

    /** Sets the column count and lays the items out again. */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.rebuild();
        }
    }

    @Override
    int columns() {
        return spanCount;
    }
}
