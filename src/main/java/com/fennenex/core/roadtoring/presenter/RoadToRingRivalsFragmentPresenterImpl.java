/*
 * Drives playing a match from the rivals screen: choosing a rival stores its ids and first asks
 * whether aligned players are tired, and only the no-tired-players callback starts the sprint
 * match with those stored ids. The result and the rival id then go to the view.
 */
package com.fennenex.core.roadtoring.presenter;

import com.fennenex.core.events.interactor.EventCheckTiredPlayersInteractor;
import com.fennenex.core.events.interactor.EventCheckTiredPlayersInteractorImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.presenter.EventGameModeBasePresenterImpl;
import com.fennenex.core.roadtoring.interactor.PlaySprintMatch;
import com.fennenex.core.roadtoring.interactor.PlaySprintMatchImpl;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public class RoadToRingRivalsFragmentPresenterImpl extends EventGameModeBasePresenterImpl implements RoadToRingRivalsFragmentPresenter, PlaySprintMatch.Callback
{
    private RoadToRingRivalsFragmentView view;
    private EventCheckTiredPlayersInteractor eventCheckTiredPlayersInteractor;
    private PlaySprintMatch playSprintMatch;
    private int rivalId, serverId, eventGameId;

    public RoadToRingRivalsFragmentPresenterImpl(Event ev)
    {
        event = ev;
    }

    @Override
    public void initialize()
    {
        eventCheckTiredPlayersInteractor = new EventCheckTiredPlayersInteractorImpl();
        playSprintMatch = new PlaySprintMatchImpl();
        // The ids start at -1 until a rival is selected.
        rivalId = -1;
        serverId = -1;
        eventGameId = -1;
    }

    @Override
    public void setView(BaseView v)
    {
        super.setView(v);
        // The cast requires the view to implement RoadToRingRivalsFragmentView, or a
        // ClassCastException is thrown.
        this.view = (RoadToRingRivalsFragmentView) v;
    }

    @Override
    public void onRivalSelected(int rivalId, int serverId, int eventGameId)
    {
        this.rivalId = rivalId;
        this.serverId = serverId;
        this.eventGameId = eventGameId;
        eventCheckTiredPlayersInteractor.execute(event, this);
    }

    @Override
    public void onNoAlignedPlayersTired()
    {
        playSprintMatch.execute(rivalId, serverId, eventGameId, this);
    }

    @Override
    public void onPlaySprintMatchSuccess(JSONObject matchResult)
    {
        view.showMatchResult(matchResult, rivalId);
        // Only rivalId is cleared after the view has it; the server and event game ids keep their
        // last values.
        rivalId = -1;
    }

}
