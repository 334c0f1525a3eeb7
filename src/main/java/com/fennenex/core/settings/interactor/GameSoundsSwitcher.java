package com.fennenex.core.settings.interactor;

import android.content.Context;

import com.fennenex.executor.Interactor;

/**
 * execute toggles the game sound flag; loadSoundState only reports it. Both answer via Callback.
 */
public interface GameSoundsSwitcher extends Interactor
{
    void execute(Context context, Callback callback);

    void loadSoundState(Context context, Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onGameSoundsSwitched(boolean isEnabled);
    }
}
