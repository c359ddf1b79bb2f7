package com.cylavo.dialer.theme.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import inteligeen.rocketdial.theme.framered.R;

/**
 * Shows the privacy policy. Up leads to the parent named in the manifest.
 */
public final class PrivacyActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.privacy_text)).setText(R.string.privacy_policy_text);
    }
}
