/*
 * Shows a header with three buttons, one for trophies and two for event currencies, and keeps
 * their numbers current. Construction inflates the layout and, if the shared event manager already
 * holds all three currencies, fills the buttons and attaches click handlers that open the purchase
 * screen for that item. While attached to a window the widget is registered on the default
 * EventBus. Each of the three event types it listens for re-runs the same fill step, which
 * rewrites the labels and replaces the click handlers.
 */
package com.fennenex.view.eventsheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.busevents.OnUserUpdate;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.eventbus.OnUpdateEvents;
import com.fennenex.core.events.popups.buyeventcurrencies.BuyEventCurrenciesFragment;
import com.fennenex.core.events.popups.buyeventcurrencies.model.OnEventCurrencyChanged;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class EventsHeaderWidget extends ConstraintLayout {
    private CommonFragment hostFragment;
    private EventsHeaderWidgetViewHolder viewHolder;

    public EventsHeaderWidget(Context context) {
        super(context);
        initializeView();
    }

    public EventsHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public EventsHeaderWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        // The host fragment is read from the activity only outside the layout editor, where the
        // context is not a MainActivity; in the editor it stays null.
        if(!isInEditMode())
            hostFragment = (CommonFragment) ((MainActivity) getContext()).getCurrentFragment();
        inflateViews();

        EventManager eventManagerSingleton = EventManagerSingleton.getInstance();

        // Data is loaded at construction only when all three currencies exist; otherwise the
        // buttons stay empty until one of the bus events arrives.
        if(eventManagerSingleton.getEventCurrency1()!=null && eventManagerSingleton.getEventCurrency2()!= null && eventManagerSingleton.getTrophyCurrency()!=null)
            loadData();
    }

    private void loadData() {
        EventManager eventManagerSingleton = EventManagerSingleton.getInstance();
        // Repeats the check because the bus handlers call this method directly; a missing currency
        // leaves the previous labels and listeners as they were.
        if(eventManagerSingleton.getEventCurrency1()==null || eventManagerSingleton.getEventCurrency2()==null || eventManagerSingleton.getTrophyCurrency()==null)
            return;
        loadTrophyButton();
        loadCurrency1Button();
        loadCurrency2Button();

        // Listeners are hooked again on every reload and replace the previous ones, so the event
        // id they capture follows the latest reload.
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.trophyButtonViewHolder.vButton.setOnClickListener(view -> hostFragment.miInterfaz.cambiarDeFragment(BuyEventCurrenciesFragment.newTrophyInstance()));

        // Read once here and captured by both currency lambdas, while the currency itself is read
        // again from the singleton at click time.
        int latestmMacroEventId = EventManagerSingleton.getInstance().getLatestMacroEventId();

        viewHolder.currency1ButtonViewHolder.vButton.setOnClickListener(view -> hostFragment.miInterfaz.cambiarDeFragment(BuyEventCurrenciesFragment.newShirtInstance(latestmMacroEventId, EventManagerSingleton.getInstance().getEventCurrency1())));
        viewHolder.currency2ButtonViewHolder.vButton.setOnClickListener(view -> hostFragment.miInterfaz.cambiarDeFragment(BuyEventCurrenciesFragment.newShirtInstance(latestmMacroEventId, EventManagerSingleton.getInstance().getEventCurrency2())));
    }

    private void loadCurrency2Button(){
        loadcurrencyButton(EventManagerSingleton.getInstance().getEventCurrency2(),viewHolder.currency2ButtonViewHolder);
    }

    private void loadCurrency1Button() {
        loadcurrencyButton(EventManagerSingleton.getInstance().getEventCurrency1(),viewHolder.currency1ButtonViewHolder);
    }

    private void loadcurrencyButton(EventCurrency currency, EventsHeaderWidgetViewHolder.EventsHeaderButtonViewHolder buttonViewHolder){
        buttonViewHolder.tvText.setText(Functions.formatearNumero(currency.getAmount()));

        // With no image name the icon keeps whatever it showed before; the amount is rewritten on
        // every load.
        if(!TextUtils.isEmpty(currency.getImage())) {
            String fullUrl = Config.cdn.getFullName(currency.getImage());
            ImageLoader.getInstance().displayImage(fullUrl, buttonViewHolder.ivIcon);
        }
    }

    private void loadTrophyButton() {
        viewHolder.trophyButtonViewHolder.ivIcon.setImageResource(R.drawable.icon_trophy);
        // Unlike the currency buttons, the trophy count comes from the user object, not the event
        // manager.
        viewHolder.trophyButtonViewHolder.tvText.setText(Functions.formatearNumero(Usuario.getInstance().getDailyEventTickets()));
    }

    private void inflateViews() {
        // Clearing first keeps the header at exactly one copy of the layout; the layout is
        // attached straight to this view, and the holder looks its children up from here.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.events_header, this, true);
        viewHolder = new EventsHeaderWidgetViewHolder(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked first because a view can be attached again after a detach, and the same
        // subscriber must not be registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the bus from holding this view and calling loadData on a
        // header that is no longer on screen.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus calls these on the main thread by method name, so the view updates in loadData are
     * allowed here; all three events trigger the same full reload.
     */
    public void onEventMainThread(OnUpdateEvents event) {
        loadData();
    }

    public void onEventMainThread(OnEventCurrencyChanged event) {
        loadData();
    }

    public void onEventMainThread(OnUserUpdate event) {
        loadData();
    }
}
