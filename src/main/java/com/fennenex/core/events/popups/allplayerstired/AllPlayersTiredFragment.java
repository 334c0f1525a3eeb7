/*
 * Shows a full-screen popup for an event whose lineup players are all tired, and offers either a
 * paid recovery or a jump to the lineup screen. newInstance packs the Event into the arguments,
 * and onCreateView inflates the layout and binds its widgets. onActivityCreated then reads the
 * Event back, builds the presenter around it, and lets the presenter fill texts and cost through
 * the view-handler methods. Only after that are the clicks wired. The presenter calls
 * closeFragment once a recovery succeeds.
 */
package com.fennenex.core.events.popups.allplayerstired;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.eventlineup.EventLineUpFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.popups.allplayerstired.presenter.AllPlayersTiredFragmentPresenter;
import com.fennenex.core.events.popups.allplayerstired.presenter.AllPlayersTiredFragmentPresenterImpl;
import com.fennenex.core.events.popups.allplayerstired.presenter.AllPlayersTiredFragmentView;
import com.fennenex.data.Config;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class AllPlayersTiredFragment extends CommonFragment implements AllPlayersTiredFragmentView {
    /**
     * Bundle key under which newInstance stores the Event and obtainEvent reads it back.
     */
    private static final String KEY_EVENT_ARG = "key_event_arg";

    private AllPlayersTiredFragmentViewHolder viewHolder;
    private AllPlayersTiredFragmentPresenter presenter;
    private Event event;

    /**
     * The Event travels as a Serializable inside the fragment's arguments rather than being set on
     * a field from outside.
     */
    public static AllPlayersTiredFragment newInstance(Event event) {
        AllPlayersTiredFragment fragment = new AllPlayersTiredFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.all_players_tired, container, false);
        viewHolder = new AllPlayersTiredFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initializeFragment must come first, because it creates the presenter that the next two
        // lines call. presenter.initialize writes into viewHolder, which onCreateView has already
        // built.
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        // Close and recovery are routed to the presenter; the lineup button is handled here
        // because it needs miInterfaz to swap fragments.
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.vRecoveryButton.setOnClickListener(view -> presenter.onRecoveryButtonClick());
        viewHolder.ivLineup.setOnClickListener(view -> {
            // The popup is finished first, and then the lineup screen for the same event is opened
            // in its place.
            closeFragment();
            miInterfaz.cambiarDeFragment(EventLineUpFragment.newInstance(event));
        });
    }

    private void initializeFragment() {
        event = obtainEvent();
        presenter = new AllPlayersTiredFragmentPresenterImpl(event);
        presenter.setView(this);

        loadImages();
    }

    /**
     * Returns null when the fragment was created without arguments, for example directly instead
     * of through newInstance.
     */
    private Event obtainEvent() {
        if(getArguments() == null) {
            return null;
        } else {
            return (Event) getArguments().getSerializable(KEY_EVENT_ARG);
        }
    }

    private void loadImages() {
        // Sets ivMain from Config.id_franquicia, independent of the event being shown.
        Functions.setHelmet(Config.id_franquicia, true, viewHolder.ivMain);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }


    // BEGIN - view handler -------------------------------------------------------------------------
    @Override
    public void setTitleText(String title) {
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public void setDescriptionText(String description) {
        viewHolder.tvDescription.setText(description);
    }

    @Override
    public void setRecoveryButtonText(String text) {
        viewHolder.tvRecovery.setText(text);
    }

    @Override
    public void setRecoveryCostButtonText(String text) {
        viewHolder.tvRecoveryCost.setText(text);
    }

    @Override
    public void setLineupButtonText(String text) {
        viewHolder.tvLineup.setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }
    // END : view handler ---------------------------------------------------------------------------
}
