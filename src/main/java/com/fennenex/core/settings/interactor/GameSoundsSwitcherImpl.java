/*
 * Reads or flips the game sound preference on a worker thread and reports the resulting value on
 * the main thread. execute and loadSoundState store the context, the callback and a switch flag in
 * fields, then hand this object to threadExecutor. run reads the stored boolean, which counts as
 * on when absent, and either writes its negation or just reports it. A write also has AudioManager
 * reload its settings after the callback is posted, so the fields must be set before each run.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.audio.AudioManager;
import com.fennenex.executor.InteractorImpl;

public class GameSoundsSwitcherImpl extends InteractorImpl implements GameSoundsSwitcher
{
    private String soundKey;
    private boolean hasToSwitch;
    private Context context;
    private GameSoundsSwitcher.Callback callback;

    public GameSoundsSwitcherImpl()
    {
        // Resolved once per instance from AudioManager for the Game sound type.
        soundKey = AudioManager.getInstance().getSharedPrefId(AudioManager.SoundType.Game);
    }

    @Override
    public void run()
    {
        boolean actualState = getSoundState();

        if (hasToSwitch)
        {
            // Example: a stored false leads to a write of true, and the callback receives true.
            saveSoundState(!actualState);
        }
        else
        {
            notifyGameSoundsSwitched(actualState);
        }
    }

    private void saveSoundState(boolean isToActivate)
    {
        // commit() so the value is stored before AudioManager reloads its settings.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(soundKey, isToActivate)
                .commit();

        notifyGameSoundsSwitched(isToActivate);
        AudioManager.getInstance().loadSettings(context);
    }

    private void notifyGameSoundsSwitched(final boolean isEnabled)
    {
        mainThread.post(() -> callback.onGameSoundsSwitched(isEnabled));
    }

    private boolean getSoundState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(soundKey, true);
    }

    @Override
    public void execute(Context context, GameSoundsSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadSoundState(Context context, GameSoundsSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
