/*
 * Shows the next event's prizes as pages of gift bonuses in a two-column grid, driven by a
 * presenter it creates itself. onCreateView inflates the layout and finds its widgets.
 * onActivityCreated then builds the presenter and adapter, lets the presenter set texts, colours
 * and the first page, and only then wires the continue button. Each NextEventPrizesFragmentView
 * call is forwarded to a view-holder widget or the adapter. Page changes are animated by the view
 * holder, which calls back into the presenter midway.
 */
package com.fennenex.core.events.nexteventprizes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapter;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.nexteventprizes.presenter.NextEventPrizesFragmentPresenter;
import com.fennenex.core.events.nexteventprizes.presenter.NextEventPrizesFragmentPresenterImpl;
import com.fennenex.core.events.nexteventprizes.presenter.NextEventPrizesFragmentView;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.nfl.R;

import java.util.List;

public class NextEventPrizesFragment extends CommonFragment implements NextEventPrizesFragmentView {
    private NextEventPrizesFragmentPresenter presenter;
    private NextEventPrizesFragmentViewHolder viewHolder;
    private EventPrizesExchangerAdapter adapter;

    /**
     * Takes no arguments; the presenter reads all its data from EventManagerSingleton when it is
     * built.
     */
    public static NextEventPrizesFragment newInstance() {
        NextEventPrizesFragment fragment = new NextEventPrizesFragment();
        return fragment;
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isBackLocked() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.next_event_prizes, container, false);

        viewHolder = new NextEventPrizesFragmentViewHolder(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede presenter.initialize(), which may render into the adapter or call back into
        // the view; both presenter and adapter are created here.
        initializeFragment();
        presenter.initialize();
        // Hooked after initialize, so a click always finds the presenter created.
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.vContinueButton.setOnClickListener(view -> {
            presenter.onContinueButtonClick();
        });
    }

    private void initializeFragment() {
        presenter = new NextEventPrizesFragmentPresenterImpl();
        presenter.setView(this);

        initializeAdapter();
    }

    private void initializeAdapter() {
        adapter = new EventPrizesExchangerAdapter();
        viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setNextEventBackgroundColor(int color) {
        viewHolder.tvNextEvent.setBackgroundColor(color);
    }

    @Override
    public void setContinueButtonBackgroundColor(int color) {
        viewHolder.vContinueButtonBackground.setBackgroundColor(color);
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setDescriptionText(String text) {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public void setContinueButtonText(String text) {
        viewHolder.tvContinueButton.setText(text);
    }

    @Override
    public void closeFragment() {
        // miInterfaz is inherited from CommonFragment; reached both when no prizes exist at start
        // and after the last page.
        miInterfaz.finishFragment();
    }

    @Override
    public void setNextEventText(String text) {
        viewHolder.tvNextEvent.setText(text);
    }

    @Override
    public void renderItems(List<GiftBonus> items, EventCurrency eventCurrency1, EventCurrency eventCurrency2) {
        adapter.renderItems(items, eventCurrency1, eventCurrency2);
    }

    @Override
    public void startNewPrizesAnimation() {
        // The presenter is passed along so the view holder can ask it for the next page when the
        // outgoing slide ends.
        viewHolder.startNewPrizesAnimation(presenter);
    }
}
