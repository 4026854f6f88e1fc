// Stand-in for material's BottomSheetDialogFragment: the fragment's view shown in a dialog over
// the manager's activity.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BottomSheetDialogFragment extends Fragment {
    private Dialog dialog;

    /** Shows the sheet. */
    public void a(FragmentManager manager, String tag) {
        manager.attach(this);
        dialog = new Dialog(f());
        View view = onCreateView(LayoutInflater.from(f()), null, null);
        dialog.setContentView(view);
        onViewCreated(view, null);
        dialog.show();
    }

    /** Dismisses the sheet. */
    public void l0() {
        dialog.dismiss();
    }
}
