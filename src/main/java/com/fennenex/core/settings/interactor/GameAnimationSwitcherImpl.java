/*
 * Keeps a per-user flag for game animations in the default shared preferences, reading it and then
 * writing its inverse or only reporting it. execute and loadAnimationState each store the context,
 * callback and whether to switch, then hand the instance to threadExecutor. run reads the stored
 * value and either saves and reports the inverse or reports it unchanged, so every run posts
 * exactly one result to the callback on the main thread.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

public class GameAnimationSwitcherImpl extends InteractorImpl implements GameAnimationSwitcher
{
    private String animationKey;
    private boolean hasToSwitch;
    private Context context;
    private GameAnimationSwitcher.Callback callback;

    public GameAnimationSwitcherImpl()
    {
        // The key is built once from the user id, so every later call on this instance uses the
        // account that was current at construction.
        animationKey = "animation_game_" + Usuario.getInstance().getUserId();
    }

    @Override
    public void run()
    {
        boolean actualState = getAnimationState();

        if (hasToSwitch)
        {
            // The write uses the value just read, so an unset key (read as true) is saved as false
            // on the first toggle.
            saveAnimationState(!actualState);
        }
        else
        {
            notifyGameAnimationSwitched(actualState);
        }
    }

    private void saveAnimationState(boolean isToActivate)
    {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(animationKey, isToActivate)
                .apply();

        notifyGameAnimationSwitched(isToActivate);
    }

    private void notifyGameAnimationSwitched(boolean isEnabled)
    {
        mainThread.post(() -> callback.onGameAnimationSwitched(isEnabled));
    }

    private boolean getAnimationState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(animationKey, true);
    }

    @Override
    public void execute(Context context, GameAnimationSwitcher.Callback callback)
    {
        // These fields are only read later by run, so a call made before an earlier run reads them
        // replaces what that run sees.
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadAnimationState(Context context, GameAnimationSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
