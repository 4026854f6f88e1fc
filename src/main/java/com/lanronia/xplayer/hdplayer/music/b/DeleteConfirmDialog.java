/*
 * Shows a dialog with a file's name, location, size, date and resolution, all passed to the
 * constructor as ready-made strings and copied into the layout's text views in onCreate. The
 * resolution row is hidden instead of filled when its string contains "1234", and the no button
 * only dismisses the dialog.
 */
package com.lanronia.xplayer.hdplayer.music.b;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronia.xplayer.hdplayer.music.R;

public class DeleteConfirmDialog extends Dialog {
    String fileDate;
    String fileLocation;
    TextView fileLocationView;
    String fileName;
    TextView fileNameView;
    String fileResolution;
    TextView fileResolutionView;
    String fileSize;
    TextView fileSizeView;
    TextView fileDateView;
    LinearLayout resolutionLayout;
    public Button noButton;

    /**
     * Stores the strings only, because the views do not exist until onCreate inflates the layout.
     * resolution must be non-null, since onCreate calls contains on it.
     */
    public DeleteConfirmDialog(Activity activity, String name, String location, String size, String date, String resolution) {
        super(activity);
        this.fileName = name;
        this.fileLocation = location;
        this.fileSize = size;
        this.fileDate = date;
        this.fileResolution = resolution;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(1);
        setContentView(R.layout.delete_custom_dialog);
        this.fileNameView = (TextView) findViewById(R.id.f_filename);
        this.fileLocationView = (TextView) findViewById(R.id.f_filelocation);
        this.fileSizeView = (TextView) findViewById(R.id.f_filesize);
        this.fileDateView = (TextView) findViewById(R.id.f_filedate);
        this.fileResolutionView = (TextView) findViewById(R.id.f_fileresolution);
        this.resolutionLayout = (LinearLayout) findViewById(R.id.resoltuonLayout);
        this.fileNameView.setText(this.fileName);
        this.fileLocationView.setText(this.fileLocation);
        this.fileSizeView.setText(this.fileSize);
        this.fileDateView.setText(this.fileDate);
        // Any resolution text containing "1234" hides the whole resolution layout and leaves its
        // text view unset.
        if (this.fileResolution.contains("1234")) {
            this.resolutionLayout.setVisibility(View.GONE);
        } else {
            this.fileResolutionView.setText(this.fileResolution);
        }
        // noButton is public but assigned only here, so it stays null until the dialog has been
        // created.
        this.noButton = (Button) findViewById(R.id.btn_no);
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteConfirmDialog.this.dismiss();
            }
        });
    }
}
