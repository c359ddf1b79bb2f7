package com.cylavo.dialer.theme.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cylavo.dialer.theme.ThemeApplication;

/**
 * Base {@link android.app.Activity} that binds views after the content view is set and
 * shows toast messages.
 */
abstract class BaseThemeActivity extends AppCompatActivity {

    /**
     * The most recent toast, kept so the next one can cancel it.
     */
    private Toast toast;

    @Override protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, so the watcher receives an activity that is already
        // fully destroyed.
        ThemeApplication.get(this).getWatcher().watch(this);
    }

    /**
     * Override {@link android.app.Activity#setContentView(int)} to add extra binding logic.
     */
    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views exist only after inflation.
        // Subclasses get their bound fields with no separate call.
        ButterKnife.bind(this);
    }

    /**
     * Concrete implementation of {@link #showToast(String, int)} with the display duration
     * {@link Toast#LENGTH_SHORT}.
     */
    protected final void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Display a message in a {@link Toast} notification.
     *
     * <p>Any toast previously shown by this activity is cancelled first, then a new
     * {@link Toast} with the specified text and duration is created and shown right away,
     * so that the new text appears immediately instead of being queued.
     * </p>
     */
    protected final void showToast(String message, int length) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, length);
        toast.show();
    }
}
