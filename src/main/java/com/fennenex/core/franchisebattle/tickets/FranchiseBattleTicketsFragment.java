/*
 * Shows a full-screen popup that lets the user refill franchise battle tickets by buying them with
 * coins or by watching a rewarded video. The fragment only inflates the layout, binds widgets
 * through its view holder and forwards clicks and reward events to a presenter. The presenter
 * pushes texts, visibility and dialogs back through the FranchiseBattleTicketsFragmentView
 * methods. The presenter is created in onActivityCreated with the host's MainAds, so none of the
 * view callbacks fire before that point.
 */
package com.fennenex.core.franchisebattle.tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentPresenter;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentView;
import com.fennenex.data.Empleados;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.nfl.R;

public class FranchiseBattleTicketsFragment extends CommonFragment implements FranchiseBattleTicketsFragmentView {

    private FranchiseBattleTicketsFragmentPresenter presenter;
    private FranchiseBattleTicketsFragmentViewHolder viewHolder;

    public static FranchiseBattleTicketsFragment newInstance() {
        return new FranchiseBattleTicketsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View fragmentView = inflater.inflate(R.layout.franchise_battle_tickets, container, false);
        viewHolder = new FranchiseBattleTicketsFragmentViewHolder(fragmentView);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the presenter must exist before initialize fills the texts, and
        // listeners are hooked last, so no click reaches the presenter before the screen is
        // populated.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
        viewHolder.vBuyButton.setOnClickListener(v -> presenter.onBuyButtonClick());
        viewHolder.vVideoButton.setOnClickListener(v -> presenter.onVideoButtonClick());
    }

    private void initializeFragment() {
        presenter = new FranchiseBattleTicketsFragmentPresenterImpl(obtainMainAds());
        presenter.setView(this);
    }

    private MainAds obtainMainAds() {
        // Returns null when the fragment has no context, that is, when it is not attached to a
        // host.
        if (getContext() == null) {
            return null;
        }

        // miInterfaz is cast to MainActivity, so a different host type throws ClassCastException
        // here.
        return ((MainActivity) miInterfaz).getMainAds();
    }

    @Override
    public void loadEmployeeImage() {
        ImageDownloader.getInstance().getDownloaderEmployee().setImage(viewHolder.ivEmployee, 0, EmployeeDownloader.ImageType.Popup);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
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
    public void loadNoMoreTickets() {
        // GONE removes both button groups from the layout, so the space they used collapses.
        viewHolder.groupBuyButton.setVisibility(View.GONE);
        viewHolder.groupVideoButton.setVisibility(View.GONE);
    }

    @Override
    public void loadMoreTickets() {
        viewHolder.groupBuyButton.setVisibility(View.VISIBLE);
        viewHolder.groupVideoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAvailableTicketsPerCoinsText(String text) {
        viewHolder.tvTickets.setText(text);
    }

    @Override
    public void setBuyText(String text) {
        viewHolder.tvBuy.setText(text);
    }

    @Override
    public void setBuyCostText(String text) {
        viewHolder.tvBuyCost.setText(text);
    }

    @Override
    public void setVideoText(String text) {
        viewHolder.tvVideo.setText(text);
    }

    @Override
    public void setAvailableTicketsPerVideoText(String text) {
        viewHolder.tvTicket.setText(text);
    }

    @Override
    public void showVideoButton() {
        viewHolder.groupVideoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoButton() {
        viewHolder.groupVideoButton.setVisibility(View.GONE);
    }

    @Override
    public void showVideoErrorDialog(String title, String message) {
        ErrorHandler.loadOkConMensaje(title, message, (CommonActivity) getActivity(), 2, Empleados.getFinanzasEmp().getNivel());
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward onUserVideoReward) {
        // Unpacks the reward event and passes each field to the presenter, which refreshes the
        // screen once the reward call completes.
        presenter.videoRewardToUser(onUserVideoReward.getVideoLocation(), onUserVideoReward.getAmount(), onUserVideoReward.getSecurityToken(), onUserVideoReward.getProvider(), onUserVideoReward.getMetricAdInfo());
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
