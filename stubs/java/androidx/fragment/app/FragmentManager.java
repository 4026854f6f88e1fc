// Stand-in for androidx.fragment's FragmentManager: attaches fragments to one activity and puts
// their views into containers.
package androidx.fragment.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    final FragmentActivity activity;
    private final Map<ViewGroup, Fragment> shown = new HashMap<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Attaches the fragment, then shows its view as the container's only content. */
    void show(Fragment fragment, ViewGroup container) {
        Fragment old = shown.remove(container);
        if (old != null) {
            old.onDestroyView();
        }
        container.removeAllViews();
        View view = createView(fragment, container);
        if (view != null) {
            container.addView(view);
        }
        shown.put(container, fragment);
    }

    /** Attaches the fragment to the activity and creates its view, laid out for container. */
    public View createView(Fragment fragment, ViewGroup container) {
        fragment.host = activity;
        fragment.onAttach((Context) activity);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (view != null) {
            fragment.onViewCreated(view, null);
        }
        return view;
    }
}
