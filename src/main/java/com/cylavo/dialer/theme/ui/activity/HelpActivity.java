/*
 * Shows three help texts, the third parsed as HTML and opening the FAQ URL when tapped. The
 * download button checks installed dialer packages in a fixed order. When one is found, it shows a
 * dialog whose button launches that app; otherwise it opens a store page for a package. The three
 * dialog builders share an image and a message and differ only in the package they launch.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cylavo.dialer.theme.util.CollectionUtils;
import com.cylavo.dialer.theme.util.IntentUtil;

import timber.log.Timber;

import inteligeen.rocketdial.theme.framered.R;

public final class HelpActivity extends BaseThemeActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.help_text)
    TextView mHelpView;

    @Bind(R.id.help_text2)
    TextView mHelpView2;

    @Bind(R.id.help_text3)
    TextView mHelpView3;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String text = getString(R.string.help_text);
        final String text2 = getString(R.string.help_text2);
        final String text3 = getString(R.string.help_text3);

        mHelpView.setText(text);
        mHelpView2.setText(text2);
        // Html.fromHtml turns markup in the string resource into styled text, while the first two
        // texts are set as plain strings.
        mHelpView3.setText(Html.fromHtml(text3));
    }

    @OnClick(R.id.button_download)
    void onDownloadClick() {
        // The first package id checked takes priority, so if both are installed its dialog is
        // shown.
        if (CollectionUtils.isPackageInstalled(this, "intelgeen.rocketdial.pro")) {
            Timber.d("MainApp %s was already installed, so we apply the Theme", "intelgeen.rocketdial.pro");
            showProApplyDialog();
        } else if (CollectionUtils.isPackageInstalled(this, "intelgeen.rocketdial.trail")) {
            Timber.d("MainApp %s was already installed, so we apply the Theme", "intelgeen.rocketdial.trail");
            showTrailApplyDialog();
        } else if (CollectionUtils.isPackageInstalled(this, "intelgeen.rocketdial.trail")) {
            Timber.d("MainApp %s was already installed, so we apply the Theme", "intelgeen.rocketdial.trail");
            showTrailApplyDialogAgain();
        } else {
            // Tries the URL from IntentUtil.getMarketUrl(String) first. If no activity handles it, it falls
            // back to the URL from IntentUtil.getWebStoreUrl, logged as the browser route.
            try {
                // When no checked package is installed, the download always points at the second
                // package id.
                String url = IntentUtil.getMarketUrl("intelgeen.rocketdial.trail");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                Timber.d("Downloading MainApp %s", url);

            } catch (ActivityNotFoundException e) {
                // If no activity handles this URL either, the exception from this startActivity is
                // not caught here.
                String url = IntentUtil.getWebStoreUrl("intelgeen.rocketdial.trail");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                Timber.d("Downloading MainApp %s from Browser", url);

            }
        }
    }

    @OnClick(R.id.help_text3)
    void onFAQClick() {
        // Uses IntentUtil.getFaqUrl(Context), not the getMarketUrl(String) used in onDownloadClick.
        openUrl(IntentUtil.getFaqUrl(this));
    }

    /**
     * The image becomes the dialog's custom view under the help_apply message. Only a positive
     * button is set.
     */
    private void showProApplyDialog() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.help_image2);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.help_apply));
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                // getLaunchIntentForPackage returns the package's launcher intent; the package was
                // found installed just before the dialog opened.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("intelgeen.rocketdial.pro");
                startActivity(launchIntent);
            }
        });
        builder.setView(imageView);
        builder.create().show();
    }

    private void showTrailApplyDialog() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.help_image2);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.help_apply));
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("intelgeen.rocketdial.trail");
                startActivity(launchIntent);
            }
        });
        builder.setView(imageView);
        builder.create().show();
    }

    /**
     * Builds the same dialog as showTrailApplyDialog and launches the same package.
     */
    private void showTrailApplyDialogAgain() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.help_image2);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.help_apply));
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("intelgeen.rocketdial.trail");
                startActivity(launchIntent);
            }
        });
        builder.setView(imageView);
        builder.create().show();
    }

    /**
     * Opens the URL with ACTION_VIEW and does not catch ActivityNotFoundException, unlike the
     * store fallback in onDownloadClick.
     */
    private void openUrl(final String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }


}
