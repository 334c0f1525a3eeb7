/*
 * Shows a full-screen offer of a pack for one event, taking the event id, the pack and a
 * pre-signed flag as fragment arguments, and hands every button press to a presenter. newInstance
 * writes the arguments once, and onActivityCreated reads them back to build the presenter, which
 * then drives the screen through the view methods below. The view holder is created in
 * onCreateView and is used by the listeners and setters. A shared rewarded-video loaded flag,
 * observed for the view's lifetime, shows or hides the video tap button. The presenter is told
 * when the view is destroyed.
 */
package com.fennenex.core.events.eventloans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.eventlineup.EventLineUpFragment;
import com.fennenex.core.events.eventloans.presenter.EventLoansFragmentPresenter;
import com.fennenex.core.events.eventloans.presenter.EventLoansFragmentPresenterImpl;
import com.fennenex.core.events.eventloans.presenter.EventLoansFragmentView;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Objects;

public class EventLoansFragment extends EventsHeaderFragment implements EventLoansFragmentView
{

	/**
	 * Each key pairs a put in newInstance with a get in an obtain method, so renaming one side
	 * silently yields the default value.
	 */
	private static final String KEY_LOANS_PACK_ARG = "key_loans_pack_arg";
	private static final String KEY_EVENT_ID = "key_event_id";
	private static final String KEY_EVENT_PRESIGNED = "key_event_presigned";
	private EventLoansFragmentViewHolder viewHolder;
    private EventLoansFragmentPresenter presenter;

	/**
	 * Convenience overload for a fragment that is not pre-signed.
	 */
	public static EventLoansFragment newInstance(int idEvent, LoansPack loansPack)
    {
        return newInstance(idEvent, loansPack, false);
    }

    public static EventLoansFragment newInstance(int idEvent, LoansPack loansPack, boolean isPreSigned)
    {
        EventLoansFragment fragment = new EventLoansFragment();
        Bundle arguments = new Bundle();
        // putSerializable only accepts a Serializable, so LoansPack must stay Serializable for the
        // arguments to survive fragment recreation.
        arguments.putSerializable(KEY_LOANS_PACK_ARG, loansPack);
        arguments.putInt(KEY_EVENT_ID, idEvent);
        arguments.putBoolean(KEY_EVENT_PRESIGNED, isPreSigned);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.event_loans, container, false);
        viewHolder = new EventLoansFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initialize is called and before the listeners are
        // hooked, because the click lambdas dereference the presenter field when a click arrives.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners()
    {
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
        viewHolder.vBuyButton.setOnClickListener(v -> presenter.onBuyButtonClick());
        viewHolder.ivOptinButton.setOnClickListener(v -> presenter.onOptinButtonClick());
    }

    private void initializeFragment()
    {
        presenter = new EventLoansFragmentPresenterImpl(obtainEventId(), obtainLoansPack(), obtainIsPreSigned(), obtainMainAds());
        presenter.setView(this);
        // requireNonNull throws at once if the singleton is missing. Observing with the view
        // lifecycle owner stops the updates when this view is destroyed, and LiveData delivers any
        // current value as soon as observation starts.
        Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded().observe(getViewLifecycleOwner(), this::setVisibilityRewardedButton);
    }
    /**
     * Called with each loaded value. INVISIBLE keeps the button's layout space, unlike the GONE
     * used for the whole opt-in group.
     */
    void setVisibilityRewardedButton(Boolean loaded) {
        // findViewById returns null when the layout lacks that id, so this guard avoids a crash in
        // that case.
        if (viewHolder.ivOptinButton != null) {
            viewHolder.ivOptinButton.setVisibility(loaded? View.VISIBLE : View.INVISIBLE);
        }
    }

    private MainAds obtainMainAds ()
    {
        // Returns null while detached. Otherwise it assumes the host is a MainActivity and would
        // throw ClassCastException under any other host.
        return getActivity () == null? null : ((MainActivity) getActivity ()).getMainAds();
    }

    private boolean obtainIsPreSigned()
    {
        // Without arguments, for example when built through the constructor instead of
        // newInstance, the fallbacks are false, event id 0 and a null pack.
        if (getArguments() == null) return false;
        return getArguments().getBoolean(KEY_EVENT_PRESIGNED);
    }

    private int obtainEventId()
    {
        if (getArguments() == null) return 0;
        return getArguments().getInt(KEY_EVENT_ID);
    }

    private LoansPack obtainLoansPack()
    {
        if (getArguments() == null) return null;
        return (LoansPack) getArguments().getSerializable(KEY_LOANS_PACK_ARG);
    }


    @Override
    public void setTitleText(String text)
    {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setDescriptionText(String text)
    {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public void setButtonText(String text)
    {
        viewHolder.tvBuy.setText(text);
    }

    @Override
    public void closeFragment()
    {
        miInterfaz.finishFragment();
    }

    @Override
    public void closeFragmentImmediate()
    {
        miInterfaz.finishFragmentImmediate();
    }

    @Override
    public void loadEventPackImage(String url)
    {
        ImageLoader.getInstance().displayImage(url, viewHolder.ivImage);
    }

    @Override
    public void setBuyButtonCostText(String text)
    {
        viewHolder.tvBuyCost.setText(text);
    }

    @Override
    public void goToLineup(Event event)
    {
        // The current screen is closed without delay before the line-up screen is switched in, so
        // the line-up takes its place instead of stacking above it.
        miInterfaz.finishFragmentImmediate();
        miInterfaz.cambiarDeFragment(EventLineUpFragment.newInstance(event));
    }

    @Override
    public void hideOptinButton()
    {
        // The Group changes the visibility of every view it references at once, while
        // setVisibilityRewardedButton changes only the tap image.
        viewHolder.groupOptin.setVisibility(View.GONE);
    }

    @Override
    public void showOptinButton()
    {
        viewHolder.groupOptin.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOptinButtonText(String text)
    {
        viewHolder.tvOptin.setText(text);
    }

    @Override
    public void onDestroyView()
    {
        // The presenter is notified before super tears the view down, so it can release its work
        // while the views still exist.
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void showDialogOnRewardedVideoFailedToLoad ()
    {
        // Builds an alert from localized strings looked up by section and key, then shows it as a
        // layer over the current screen.
        View popup = Dialogs.createViewAlert(miInterfaz, Lang.get("shieldcash", "videos_no_disponibles"), "", 0, Lang.get("comun", "btn_aceptar"), null);
        miInterfaz.setLayer(popup);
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

}
