// Stand-in for androidx.fragment's Fragment: the lifecycle calls that the app's fragments
// override, driven by FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity host;
    FragmentManager childManager;

    /** Hands on to onAttach(Activity) when the context is an activity, as androidx does. */
    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    public void onAttach(Activity activity) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Called when the fragment's view leaves its container. */
    public void onDestroyView() {
    }

    /** The host activity, or null before the fragment is attached. */
    public final FragmentActivity getActivity() {
        return host;
    }

    /** The manager for fragments nested in this one. */
    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(host);
        }
        return childManager;
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }
}
