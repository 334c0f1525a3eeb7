/*
 * Drives the settings screen. On initialize it fills in texts and the team color, then asks one
 * interactor per notification, sound and animation setting to read its stored state; the switch
 * methods instead ask an interactor to toggle that state. Every interactor answers through this
 * object, which implements all thirteen callback interfaces, and each callback maps the boolean
 * onto the matching enabled or disabled view setter. The events interactor differs from the
 * others: it is created once, kept in a field and given the view's context, while the others are
 * built per call with the application context from miInterfaz.
 */
package com.fennenex.core.settings.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenterImpl;
import com.fennenex.core.settings.interactor.EffectsSoundsSwitcher;
import com.fennenex.core.settings.interactor.EffectsSoundsSwitcherImpl;
import com.fennenex.core.settings.interactor.EnergyNotificationSwitcher;
import com.fennenex.core.settings.interactor.EnergyNotificationSwitcherImpl;
import com.fennenex.core.settings.interactor.EventsNotificationSwitcher;
import com.fennenex.core.settings.interactor.EventsNotificationSwitcherImpl;
import com.fennenex.core.settings.interactor.FansNotificationSwitcher;
import com.fennenex.core.settings.interactor.FansNotificationSwitcherImpl;
import com.fennenex.core.settings.interactor.FreeAgentsNotificationSwitcher;
import com.fennenex.core.settings.interactor.FreeAgentsNotificationSwitcherImpl;
import com.fennenex.core.settings.interactor.GameAnimationSwitcher;
import com.fennenex.core.settings.interactor.GameAnimationSwitcherImpl;
import com.fennenex.core.settings.interactor.GameSoundsSwitcher;
import com.fennenex.core.settings.interactor.GameSoundsSwitcherImpl;
import com.fennenex.core.settings.interactor.ImproveNotificationSwitcher;
import com.fennenex.core.settings.interactor.ImproveNotificationSwitcherImpl;
import com.fennenex.core.settings.interactor.JobsNotificationSwitcher;
import com.fennenex.core.settings.interactor.JobsNotificationSwitcherImpl;
import com.fennenex.core.settings.interactor.MercadoNotificationSwitcher;
import com.fennenex.core.settings.interactor.MercadoNotificationSwitcherImpl;
import com.fennenex.core.settings.interactor.MusicSoundsSwitcher;
import com.fennenex.core.settings.interactor.MusicSoundsSwitcherImpl;
import com.fennenex.core.settings.interactor.TasksSoundsSwitcher;
import com.fennenex.core.settings.interactor.TasksSoundsSwitcherImpl;
import com.fennenex.core.settings.interactor.TicketsNotificationSwitcher;
import com.fennenex.core.settings.interactor.TicketsNotificationSwitcherImpl;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.tools.Functions;

public class SettingsPresenterImpl extends CommonFragmentPresenterImpl implements SettingsPresenter, EnergyNotificationSwitcher.Callback, ImproveNotificationSwitcher.Callback, FansNotificationSwitcher.Callback, FreeAgentsNotificationSwitcher.Callback, MercadoNotificationSwitcher.Callback, JobsNotificationSwitcher.Callback, TicketsNotificationSwitcher.Callback, GameSoundsSwitcher.Callback, TasksSoundsSwitcher.Callback, EffectsSoundsSwitcher.Callback, GameAnimationSwitcher.Callback, MusicSoundsSwitcher.Callback, EventsNotificationSwitcher.Callback
{
    /**
     * Supplies the application context that is passed to every interactor except the events one.
     */
    protected MiInterfaz miInterfaz;
    /**
     * A single instance used by both loadEventsNotification and switchEventsNotification, so a
     * load and a later toggle share its context, callback and mode fields.
     */
    private EventsNotificationSwitcher eventsNotificationSwitcher;

    /**
     * Typed copy of the base class view, set in initialize; every callback writes to it, so it
     * must be set before any interactor reports back.
     */
    private SettingsView view;

    public SettingsPresenterImpl(MiInterfaz miInterfaz)
    {
        this.miInterfaz = miInterfaz;
        // Created here, before initialize runs, because loadEventsNotification needs it during
        // initialize.
        eventsNotificationSwitcher = new EventsNotificationSwitcherImpl();
    }

    /**
     * Order matters: view must be cast first, because every later step and every interactor
     * callback uses it. The load steps only start the interactors, and their answers arrive later
     * through the callbacks.
     */
    @Override
    public void initialize()
    {
        view = (SettingsView) super.view;

        loadTexts();
        setUserInterfaceTexts();
        loadNotifications();
        loadSounds();
        loadAnimations();
    }

    /**
     * Fills the subscriptions block and the events label with strings looked up in Lang by section
     * and key.
     */
    private void loadTexts()
    {
        view.setSubscriptionsTitleText(Lang.get("subscriptions", "title"));
        view.setSubscriptionsDescriptionText(Lang.get("settings", "subscriptions_google_description"));
        view.setSubscrpitionsButtonText(Lang.get("settings", "subscriptions_google_button"));
        view.setEventsNotificationText(Lang.get("seccion", "sprints"));
    }

    /**
     * Starts eight reads, one per notification type; each one reports back through its own
     * callback on this presenter.
     */
    private void loadNotifications()
    {
        loadEnergyNotification();
        loadImproveNotification();
        loadFansNotification();
        loadFreeAgentsNotification();
        loadMercadoNotification();
        loadJobsNotification();
        loadTicketsNotification();
        loadEventsNotification();
    }

    /**
     * Builds a one-off interactor that reads the stored flag and answers through
     * onFreeAgentsNotificationSwitched.
     */
    private void loadFreeAgentsNotification()
    {
        FreeAgentsNotificationSwitcher freeAgentsNotificationSwitcher = new FreeAgentsNotificationSwitcherImpl();
        freeAgentsNotificationSwitcher.loadNotificationState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Follows the same pattern as the free agents read; the answer comes back through
     * onMercadoNotificationSwitched.
     */
    private void loadMercadoNotification()
    {
        MercadoNotificationSwitcher mercadoNotificationSwitcher = new MercadoNotificationSwitcherImpl();
        mercadoNotificationSwitcher.loadNotificationState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * A new fans interactor reads its flag, and the answer arrives in onFansNotificationSwitched.
     */
    private void loadFansNotification()
    {
        FansNotificationSwitcher fansNotificationSwitcher = new FansNotificationSwitcherImpl();
        fansNotificationSwitcher.loadNotificationState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * A new improve interactor reads its flag, and the answer arrives in
     * onImproveNotificationSwitched.
     */
    private void loadImproveNotification()
    {
        ImproveNotificationSwitcher improveNotificationSwitcher = new ImproveNotificationSwitcherImpl();
        improveNotificationSwitcher.loadNotificationState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * A new energy interactor reads its flag, and the answer arrives in
     * onEnergyNotificationSwitched.
     */
    private void loadEnergyNotification()
    {
        EnergyNotificationSwitcher energyNotificationSwitcher = new EnergyNotificationSwitcherImpl();
        energyNotificationSwitcher.loadNotificationState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * A new jobs interactor reads its flag, and the answer arrives in onJobsNotificationSwitched.
     */
    private void loadJobsNotification()
    {
        JobsNotificationSwitcher jobsNotificationSwitcher = new JobsNotificationSwitcherImpl();
        jobsNotificationSwitcher.loadNotificationState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * A new tickets interactor reads the per-user flag, and the answer arrives in
     * onTicketsNotificationSwitched.
     */
    private void loadTicketsNotification()
    {
        TicketsNotificationSwitcher ticketsNotificationSwitcher = new TicketsNotificationSwitcherImpl();
        ticketsNotificationSwitcher.loadNotificationState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Uses view.getContext() rather than the application context, so view must already be set; the
     * instance held in the field answers through onEventsNotificationSwitched.
     */
    private void loadEventsNotification()
    {
        eventsNotificationSwitcher.loadNotificationState(view.getContext(), this);
    }

    /**
     * Starts four sound reads, for game, tasks, effects and music, each answered by its own
     * callback.
     */
    private void loadSounds()
    {
        loadGameSound();
        loadTasksSound();
        loadEffectsSound();
        loadMusicSound();
    }

    /**
     * Reads the game sound flag; the answer comes back through onGameSoundsSwitched.
     */
    private void loadGameSound()
    {
        GameSoundsSwitcher gameSoundSwitcher = new GameSoundsSwitcherImpl();
        gameSoundSwitcher.loadSoundState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Reads the task sound flag; the answer comes back through onTasksSoundsSwitched.
     */
    private void loadTasksSound()
    {
        TasksSoundsSwitcher tasksSoundSwitcher = new TasksSoundsSwitcherImpl();
        tasksSoundSwitcher.loadSoundState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Reads the effects sound flag; the answer comes back through onEffectsSoundsSwitched.
     */
    private void loadEffectsSound()
    {
        EffectsSoundsSwitcher effectsSoundsSwitcher = new EffectsSoundsSwitcherImpl();
        effectsSoundsSwitcher.loadSoundState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Reads the music flag; the answer comes back through onMusicSoundsSwitched.
     */
    private void loadMusicSound()
    {
        MusicSoundsSwitcher effectsSoundsSwitcher = new MusicSoundsSwitcherImpl();
        effectsSoundsSwitcher.loadSoundState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Only the game animation setting is loaded here.
     */
    private void loadAnimations()
    {
        loadGameAnimation();
    }

    /**
     * Reads the animation flag; the answer comes back through onGameAnimationSwitched.
     */
    private void loadGameAnimation()
    {
        GameAnimationSwitcher gameAnimationSwitcher = new GameAnimationSwitcherImpl();
        gameAnimationSwitcher.loadAnimationState(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Passes the team's main color from Functions to the view for its interface texts.
     */
    private void setUserInterfaceTexts()
    {
        int mainColor = Functions.getColorPrincipalTeam();
        view.setUserInterfaceTexts(mainColor);
    }

    /**
     * This and the other switch methods, except switchEventsNotification, build a new interactor
     * whose execute flips the stored flag and reports the new value, so the view changes only when
     * the callback arrives.
     */
    @Override
    public void switchEnergyNotification()
    {
        EnergyNotificationSwitcher energyNotificationSwitcher = new EnergyNotificationSwitcherImpl();
        energyNotificationSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the improve flag; the view follows in onImproveNotificationSwitched.
     */
    @Override
    public void switchImproveNotification()
    {
        ImproveNotificationSwitcher improveNotificationSwitcher = new ImproveNotificationSwitcherImpl();
        improveNotificationSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the fans flag; the view follows in onFansNotificationSwitched.
     */
    @Override
    public void switchFansNotification()
    {
        FansNotificationSwitcher fansNotificationSwitcher = new FansNotificationSwitcherImpl();
        fansNotificationSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the free agents flag; the view follows in onFreeAgentsNotificationSwitched.
     */
    @Override
    public void switchFreeAgentsNotification()
    {
        FreeAgentsNotificationSwitcher freeAgentsNotificationSwitcher = new FreeAgentsNotificationSwitcherImpl();
        freeAgentsNotificationSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the mercado flag; the view follows in onMercadoNotificationSwitched.
     */
    @Override
    public void switchMercadoNotification()
    {
        MercadoNotificationSwitcher mercadoNotificationSwitcher = new MercadoNotificationSwitcherImpl();
        mercadoNotificationSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the jobs flag; the view follows in onJobsNotificationSwitched.
     */
    @Override
    public void switchJobsNotification()
    {
        JobsNotificationSwitcher jobsNotificationSwitcher = new JobsNotificationSwitcherImpl();
        jobsNotificationSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the per-user tickets flag; the view follows in onTicketsNotificationSwitched.
     */
    @Override
    public void switchTicketsNotification()
    {
        TicketsNotificationSwitcher ticketsNotificationSwitcher= new TicketsNotificationSwitcherImpl();
        ticketsNotificationSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Reuses the instance held in the field together with the view's context; execute sets its
     * mode to toggle, replacing the read mode that loadEventsNotification set.
     */
    @Override
    public void switchEventsNotification()
    {
        eventsNotificationSwitcher.execute(view.getContext(), this);
    }

    /**
     * Toggles the game sound flag; the view follows in onGameSoundsSwitched.
     */
    @Override
    public void switchGameSounds()
    {
        GameSoundsSwitcher gameSoundsSwitcher = new GameSoundsSwitcherImpl();
        gameSoundsSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the task sound flag, after which its interactor reloads the AudioManager settings.
     */
    @Override
    public void switchTasksSounds()
    {
        TasksSoundsSwitcher tasksSoundsSwitcher = new TasksSoundsSwitcherImpl();
        tasksSoundsSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the effects sound flag; the view follows in onEffectsSoundsSwitched.
     */
    @Override
    public void switchEffectsSounds()
    {
        EffectsSoundsSwitcher effectsSoundsSwitcher = new EffectsSoundsSwitcherImpl();
        effectsSoundsSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the music flag, after which its interactor reloads the AudioManager settings.
     */
    @Override
    public void switchMusicSounds()
    {
        MusicSoundsSwitcher effectsSoundsSwitcher = new MusicSoundsSwitcherImpl();
        effectsSoundsSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
     * Toggles the animation flag; the view follows in onGameAnimationSwitched.
     */
    @Override
    public void switchGameAnimation()
    {
        GameAnimationSwitcher gameAnimationSwitcher = new GameAnimationSwitcherImpl();
        gameAnimationSwitcher.execute(miInterfaz.getMApplicationContext(), this);
    }

    /**
    *   CALLBACKS LLAMADOS DESDE EL "EXECUTOR" EN COMPONENTE BACKGROUND -> MainThread -> Instancia al "Callback"
    */
    @Override
    public void onEnergyNotificationSwitched(boolean isEnabled)
    {
        // Receives either the value read on load or the value just saved by a toggle; true selects
        // the enabled setter and false the disabled one.
        if (isEnabled)
        {
            view.setEnergyNotificationEnabled();
        }
        else
        {
            view.setEnergyNotificationDisabled();
        }
    }

    @Override
    public void onImproveNotificationSwitched(boolean isEnabled)
    {
        // Gets the same mapping for the improve toggle: true enables it in the view and false
        // disables it.
        if (isEnabled)
        {
            view.setImproveNotificationEnabled();
        }
        else
        {
            view.setImproveNotificationDisabled();
        }
    }

    @Override
    public void onFansNotificationSwitched(boolean isEnabled)
    {
        if (isEnabled)
        {
            view.setFansNotificationEnabled();
        }
        else
        {
            view.setFansNotificationDisabled();
        }
    }

    @Override
    public void onFreeAgentsNotificationSwitched(boolean isEnabled)
    {
        if (isEnabled)
        {
            view.setFreeAgentsNotificationEnabled();
        }
        else
        {
            view.setFreeAgentsNotificationDisabled();
        }
    }

    @Override
    public void onMercadoNotificationSwitched(boolean isEnabled)
    {
        if (isEnabled)
        {
            view.setMercadoNotificationEnabled();
        }
        else
        {
            view.setMercadoNotificationDisabled();
        }
    }

    @Override
    public void onJobsNotificationSwitched(boolean isEnabled)
    {
        if (isEnabled)
        {
            view.setJobsNotificationEnabled();
        }
        else
        {
            view.setJobsNotificationDisabled();
        }
    }

    @Override
    public void onTicketsNotificationSwitched(boolean isEnabled)
    {
        // For tickets, the value comes from the per-user key, so it reflects only the current
        // user's choice.
        if (isEnabled)
        {
            view.setTicketsNotificationEnabled();
        }
        else
        {
            view.setTicketsNotificationDisabled();
        }
    }

    @Override
    public void onGameSoundsSwitched(boolean isEnabled)
    {
        // An unset game sound flag is read as enabled, so the first load shows it switched on.
        if (isEnabled)
        {
            view.setGameSoundsEnabled();
        }
        else
        {
            view.setGameSoundsDisabled();
        }
    }

    @Override
    public void onTasksSoundsSwitched(boolean isEnabled)
    {
        if (isEnabled)
        {
            view.setTasksSoundsEnabled();
        }
        else
        {
            view.setTasksSoundsDisabled();
        }
    }

    @Override
    public void onEffectsSoundsSwitched(boolean isEnabled)
    {
        if (isEnabled)
        {
            view.setEffectsSoundsEnabled();
        }
        else
        {
            view.setEffectsSoundsDisabled();
        }
    }

    @Override
    public void onMusicSoundsSwitched(boolean isEnabled)
    {
        // This is reached from the music interactor after both a load and a toggle.
        if (isEnabled)
        {
            view.setMusicSoundsEnabled();
        }
        else
        {
            view.setMusicSoundsDisabled();
        }
    }

    @Override
    public void onGameAnimationSwitched(boolean isEnabled)
    {
        if (isEnabled)
        {
            view.setGameAnimationsEnabled();
        }
        else
        {
            view.setGameAnimationsDisabled();
        }
    }

    @Override
    public void onSubscriptionsButtonClick()
    {
        // Only forwards the click to the view; the presenter keeps no state for subscriptions.
        view.launchGooglePlay();
    }

    @Override
    public void onEventsNotificationSwitched(boolean isEnabled)
    {
        // Fed by the events interactor held in the field, from both the initial load and every
        // toggle.
        if (isEnabled)
        {
            view.setEventsNotificationEnabled();
        }
        else
        {
            view.setEventsNotificationDisabled();
        }
    }
}
