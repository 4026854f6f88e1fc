/*
 * Hosts the settings screen, where the public View-taking methods forward to private helpers that
 * each build an implicit Intent. These open the privacy page in a browser, open the store listing,
 * share a store link as plain text, or start a feedback email. The email and rate actions detect a
 * missing handler app and show a toast instead.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.xplayer.hdplayer.music.R;

public class ActivitySetting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * ACTION_SENDTO with a mailto: Uri limits the choice to email apps, and the recipient goes in
     * the EXTRA_EMAIL array. resolveActivity is checked before starting, so with no email app a
     * toast is shown instead of a crash.
     */
    private void sendFeedbackEmail(String address) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String[] TO = {address};
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<i><font color='your color'>" + "" + "</font></i>"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback & Suggestions!");
        boolean isIntentSafe = emailIntent.resolveActivity(getApplication().getPackageManager())
                != null;
        if (isIntentSafe)
            startActivity(emailIntent);
        else
            Toast.makeText(this, "Email app not found in the device", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a plain-text message with the store link for this package and shows a chooser; any
     * exception is caught and ignored.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Best Video Player");
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.lanronia.xplayer.hdplayer.music" + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * The market: scheme opens the installed store app on this package's listing; if no app
     * handles it, ActivityNotFoundException leads to a toast.
     */
    private void rateApp() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Store app not found in the device", Toast.LENGTH_SHORT).show();
        }
    }

    public void OpenLegal(View view) {


    }


    public void OpenPrivacyPolicy(View view) {
        openWebsite();
    }


    public void RateIntent(View view) {
        rateApp();

    }

    public void ShareIntent(View view) {

        shareApp();
    }

    public void ShowFeedbackDialog(View view) {

        sendFeedbackEmail("feedback@developer.example");
    }

    @SuppressLint("ResourceAsColor")
    public void openWebsite() {

        // Starts the browser view directly, with no check that an app can handle it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://policy.example/home"));
        startActivity(i);
    }
}
