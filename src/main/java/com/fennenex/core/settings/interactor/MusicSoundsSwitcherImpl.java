/*
 * Reads or toggles the music sound flag, which is kept in the default shared preferences under a
 * key supplied by AudioManager. execute and loadSoundState store the context, the callback and the
 * mode in fields before passing this object to threadExecutor. run() then reads the flag, treating
 * an absent key as enabled, and either reports it or writes its inverse. Replies reach the caller
 * through mainThread as onMusicSoundsSwitched.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.audio.AudioManager;
import com.fennenex.executor.InteractorImpl;

public class MusicSoundsSwitcherImpl extends InteractorImpl implements MusicSoundsSwitcher
{
    private String soundKey;
    private boolean hasToSwitch;
    private Context context;
    private MusicSoundsSwitcher.Callback callback;

    public MusicSoundsSwitcherImpl()
    {
        soundKey = AudioManager.getInstance().getSharedPrefId(AudioManager.SoundType.Music);
    }

    @Override
    public void run()
    {
        boolean actualState = getSoundState();

        // Toggle example: a stored true, or no stored value at all, becomes false, and false is
        // reported.
        if (hasToSwitch)
        {
            saveSoundState(!actualState);
        }
        else
        {
            notifyTasksSoundsSwitched(actualState);
        }
    }

    private void saveSoundState(boolean isToActivate)
    {
        // commit writes synchronously, so the new value is stored before AudioManager reloads its
        // settings below.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(soundKey, isToActivate)
                .commit();

        notifyTasksSoundsSwitched(isToActivate);
        // The reload happens after the preference write, on the same thread that ran run().
        AudioManager.getInstance().loadSettings(context);
    }

    private void notifyTasksSoundsSwitched(final boolean isEnabled)
    {
        mainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onMusicSoundsSwitched(isEnabled);
            }
        });
    }

    private boolean getSoundState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(soundKey, true);
    }

    @Override
    public void execute(Context context, MusicSoundsSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadSoundState(Context context, MusicSoundsSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
