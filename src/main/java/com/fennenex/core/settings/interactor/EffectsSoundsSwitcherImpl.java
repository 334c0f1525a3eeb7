/*
 * Reads or flips the effects sound flag in the default shared preferences on the executor thread,
 * and reports the result on the main thread. execute and loadSoundState set hasToSwitch, context
 * and callback before handing the instance to the executor, because run reads them there. A second
 * call made before run starts overwrites them. Flipping the flag also makes AudioManager reload
 * its settings.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.audio.AudioManager;
import com.fennenex.executor.InteractorImpl;

public class EffectsSoundsSwitcherImpl extends InteractorImpl implements EffectsSoundsSwitcher
{
    private String soundKey;
    private boolean hasToSwitch;
    private Context context;
    private EffectsSoundsSwitcher.Callback callback;

    public EffectsSoundsSwitcherImpl()
    {
        // The key is taken from AudioManager for the effects type and is fixed for the life of
        // this instance.
        soundKey = AudioManager.getInstance().getSharedPrefId(AudioManager.SoundType.Effects);
    }

    @Override
    public void run()
    {
        // An absent key reads as true, so the first toggle stores false: true is read, then false
        // is saved and reported.
        boolean actualState = getSoundState();

        if (hasToSwitch)
        {
            saveSoundState(!actualState);
        }
        else
        {
            notifyEffectsSoundsSwitched(actualState);
        }
    }

    private void saveSoundState(boolean isToActivate)
    {
        // commit() so the value is stored before AudioManager reloads its settings.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(soundKey, isToActivate)
                .commit();

        notifyEffectsSoundsSwitched(isToActivate);
        AudioManager.getInstance().loadSettings(context);
    }

    private void notifyEffectsSoundsSwitched(final boolean isEnabled)
    {
        mainThread.post(() -> callback.onEffectsSoundsSwitched(isEnabled));
    }

    private boolean getSoundState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(soundKey, true);
    }

    @Override
    public void execute(Context context, EffectsSoundsSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadSoundState(Context context, EffectsSoundsSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
