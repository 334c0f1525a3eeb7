/*
 * Shows the user's players up for renewal in a list with position filter buttons, as a full-screen
 * layer rather than inside the fragment's own view. onCreateView inflates the real layout, gives
 * its root a safe id, hands it to miInterfaz as a layer and returns an empty placeholder view.
 * onActivityCreated then builds the list adapter, creates the presenter, gives it this fragment as
 * its view, wires the click and refresh listeners and finally calls presenter.initialize. The
 * remaining methods carry out the presenter's instructions on the cached widgets, and renegotiate
 * clicks from list rows travel from the adapter back to the presenter through this fragment.
 * onDestroyView removes the layer using the same id.
 */
package com.fennenex.core.renewals.userrenewals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.renewals.userrenewals.adapter.UserRenewalsAdapter;
import com.fennenex.core.renewals.userrenewals.presenter.UserRenewalsFragmentPresenter;
import com.fennenex.core.renewals.userrenewals.presenter.UserRenewalsFragmentPresenterImpl;
import com.fennenex.core.renewals.userrenewals.presenter.UserRenewalsFragmentView;
import com.fennenex.data.Jugador;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserRenewalsFragment extends CommonFragment
        implements UserRenewalsFragmentView, UserRenewalsAdapter.Callback {
    private UserRenewalsFragmentViewHolder viewHolder;
    private UserRenewalsFragmentPresenter presenter;
    private UserRenewalsAdapter adapter;
    /**
     * Assigned in onCreateView and used to find and remove the layer; it must stay equal to the id
     * given to the inflated root.
     */
    private int safeLayoutId;

    public static UserRenewalsFragment newInstance() {
        return new UserRenewalsFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        // Counts as full screen only while the layer with safeLayoutId is still registered with
        // miInterfaz.
        return miInterfaz.getLayerById(safeLayoutId) != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int originalLayoutId = R.layout.userrenewals;
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(originalLayoutId);

        View fragmentRootView = inflater.inflate(originalLayoutId, container, false);
        // Without this id, getLayerById and removeLayerById could not find this root view.
        fragmentRootView.setId(safeLayoutId);

        viewHolder = new UserRenewalsFragmentViewHolder(fragmentRootView);
        // The layer, not the returned view, holds the visible content, so viewHolder must point
        // into this root.
        miInterfaz.setLayer(fragmentRootView);

        // The real content lives in a layer; the fragment itself shows an empty view
        View vEmpty = inflater.inflate(R.layout.vacio, container, false);
        return vEmpty;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initializeFragment must come first: initialize may call refreshPlayers or other view
        // methods, which need the adapter, the view link and the widgets to be ready.
        initializeFragment();

        presenter.initialize();
    }

    private void initializeFragment(){
        initializeAdapter();
        presenter = new UserRenewalsFragmentPresenterImpl();
        presenter.setView(this);
        hookListener();
    }

    private void initializeAdapter(){
        // Without an activity the method returns at once, leaving the adapter null and the
        // RecyclerView without a layout manager or adapter.
        if(getActivity() == null){
            return;
        }

        adapter = new UserRenewalsAdapter(this);
        // Vertical, not reversed; the divider uses the same orientation so it is drawn between
        // rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.basic_item_divider));

        viewHolder.recyclerView.addItemDecoration(dividerItemDecoration);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    private void hookListener(){
        // Each listener only forwards to the presenter, which decides what to show and calls back
        // the enabled/disabled setters.
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        // The swipe gesture is passed on to the presenter; showLoading and hideLoading drive the
        // same spinner.
        viewHolder.swipeRefreshLayout.setOnRefreshListener(presenter::onSwipeRefresh);
        viewHolder.ivFilterQuarterbacks.setOnClickListener(view -> presenter.onFilterQuarterbacksButtonClick());
        viewHolder.ivFilterOffensiveLine.setOnClickListener(view -> presenter.onFilterOffensiveLineButtonClick());
        viewHolder.ivFilterBackAndReceivers.setOnClickListener(view -> presenter.onFilterBackAndReceiversButtonClick());
        viewHolder.ivFilterKickers.setOnClickListener(view -> presenter.onFilterKickersButtonClick());
        viewHolder.ivFilterDefensiveLine.setOnClickListener(view -> presenter.onFilterDefensiveLine());
        viewHolder.ivFilterLineBackers.setOnClickListener(view -> presenter.onFilterLineBackers());
        viewHolder.ivFilterDefensiveBacks.setOnClickListener(view -> presenter.onFilterDefensiveBacks());
        viewHolder.ivFilterPunter.setOnClickListener(view -> presenter.onFilterPunter());
    }

    @Override
    public void onDestroyView() {
        // The layer is removed before the superclass tears the view down, so it does not outlive
        // the fragment.
        miInterfaz.removeLayerById(safeLayoutId);
        super.onDestroyView();
    }

    @Override
    public void loadBackgroundColor(int colorId){
        // The value is applied as a colour int, not looked up as a resource id.
        viewHolder.vBackground.setBackgroundColor(colorId);
    }


    @Override
    public void loadShieldImage(String url) {
        // Universal Image Loader loads the image asynchronously into the shield view.
        ImageLoader.getInstance().displayImage(url, viewHolder.ivShield);
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setAccDaysText(String text){
        viewHolder.tvAccDays.setText(text);
    }

    @Override
    public void setAccDaysValue(String text) {
        viewHolder.tvAccDaysValue.setText(text);
    }

    @Override
    public void closeFragment(){
        miInterfaz.finishFragment();
    }

    @Override
    public void showLoading(){
        viewHolder.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading(){
        viewHolder.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setFilterQuarterbacksEnabled(){
        // Enabled and disabled setters only swap the on and off drawables; the click listeners
        // stay active either way.
        viewHolder.ivFilterQuarterbacks.setImageResource(R.drawable.free_agents_center_btn_on);
    }

    @Override
    public void setFilterQuarterbacksDisabled(){
        viewHolder.ivFilterQuarterbacks.setImageResource(R.drawable.free_agents_center_btn_off);
    }

    @Override
    public void setFilterOffensiveLineEnabled(){
        viewHolder.ivFilterOffensiveLine.setImageResource(R.drawable.free_agents_forward_btn_on);
    }

    @Override
    public void setFilterOffensiveLineDisabled(){
        viewHolder.ivFilterOffensiveLine.setImageResource(R.drawable.free_agents_forward_btn_off);
    }

    @Override
    public void setFilterBackAndReceiversEnabled(){
        viewHolder.ivFilterBackAndReceivers.setImageResource(R.drawable.free_agents_guard_btn_on);
    }

    @Override
    public void setFilterBackAndReceiversDisabled(){
        viewHolder.ivFilterBackAndReceivers.setImageResource(R.drawable.free_agents_guard_btn_off);
    }

    @Override
    public void setFilterKickersEnabled(){
        viewHolder.ivFilterKickers.setImageResource(R.drawable.free_agents_kicker_btn_on);
    }

    @Override
    public void setFilterKickersDisabled(){
        viewHolder.ivFilterKickers.setImageResource(R.drawable.free_agents_kicker_btn_off);
    }

    @Override
    public void onRenegotiateButtonClick(int position, Jugador player) {
        // Adapter callback from a list row, forwarded with its row position.
        presenter.onRenegotiateButtonClick(position, player);
    }

    @Override
    public void refreshPlayers(List<Jugador> players) {
        adapter.refreshPlayers(players);
    }

    @Override
    public void showSuccessRenewedMessage(String message) {
        // Short toast built from the fragment's context.
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        getResources().getDisplayMetrics();

        toast.show();
    }

    @Override
    public void showNoPlayerToRenewal() {
        // VISIBLE and GONE toggle the empty-list label, so when hidden it takes no layout space.
        viewHolder.tvNoPlayers.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoPlayerToRenewal() {
        viewHolder.tvNoPlayers.setVisibility(View.GONE);
    }

    @Override
    public void setNoPlayerToRenewalText(String text) {
        viewHolder.tvNoPlayers.setText(text);
    }

    @Override
    public void setFilterLineBackersEnabled() {
        viewHolder.ivFilterLineBackers.setImageResource(R.drawable.free_agents_linebackers_btn_on);
    }

    @Override
    public void setFilterLineBackersDisabled() {
        viewHolder.ivFilterLineBackers.setImageResource(R.drawable.free_agents_linebackers_btn_off);
    }

    @Override
    public void setFilterDefensiveBacksEnabled() {
        viewHolder.ivFilterDefensiveBacks.setImageResource(R.drawable.free_agents_defensivebacks_btn_on);
    }

    @Override
    public void setFilterDefensiveBacksDisabled() {
        viewHolder.ivFilterDefensiveBacks.setImageResource(R.drawable.free_agents_defensivebacks_btn_off);
    }

    @Override
    public void setFilterPunterEnabled() {
        viewHolder.ivFilterPunter.setImageResource(R.drawable.free_agents_punter_btn_on);
    }

    @Override
    public void setFilterPunterDisabled() {
        viewHolder.ivFilterPunter.setImageResource(R.drawable.free_agents_punter_btn_off);
    }

    @Override
    public void setFilterDefensiveLineEnabled() {
        viewHolder.ivFilterDefensiveLine.setImageResource(R.drawable.free_agents_defensiveline_btn_on);
    }

    @Override
    public void setFilterDefensiveLineDisabled() {
        viewHolder.ivFilterDefensiveLine.setImageResource(R.drawable.free_agents_defensiveline_btn_off);
    }

    @Override
    public void hideFilterDefensiveLineDisabled() {
        // These hide methods set the filter buttons to GONE; nothing in this class makes them
        // visible again.
        viewHolder.ivFilterDefensiveLine.setVisibility(View.GONE);
    }

    @Override
    public void hideFilterLineBackersDisabled() {
        viewHolder.ivFilterLineBackers.setVisibility(View.GONE);
    }

    @Override
    public void hideFilterDefensiveBacksDisabled() {
        viewHolder.ivFilterDefensiveBacks.setVisibility(View.GONE);
    }

    @Override
    public void hideFilterPunterDisabled() {
        viewHolder.ivFilterPunter.setVisibility(View.GONE);
    }
}
