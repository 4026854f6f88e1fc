// Stand-in for material's TabLayout: a tab per page title of a ViewPager's adapter; a tap selects
// that page.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TabLayout extends LinearLayout {
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tabs follow the pager's adapter from now on. */
    public void setupWithViewPager(final ViewPager pager) {
        pager.addAdapterListener(() -> showTabs(pager));
        showTabs(pager);
    }

    private void showTabs(final ViewPager pager) {
        removeAllViews();
        FragmentPagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setPadding(24, 16, 24, 16);
            tab.setTextColor(i == pager.getCurrentItem() ? 0xFFFDFD5D : 0xFFFFFFFF);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab);
        }
    }
}
