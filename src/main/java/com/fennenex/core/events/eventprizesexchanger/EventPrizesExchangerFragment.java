/*
 * Full-screen fragment that displays the prize exchanger for one macro event. newInstance packs
 * the event id and two serializable currencies into its arguments, and onCreateView inflates the
 * layout into a view holder. onActivityCreated reads the arguments back, builds the presenter with
 * them, attaches this fragment as its view and sets up a two-column grid adapter before the
 * presenter initializes. Every view method writes straight to a holder field or the adapter, and
 * closing finishes the fragment through miInterfaz.
 */
package com.fennenex.core.events.eventprizesexchanger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapter;
import com.fennenex.core.events.eventprizesexchanger.presenter.EventPrizesExchangerFragmentPresenter;
import com.fennenex.core.events.eventprizesexchanger.presenter.EventPrizesExchangerFragmentPresenterImpl;
import com.fennenex.core.events.eventprizesexchanger.presenter.EventPrizesExchangerFragmentView;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventPrizesExchangerFragment extends CommonFragment implements EventPrizesExchangerFragmentView {
    private static final String KEY_MACRO_EVENT_ID = "key_macro_event_id";
    private static final String KEY_MACRO_EVENT_CURRENCY_1 = "key_macro_event_currency_1";
    private static final String KEY_MACRO_EVENT_CURRENCY_2 = "key_macro_event_currency_2";
    private EventPrizesExchangerFragmentViewHolder viewHolder;
    private EventPrizesExchangerFragmentPresenter presenter;
    private EventPrizesExchangerAdapter adapter;

    /**
     * Empty constructor for framework re-creation; the arguments set in newInstance carry the data
     * instead of constructor parameters.
     */
    public EventPrizesExchangerFragment() {
    }

    public static EventPrizesExchangerFragment newInstance(int macroEventId, EventCurrency eventCurrency1,
                                                           EventCurrency eventCurrency2) {
        EventPrizesExchangerFragment fragment = new EventPrizesExchangerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MACRO_EVENT_ID, macroEventId);
        // The currencies are stored as Serializable, which putSerializable requires of
        // EventCurrency.
        args.putSerializable(KEY_MACRO_EVENT_CURRENCY_1, eventCurrency1);
        args.putSerializable(KEY_MACRO_EVENT_CURRENCY_2, eventCurrency2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_prizes_exchanger, container, false);
        // The holder is created here, before onActivityCreated, because initializeAdapter and
        // every view method read its fields.
        viewHolder = new EventPrizesExchangerFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the presenter and adapter must exist before presenter.initialize writes
        // to this view, and click listeners are attached only after initialization.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        // The lambdas read presenter at click time; it is already assigned because hookListeners
        // runs after initializeFragment.
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.vExchangeButton.setOnClickListener(view -> presenter.onExchangeButtonClick());
    }

    private void initializeFragment() {
        presenter = new EventPrizesExchangerFragmentPresenterImpl(
                obtainMacroEventId(),
                obtainEventCurrency1(),
                obtainEventCurrency2()
        );

        presenter.setView(this);

        initializeAdapter();
    }

    private EventCurrency obtainEventCurrency1() {
        // Without arguments an empty EventCurrency is used; with arguments but no stored value,
        // getSerializable returns null and that null reaches the presenter.
        if (getArguments() == null) return new EventCurrency();
        return (EventCurrency) getArguments().getSerializable(KEY_MACRO_EVENT_CURRENCY_1);
    }

    private EventCurrency obtainEventCurrency2() {
        if (getArguments() == null) return new EventCurrency();
        return (EventCurrency) getArguments().getSerializable(KEY_MACRO_EVENT_CURRENCY_2);
    }

    private int obtainMacroEventId() {
        // Missing arguments give id 0, the same value getInt returns for an absent key.
        if (getArguments() == null) return 0;
        return getArguments().getInt(KEY_MACRO_EVENT_ID);
    }

    private void initializeAdapter() {
        adapter = new EventPrizesExchangerAdapter();
        // Items are laid out two per row.
        viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setGottenPrizesBackgroundColor(int color) {
        viewHolder.tvGottenPrizes.setBackgroundColor(color);
    }

    @Override
    public void setGottenPrizesText(String text) {
        viewHolder.tvGottenPrizes.setText(text);
    }

    @Override
    public void setText1(String text) {
        viewHolder.tvText1.setText(text);
    }

    @Override
    public void setTitleText(String title) {
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public void setText2(String text) {
        viewHolder.tvText2.setText(text);
    }

    @Override
    public void setNextEventPrizesText(String text) {
        viewHolder.tvNextEventPrizes.setText(text);
    }

    @Override
    public void setExchangeButtonText(String text) {
        viewHolder.tvExchangeButton.setText(text);
    }

    @Override
    public void setExchangeButtonBackgroundColor(int color) {
        viewHolder.tvExchangeButton.setBackgroundColor(color);
    }

    @Override
    public void setNextEventPrizesBackgroundColor(int color) {
        viewHolder.tvNextEventPrizes.setBackgroundColor(color);
    }

    @Override
    public void renderItems(List<GiftBonus> items, EventCurrency currency1, EventCurrency currency2) {
        // The adapter receives the currencies alongside the items on each render.
        adapter.renderItems(items, currency1, currency2);
    }

    @Override
    public void closeFragment() {
        // Closing is delegated to the miInterfaz field inherited from CommonFragment.
        miInterfaz.finishFragment();
    }

    @Override
    public void setEventCurrency1Text(String text) {
        viewHolder.tvCurrency1.setText(text);
    }

    @Override
    public void loadEventCurrency1Image(String image) {
        // Image URLs are loaded asynchronously by the Universal Image Loader singleton into the
        // holder's image views.
        ImageLoader.getInstance().displayImage(image, viewHolder.ivCurrency1);
    }

    @Override
    public void setEventCurrency2Text(String text) {
        viewHolder.tvCurrency2.setText(text);
    }

    @Override
    public void loadEventCurrency2Image(String image) {
        ImageLoader.getInstance().displayImage(image, viewHolder.ivCurrency2);
    }

    /**
     * Both flags are answered true unconditionally for CommonFragment's callers.
     */
    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
