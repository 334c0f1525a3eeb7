/*
 * Lists the rivals of one round and forwards a chosen rival to the presenter. The round and event
 * arrive as serializable arguments read in onCreate. The close callback is a plain field set by
 * newInstance, so only an instance built there has it. onActivityCreated wires the list adapter
 * and calls update, which posts Events/getGameMode and fills the adapter from the reply.
 * showMatchResult is how the presenter gets back to this view after a match is played.
 */
package com.fennenex.core.roadtoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.events.EventGameModeBaseFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.core.roadtoring.presenter.RoadToRingRivalsFragmentPresenter;
import com.fennenex.core.roadtoring.presenter.RoadToRingRivalsFragmentPresenterImpl;
import com.fennenex.core.roadtoring.presenter.RoadToRingRivalsFragmentView;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.data.sprints.SprintsRival;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rivals of one Road to the Ring round. Challenging a rival goes through the presenter's
 * tired-players check and Events/playMatch; the match then opens in MatchDetails, and when it
 * closes (MainActivity.updateRoadTTRing) the list is reloaded. Closing this screen tells the
 * round screen to reload its data.
 */
public class RoadToRingRivalsFragment extends EventGameModeBaseFragment implements RoadToRingRivalsFragmentView {

    private static final String KEY_RONDA_ARG = "key_ronda_arg";
    private static final String KEY_EVENT_ARG = "key_event_arg";

    /**
     * Told when the rivals screen goes away, so the rounds can be reloaded.
     */
    public interface Callback {
        void onRoadToRingRivalsFragmentClose();
    }

    private Ronda ronda;
    private Event event;
    private Callback callback;
    private RoadToRingRivalsFragmentPresenter presenter;
    private RoadToRingRivalsAdapter adapter;

    public static RoadToRingRivalsFragment newInstance(Ronda ronda, Event event, Callback callback) {
        RoadToRingRivalsFragment fragment = new RoadToRingRivalsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_RONDA_ARG, ronda);
        args.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(args);
        // A callback cannot go into the Bundle, so it is kept on the instance. A fragment rebuilt
        // from its arguments alone has a null callback, and onDestroy allows for that.
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, ronda and event stay null: the title is empty, update returns at
        // once, and the presenter is built with a null event.
        if (getArguments() != null) {
            ronda = (Ronda) getArguments().getSerializable(KEY_RONDA_ARG);
            event = (Event) getArguments().getSerializable(KEY_EVENT_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.road_ring_rivals, container, false);
    }

    @Override
    protected EventGameModeBasePresenter obtainPresenter() {
        // presenter is assigned only here, so onActivityCreated depends on this having run before
        // it calls initialize.
        presenter = new RoadToRingRivalsFragmentPresenterImpl(event);
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.initialize();

        View view = getView();
        // Returning here skips the adapter setup, so update is not called for a fragment with no
        // view.
        if (view == null) return;

        ((TextView) view.findViewById(R.id.road_ring_rivals_tv_title)).setText(ronda != null ? ronda.getNombre() : "");
        ((TextView) view.findViewById(R.id.road_ring_rivals_tv_subtitle)).setText(Lang.get("road_ring", "elige_rival"));
        view.findViewById(R.id.road_ring_rivals_iv_back).setOnClickListener(v -> miInterfaz.finishFragment());

        adapter = new RoadToRingRivalsAdapter(getActivity(), this, ronda);
        adapter.setOnSelectListener(adapter.new RoadToRingRivalAdapterListener() {
            @Override
            public void OnSelect(SprintsRival rival) {
                // The server id is a config string, and one that is not a number sends 0 instead
                // of failing the selection; for example "12" gives 12 and "x1" gives 0.
                int serverId = 0;
                try {
                    serverId = Integer.parseInt(Config.config_id_servidor);
                } catch (NumberFormatException ignored) {
                }
                // The presenter gets the rival, server and round ids, and its check and match call
                // start from here.
                presenter.onRivalSelected(rival.getId(), serverId, ronda.getId());
            }
        });
        ((ListView) view.findViewById(R.id.road_ring_rivals_lv)).setAdapter(adapter);

        // This is the first load; update is public so that it can run again after a match to
        // refresh the list.
        update();
    }

    /**
     * Reloads the round (Events/getGameMode) and shows the rivals it carries under "rivales".
     */
    public void update() {
        if (ronda == null) return;
        Runnable dataReceived = () -> {
            // The reply can arrive after the screen is torn down, so a missing view stops here. An
            // error reply also stops here and leaves the list as it was.
            if (getView() == null || ErrorManager.getInstance().check(receivedData)) return;
            JSONObject events = receivedData.optJSONObject("Events");
            JSONArray rivales = events != null ? events.optJSONArray("rivales") : null;
            // A reply without Events or rivales gives an empty list rather than null, so
            // adapter.add always gets a list; {"Events":{}} adds nothing.
            List<SprintsRival> list = rivales != null
                    ? new Gson().fromJson(rivales.toString(), new TypeToken<List<SprintsRival>>() {}.getType())
                    : new ArrayList<>();
            adapter.add(list);
            adapter.notifyDataSetChanged();
        };
        // The round id goes out as the query "id=<round id>". dataReceived reads the reply from
        // receivedData, so it must run only after the task has stored it there.
        new ConnectToServerAsyncTask().execute(
                new Connect_Holder("Events/getGameMode", String.format("id=%s", ronda.getId()), 2, null, dataReceived));
    }

    @Override
    public void showMatchResult(JSONObject matchResult, int rivalId) {
        // If the view is gone the result is dropped; otherwise match details replace this screen.
        // rivalId is not used here.
        if (getView() == null) return;
        miInterfaz.cambiarDeFragment(MatchDetails.newInstance(matchResult, MatchDetails.SourceType.EVENTS));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The call sits in onDestroy, not on the back button, so the round screen is told
        // whichever way this fragment is removed.
        if (callback != null)
            callback.onRoadToRingRivalsFragmentClose();
    }
}
