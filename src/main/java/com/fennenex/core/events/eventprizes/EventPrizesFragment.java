/*
 * Full-screen fragment that lists the prizes of a macro event and carries out what its presenter
 * decides. onActivityCreated builds the presenter from the macro event id in the arguments, sets
 * up the list adapter, calls initialize and then attaches click listeners, so the presenter and
 * adapter exist before any render call or click. Most EventPrizesFragmentView methods write
 * straight to widgets in EventPrizesFragmentViewHolder, and the navigation methods hand new
 * fragments to miInterfaz.cambiarDeFragment. Adapter callbacks and the EventBus-style
 * onEventMainThread handlers are passed on to the presenter.
 */
package com.fennenex.core.events.eventprizes;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.eventprizes.adapter.EventPrizesAdapter;
import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.eventprizes.presenter.EventPrizesFragmentPresenter;
import com.fennenex.core.events.eventprizes.presenter.EventPrizesFragmentPresenterImpl;
import com.fennenex.core.events.eventprizes.presenter.EventPrizesFragmentView;
import com.fennenex.core.events.eventprizesexchanger.EventPrizesExchangerFragment;
import com.fennenex.core.events.eventprizesexchanger.model.OnMacroGiftsCollected;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.BuyEventCurrenciesFragment;
import com.fennenex.core.events.popups.buyeventcurrencies.model.OnEventCurrencyChanged;
import com.fennenex.core.events.popups.superstarInfo.SuperstarInfoFragment;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventPrizesFragment extends EventsHeaderFragment implements EventPrizesFragmentView, EventPrizesAdapter.Callback
{
    /**
     * Bundle key that newInstance writes and obtainMacroEventId reads.
     */
    private static final String KEY_MACRO_EVENT_ID = "key_macro_event_id";

    private EventPrizesFragmentViewHolder viewHolder;
    private EventPrizesFragmentPresenter presenter;
    private EventPrizesAdapter adapter;

    public static EventPrizesFragment newInstance(int macroEventId)
    {
        EventPrizesFragment fragment = new EventPrizesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MACRO_EVENT_ID, macroEventId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.event_prizes, container, false);
        // The holder resolves all widget references once, and they are reused for the fragment's
        // lifetime.
        viewHolder = new EventPrizesFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Must come first: it creates the presenter that the next two lines use.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners()
    {
        // Every button simply forwards to the presenter, which decides what follows.
        viewHolder.ivClose.setOnClickListener(view ->
        {
            presenter.onCloseButtonClick();
        });
        viewHolder.vCurrency1Button.setOnClickListener(view ->
        {
            presenter.onCurrency1ButtonClick();
        });
        viewHolder.vCurrency2Button.setOnClickListener(view ->
        {
            presenter.onCurrency2ButtonClick();
        });
        viewHolder.vExchangeButton.setOnClickListener(view ->
        {
            presenter.onExchangeButtonClick();
        });
    }

    private void initializeFragment()
    {
        int macroEventId = obtainMacroEventId();
        // The presenter is created here rather than in a constructor, so it receives the id from
        // the arguments bundle.
        presenter = new EventPrizesFragmentPresenterImpl(macroEventId);
        presenter.setView(this);
        initializeAdapter();
    }

    private void initializeAdapter()
    {
        // Without a context neither the layout manager, the decoration nor the adapter is set.
        if (getContext() == null)
        {
            return;
        }

        adapter = new EventPrizesAdapter(this);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Half of this margin is placed on each side of inner items, so neighbouring items end up
        // a full margin apart.
        int margin = (int) getContext().getResources().getDimension(com.fennenex.lib.R.dimen._4dp);
        viewHolder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                int position = parent.getChildLayoutPosition(view);
                // The layout manager's count covers all adapter items, while getChildCount counts
                // only attached children, so it serves only as a fallback.
                int itemCount = parent.getLayoutManager() != null
                        ? parent.getLayoutManager().getItemCount() : parent.getChildCount();
                // Example with margin 8: the first item gets top 8 and bottom 4, middle items 4
                // and 4, the last 4 and 8. A single-item list takes only this first branch, giving
                // top 8 and bottom 4. An odd margin such as 9 truncates the halves to 4.
                if (position == 0)
                {
                    outRect.top = margin;
                    outRect.bottom = (int)(margin / 2f);
                }
                else if (position == itemCount - 1)
                {
                    outRect.top = (int)(margin / 2f);
                    outRect.bottom = margin;
                }
                else
                {
                    outRect.top = (int)(margin / 2f);
                    outRect.bottom = (int)(margin / 2f);
                }
            }
        });
        viewHolder.recyclerView.setAdapter(adapter);
    }

    private int obtainMacroEventId()
    {
        if (getArguments() == null)
        {
            // With no arguments the id falls back to 0.
            return 0;
        }
        return getArguments().getInt(KEY_MACRO_EVENT_ID);
    }

    @Override
    public void renderItems(List<PlayerEventExchange> items, EventCurrency eventCurrency1,
                            EventCurrency eventCurrency2)
    {
        // Currency details are passed along with the items so the adapter can show them per row.
        adapter.renderItems(items, eventCurrency1, eventCurrency2);
    }

    @Override
    public void hideExchangePanel()
    {
        // Hiding the Group removes every view it references, not just the button.
        viewHolder.groupExchangeButton.setVisibility(View.GONE);
    }

    @Override
    public void closeFragment()
    {
        miInterfaz.finishFragment();
    }

    @Override
    public void setTitleText(String text)
    {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setYouGotText(String text)
    {
        viewHolder.tvYouGot.setText(text);
    }

    @Override
    public void setCurrency1Text(String text)
    {
        viewHolder.tvCurrency1.setText(text);
    }

    @Override
    public void loadCurrency1Image(String url)
    {
        ImageLoader.getInstance().displayImage(url, viewHolder.ivCurrency1);
    }

    @Override
    public void setCurrency2Text(String text)
    {
        viewHolder.tvCurrency2.setText(text);
    }

    @Override
    public void loadCurrency2Image(String url)
    {
        ImageLoader.getInstance().displayImage(url, viewHolder.ivCurrency2);
    }

    @Override
    public void setExchangeButtonText(String text)
    {
        viewHolder.tvExchange.setText(text);
    }

    @Override
    public void setTitleBackgroundColor(int color)
    {
        viewHolder.tvTitle.setBackgroundColor(color);
    }

    @Override
    public void setExchangeButtonBackgroundColor(int color)
    {
        viewHolder.vExchangeButtonBackground.setBackgroundColor(color);
    }

    @Override
    public void launchBuyCurrency(int eventId, EventCurrency eventCurrency)
    {
        miInterfaz.cambiarDeFragment(BuyEventCurrenciesFragment.newShirtInstance(eventId, eventCurrency));
    }

    @Override
    public void onPlayerExchangeButtonClick(PlayerEventExchange player)
    {
        presenter.onPlayerExchangeButtonClick(player);
    }

    @Override
    public void onSuperstarInfoClick()
    {
        miInterfaz.cambiarDeFragment(SuperstarInfoFragment.newInstance());
    }

    @Override
    public void onPlayerProfileClick(PlayerEventExchange player)
    {
        miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(player, null,
                player.getId_equipo_real(), 3));
    }

    @Override
    public void showExchangePanel()
    {
        viewHolder.groupExchangeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setYouGotDescText(String text)
    {
        viewHolder.tvYouGotDesc.setText(text);
    }

    @Override
    public void launchEventPrizesExchanger(int macroId, EventCurrency eventCurrency1, EventCurrency eventCurrency2)
    {
        miInterfaz.cambiarDeFragment(EventPrizesExchangerFragment
                .newInstance(macroId, eventCurrency1, eventCurrency2));
    }

    /**
     * Named in greenrobot EventBus's onEventMainThread style, so once registered it receives
     * currency changes on the main thread and passes the new currency to the presenter.
     */
    public void onEventMainThread(OnEventCurrencyChanged e)
    {
        presenter.onEventCurrencyChanged(e.getEventCurrency());
    }

    @Override
    public void setLocked()
    {
        // The locked state is shown by removing the close button, so the user cannot leave through
        // it.
        viewHolder.ivClose.setVisibility(View.GONE);
    }

    @Override
    public void setUnlocked()
    {
        viewHolder.ivClose.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isBackLocked()
    {
        // Always reports back as locked and leaves the reaction to the presenter instead of
        // letting back close the fragment.
        presenter.onBackLockedCalled();
        return true;
    }

    @Override
    public boolean hasTransparencies()
    {
        return true;
    }

    @Override
    public boolean isFullScreenFragment()
    {
        return true;
    }

    @Override
    public void hideYouGotDesc()
    {
        viewHolder.tvYouGotDesc.setVisibility(View.GONE);
    }

    @Override
    public void showYouGotDesc()
    {
        viewHolder.tvYouGotDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchRenewalShow(Jugador jugador)
    {
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(jugador, 1));
    }

    /**
     * Lets the presenter react when macro gifts have been collected, for example after the
     * exchanger screen.
     */
    public void onEventMainThread(OnMacroGiftsCollected e)
    {
        presenter.onMacroGiftsCollected();
    }
}
