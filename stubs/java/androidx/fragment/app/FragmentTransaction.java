// Stand-in for androidx.fragment's FragmentTransaction: replace operations applied on commit.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Object[]> replacements = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Replaces whatever the container shows with the fragment. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        replacements.add(new Object[]{containerId, fragment});
        return this;
    }

    /** Commits the replacements in the order they were added. */
    public int commit() {
        for (Object[] replacement : replacements) {
            ViewGroup container = manager.activity.findViewById((Integer) replacement[0]);
            manager.show((Fragment) replacement[1], container);
        }
        return 0;
    }
}
