// Stand-in for androidx.fragment's FragmentPagerAdapter, read by ViewPager.
package androidx.fragment.app;

import androidx.viewpager.widget.ViewPager;

public abstract class FragmentPagerAdapter {
    final FragmentManager manager;
    ViewPager pager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Tells the pager showing this adapter that its pages changed. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged(this);
        }
    }

    /** Called by the pager: shows page position's fragment inside the pager. */
    public void showPage(ViewPager pager, int position) {
        this.pager = pager;
        manager.show(getItem(position), pager);
    }
}
