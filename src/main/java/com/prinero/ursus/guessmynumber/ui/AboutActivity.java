/*
 * Shows the credits screen. It displays the installed version name and wires four buttons: two
 * open external pages, one shares the app's store link, and one opens that link for rating. The
 * store link is built from the package name in onCreate, before any click can use it.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.util.Utils;

/**
 * Provides the credits and developer information
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private String mGPUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Building the link from getPackageName() ties the share and rate buttons to this app's
        // own store listing.
        mGPUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        PackageInfo pInfo;
        // If the package lookup fails, the version text is left as the layout defines it and setup
        // carries on.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
            versionTextView.setText("v"+pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // should not happen
        }

        findViewById(R.id.devButton).setOnClickListener(this);
        findViewById(R.id.musicButton).setOnClickListener(this);
        findViewById(R.id.shareButton).setOnClickListener(this);
        findViewById(R.id.rateButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than these four buttons matches no case and does nothing.
        switch (v.getId()) {
            case R.id.devButton:
                Utils.browser(this, "http://developer.example/");
                break;
            case R.id.musicButton:
                Utils.browser(this, "http://music.example/");
                break;
            case R.id.shareButton:
                Utils.share(this, mGPUrl, getString(R.string.share_with));
                break;
            case R.id.rateButton:
                // Rating opens the same store link in a browser rather than sending it through the
                // share chooser.
                Utils.browser(this, mGPUrl);
                break;
        }
    }
}
