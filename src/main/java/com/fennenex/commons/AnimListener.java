package com.fennenex.commons;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener to extend anonymously, overriding only the callbacks needed.
 */
public abstract class AnimListener extends AnimatorListenerAdapter {
}
