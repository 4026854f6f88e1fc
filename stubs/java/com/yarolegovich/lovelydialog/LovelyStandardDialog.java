// Stand-in for LovelyDialog's LovelyStandardDialog: title, message and two buttons, stacked as the
// orientation says.
package com.yarolegovich.lovelydialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyStandardDialog {
    public enum ButtonLayout {
        VERTICAL
    }

    private final Activity activity;
    private final Dialog dialog;
    private final LinearLayout buttons;
    private final TextView title;
    private final TextView message;

    public LovelyStandardDialog(Activity activity, ButtonLayout orientation) {
        this.activity = activity;
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        title = new TextView(activity);
        title.setTextSize(18);
        message = new TextView(activity);
        buttons = new LinearLayout(activity);
        // The orientation argument is ignored; buttons always stack vertically.
        buttons.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /** Sets the title. */
    public LovelyStandardDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    /** Sets the message. */
    public LovelyStandardDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    /** Adds the positive button. */
    public LovelyStandardDialog setPositiveButton(int text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    /** Adds the negative button. */
    public LovelyStandardDialog setNegativeButton(int text, View.OnClickListener listener) {
        // Both setters just append a button, so order follows call order and repeat calls add more
        // buttons.
        addButton(text, listener);
        return this;
    }

    private void addButton(int text, final View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        buttons.addView(button);
    }

    /** Shows the dialog. */
    public void show() {
        dialog.show();
    }
}
