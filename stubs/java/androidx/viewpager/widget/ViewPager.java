// Stand-in for androidx.viewpager's ViewPager: shows the selected page's fragment.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<Runnable> adapterListeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        dataSetChanged(adapter);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        current = item;
        dataSetChanged(adapter);
    }

    /** Shows the current page of the adapter and tells the listeners. */
    public void dataSetChanged(FragmentPagerAdapter changed) {
        if (changed != adapter) {
            return;
        }
        if (adapter != null && adapter.getCount() > 0) {
            current = Math.min(current, adapter.getCount() - 1);
            adapter.showPage(this, current);
        } else {
            removeAllViews();
        }
        for (Runnable listener : adapterListeners) {
            listener.run();
        }
    }

    /** The listener runs whenever the adapter, its pages or the selected page change. */
    public void addAdapterListener(Runnable listener) {
        adapterListeners.add(listener);
    }
}
