/*
 * Declares what a line-up presenter can ask its screen to do. This covers the header texts and
 * colours, a countdown timer, the page arrows and switching pages, and lists of roster and event
 * players with per-player usage counts. It also covers the restriction texts, the usage-recovery
 * and rewarded-video prompts, an opt-in element, and closing the screen. Methods take
 * display-ready values such as strings, colours, flags and counts, so the presenter does the
 * computing and the view only shows the results.
 */
package com.fennenex.core.events.eventlineup.presenter;

import android.util.SparseIntArray;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.data.Tuple;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventLineUpFragmentView extends BaseView
{
    public abstract void setPowerLineUpText (String text);

    public abstract void setPowerLineUpValueText (String text);

    public abstract void setPowerLineUpTextColor (int color);

    public abstract void setTopBackgroundColor (int color);

    /**
     * Takes a flag rather than a colour, so the implementation picks one of two colours for the
     * value text.
     */
    public abstract void setPowerLineUpValueTextColorOkNok (boolean ok);

    /**
     * Receives both the remaining and the total time, so the view can show the remaining time
     * against the full span rather than only an absolute value.
     */
    public abstract void setTimer (long timeLeft, long totalTime);

    public abstract void hideLeftArrow ();

    public abstract void hideRightArrow ();

    public abstract void showLeftArrow ();

    public abstract void showRightArrow ();

    public abstract void setMyPlayersText(String text);

    /**
     * Updates one row in place by its list position instead of re-rendering the whole roster list.
     */
    public abstract void updateMyRosterPlayerUsage(int position, int usages);

    public abstract void setEventPlayersText(String text);

    public abstract void updateEventPlayerUsage(int position, int usages);

    public abstract void closeFragment();

    public abstract void switchToPage (int position);

    public abstract void renderLinedUpPlayer (Jugador jugador, int selectedPage, int index, int maxIndex, int starter, int defense, int playerIndex, boolean isDeleteButtonEnabled);

    /**
     * Usage counts come as a SparseIntArray keyed by int, alongside owned, maximum and used player
     * counts for the list header.
     */
    public abstract void renderMyRosterPlayers (List <Jugador> players, SparseIntArray usages, int playersOwned, int maxPlayers, int usedPlayers);

    public abstract void renderEventPlayers (List <Tuple <Jugador>> players, SparseIntArray usages, int remainingPlays, int remainingDays, int remainingHours);

    public abstract void setRestrictionsText (String value);

    public abstract void setRestrictionsDescriptionText (String value);

    /**
     * Hands over the player, current and total usages and the event, so the popup can offer to
     * recover usages for that player in that event.
     */
    public abstract void launchRecoverUsagesPopup(Jugador player, int usages, int totalUsages, Event event);

    public abstract void showOptin();

    public abstract void hideOptin();

    public abstract void launchRecoveryVideoReward(Event event);

    public abstract void setVideoRewardText(String text);

    public abstract void showVideoErrorDialog();

    public abstract void setSectionTitleText(String value);
}
