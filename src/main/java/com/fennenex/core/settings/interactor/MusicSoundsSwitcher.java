package com.fennenex.core.settings.interactor;

import android.content.Context;

import com.fennenex.executor.Interactor;

/**
 * execute toggles the music sound flag; loadSoundState only reports it. Both answer via Callback.
 */
public interface MusicSoundsSwitcher extends Interactor
{
    void execute(Context context, Callback callback);

    void loadSoundState(Context context, Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onMusicSoundsSwitched(boolean isEnabled);
    }
}
