// Stand-in for material's BottomSheetDialogFragment: the fragment's view shown in a dialog over
// the manager's activity.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BottomSheetDialogFragment extends Fragment {
    private Dialog dialog;

    /** Shows the sheet. */
    public void show(FragmentManager manager, String tag) {
        View view = manager.createView(this, null);
        dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        dialog.show();
    }

    /** Dismisses the sheet. */
    public void dismiss() {
        dialog.dismiss();
    }
}
