package com.cylavo.dialer.theme.ui.widget;

import android.view.animation.Animation;

/**
 * An {@link Animation.AnimationListener} whose methods do nothing; override the ones needed.
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
