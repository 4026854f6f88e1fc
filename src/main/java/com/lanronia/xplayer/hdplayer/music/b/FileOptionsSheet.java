/*
 * Presents a bottom sheet with delete, share and properties rows for one file, and reports the
 * chosen row to the hosting context. The caller sets the public fileName, fileLocation and
 * position fields before the sheet builds its view. onAttach takes the host as the OptionListener.
 * Each row click then passes the position as text plus the option code, and dismisses the sheet.
 */
package com.lanronia.xplayer.hdplayer.music.b;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanronia.xplayer.hdplayer.music.R;

public class FileOptionsSheet extends BottomSheetDialogFragment {
    /**
     * Read only in onCreateView. If it is left unset, string concatenation shows "File: null" and
     * "location: null".
     */
    public String fileName;
    public String fileLocation;
    private OptionListener listener;
    /**
     * Sent as text through position + "", so position 5 reaches the listener as "5".
     */
    public int position;

    public interface OptionListener {
        /**
         * position carries the item position as text and option the code: 2 delete, 3 share, 4
         * properties.
         */
        void onOptionSelected(String position, int option);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_layout = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        ((TextView) root_layout.findViewById(R.id.file_name)).setText("File: " + this.fileName);
        ((TextView) root_layout.findViewById(R.id.file_location)).setText("location: " + this.fileLocation);
        root_layout.findViewById(R.id.lldelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss(), so the host handles the option first.
                FileOptionsSheet.this.listener.onOptionSelected(FileOptionsSheet.this.position + "", 2);
                FileOptionsSheet.this.dismiss();
            }
        });
        root_layout.findViewById(R.id.llshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOptionsSheet.this.listener.onOptionSelected(FileOptionsSheet.this.position + "", 3);
                FileOptionsSheet.this.dismiss();
            }
        });
        root_layout.findViewById(R.id.llpropertites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOptionsSheet.this.listener.onOptionSelected(FileOptionsSheet.this.position + "", 4);
                FileOptionsSheet.this.dismiss();
            }
        });
        return root_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement OptionListener. Otherwise the cast fails and is
            // rethrown as a ClassCastException carrying the context's description, so the sheet
            // cannot attach without a receiver for its clicks.
            this.listener = (OptionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }
}
