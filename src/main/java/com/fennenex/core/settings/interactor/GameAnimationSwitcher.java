package com.fennenex.core.settings.interactor;

import android.content.Context;

import com.fennenex.executor.Interactor;

/**
 * execute toggles the game animation flag; loadAnimationState only reports it. Both answer via
 * Callback.
 */
public interface GameAnimationSwitcher extends Interactor
{
    void execute(Context context, Callback callback);

    void loadAnimationState(Context context, Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onGameAnimationSwitched(boolean isEnabled);
    }
}
