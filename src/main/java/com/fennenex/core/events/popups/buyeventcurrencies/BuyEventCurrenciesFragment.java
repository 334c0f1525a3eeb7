/*
 * Shows a full-screen popup for buying one of two event currencies, trophies or shirts, using the
 * same layout and fragment for both. The two factories record the currency type in the arguments,
 * and for shirts also the macro event id and the EventCurrency. onActivityCreated picks
 * TrophyPresenterImpl or ShirtsPresenterImpl from those arguments, attaches this fragment as the
 * view and lets the presenter initialize. It then forwards close, video and buy clicks to the
 * presenter. The presenter fills the screen through the view-handler methods, which only touch
 * widgets from the view holder built in onCreateView.
 */
package com.fennenex.core.events.popups.buyeventcurrencies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.presenter.BuyEventCurrenciesFragmentPresenter;
import com.fennenex.core.events.popups.buyeventcurrencies.presenter.BuyEventCurrenciesFragmentView;
import com.fennenex.core.events.popups.buyeventcurrencies.presenter.ShirtsPresenterImpl;
import com.fennenex.core.events.popups.buyeventcurrencies.presenter.TrophyPresenterImpl;
import com.fennenex.data.Empleados;
import com.fennenex.error.ErrorHandler;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BuyEventCurrenciesFragment extends CommonFragment implements BuyEventCurrenciesFragmentView {
    /**
     * Key for the Serializable EventCurrency; only newShirtInstance writes it, and
     * obtainEventCurrency reads it.
     */
    private static final String KEY_EVENT_CURRENCY = "key_shirt_id";
    private static final String KEY_MACRO_EVENT_ID = "key_macro_event_id";
    private static final String KEY_CURRENCY_TYPE = "key_currency_type";
    /**
     * CURRENCY_TYPE_TROPHY is 0, the same value Bundle.getInt returns for an absent key, so
     * arguments without a type also select the trophy presenter.
     */
    private static final int CURRENCY_TYPE_TROPHY = 0;
    private static final int CURRENCY_TYPE_SHIRT = 1;

    private BuyEventCurrenciesFragmentViewHolder viewHolder;
    private BuyEventCurrenciesFragmentPresenter presenter;

    /**
     * Only the type is stored, because the trophy presenter takes no event data, just the MainAds
     * looked up in obtainPresenter.
     */
    public static BuyEventCurrenciesFragment newTrophyInstance() {
        BuyEventCurrenciesFragment fragment = new BuyEventCurrenciesFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_CURRENCY_TYPE, CURRENCY_TYPE_TROPHY);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * For example, newShirtInstance(12, currency) stores type 1, the currency and 12, and
     * obtainPresenter then builds ShirtsPresenterImpl(12, currency).
     */
    public static BuyEventCurrenciesFragment newShirtInstance(int macroEventId, EventCurrency eventCurrency) {
        BuyEventCurrenciesFragment fragment = new BuyEventCurrenciesFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_CURRENCY_TYPE, CURRENCY_TYPE_SHIRT);
        args.putSerializable(KEY_EVENT_CURRENCY, eventCurrency);
        args.putInt(KEY_MACRO_EVENT_ID, macroEventId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.buy_event_currency, container, false);
        viewHolder = new BuyEventCurrenciesFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initializeFragment must precede presenter.initialize, which writes to the view.
        // Listeners are hooked last, so no click reaches the presenter before it is set up.
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.videoButton.setOnClickListener(view -> presenter.onVideoButtonClick());
        viewHolder.buyButtonTop.setOnClickListener(view -> presenter.onBuyButtonClick());
    }

    private void initializeFragment() {
        presenter = obtainPresenter();
        presenter.setView(this);
    }

    private BuyEventCurrenciesFragmentPresenter obtainPresenter() {
        // MainAds stays null when the fragment has no activity. When it has one, that activity is
        // cast to MainActivity, so a host of another type throws ClassCastException here.
        MainAds mainAds = null;
        if(getActivity() != null) {
            mainAds = ((MainActivity) getActivity()).getMainAds();
        }
        // Any type other than CURRENCY_TYPE_SHIRT falls back to trophies, which also covers
        // missing arguments through obtainType.
        if(obtainType() != CURRENCY_TYPE_SHIRT) {
            return new TrophyPresenterImpl(mainAds);
        } else {
            return new ShirtsPresenterImpl(obtainMacroEventId(), obtainEventCurrency());
        }
    }

    /**
     * Returns 0 when there are no arguments, and otherwise whatever Bundle.getInt gives, which is
     * also 0 for a trophy instance that never stored the id.
     */
    private int obtainMacroEventId() {
        if(getArguments() == null) {
            return 0;
        } else {
            return getArguments().getInt(KEY_MACRO_EVENT_ID);
        }
    }

    /**
     * For trophy instances the key is absent and this returns null; only the shirt branch calls
     * it.
     */
    private EventCurrency obtainEventCurrency() {
        if(getArguments() == null) {
            return null;
        } else {
            return (EventCurrency) getArguments().getSerializable(KEY_EVENT_CURRENCY);
        }
    }

    private int obtainType() {
        if(getArguments() == null) {
            return CURRENCY_TYPE_TROPHY;
        } else {
            return getArguments().getInt(KEY_CURRENCY_TYPE);
        }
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
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void loadEmployeeImage(String url) {
        // Universal Image Loader's singleton loads the URL into ivEmployee asynchronously.
        ImageLoader.getInstance().displayImage(url, viewHolder.ivEmployee);
    }

    @Override
    public void loadImages(String url) {
        // The same URL fills all four image slots.
        final ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.displayImage(url, viewHolder.ivImage1);
        imageLoader.displayImage(url, viewHolder.ivImage2);
        imageLoader.displayImage(url, viewHolder.ivImage3);
        imageLoader.displayImage(url, viewHolder.ivImage4);
    }

    @Override
    public void setTopBuyButtonText(String text) {
        viewHolder.buyButtonTop.setButtonText(text);
    }

    @Override
    public void setTopBuyButtonCost(int cost) {
        // The cost is shown as the buy button's coin amount.
        viewHolder.buyButtonTop.setButtonCoins(cost);
    }

    @Override
    public void setTopDescriptionText(String text) {
        viewHolder.tvTopDescription.setText(text);
    }

    @Override
    public void setBottomDescriptionText(String text) {
        viewHolder.tvBottomDescription.setText(text);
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
    public void setVideoButtonText(String text) {
        viewHolder.tvSeeVideo.setText(text);
    }

    @Override
    public void hideBottomPanelInfo() {
        // Hides the fourth image, the bottom description, the video label and the video icon
        // together; showBottomPanelInfo makes exactly these four visible again.
        viewHolder.ivImage4.setVisibility(View.GONE);
        viewHolder.tvBottomDescription.setVisibility(View.GONE);
        viewHolder.tvSeeVideo.setVisibility(View.GONE);
        viewHolder.ivVideoIcon.setVisibility(View.GONE);
    }

    @Override
    public void showBottomPanelInfo() {
        viewHolder.ivImage4.setVisibility(View.VISIBLE);
        viewHolder.tvBottomDescription.setVisibility(View.VISIBLE);
        viewHolder.tvSeeVideo.setVisibility(View.VISIBLE);
        viewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotEnoughCoinsError() {
        // ErrorHandler.loadErrorNoCoins receives miInterfaz to present the no-coins error.
        ErrorHandler.loadErrorNoCoins(miInterfaz);
    }

    @Override
    public void showVideoErrorDialog(String title, String message) {
        // The host activity is cast to CommonActivity, and 0 and Empleados.MAXLEVEL_DIRECTIVO are
        // passed through to ErrorHandler.loadOkConMensaje unchanged.
        ErrorHandler.loadOkConMensaje(title, message, (CommonActivity) getActivity(), 0, Empleados.MAXLEVEL_DIRECTIVO);
    }
    // END : view handler ---------------------------------------------------------------------------
}
