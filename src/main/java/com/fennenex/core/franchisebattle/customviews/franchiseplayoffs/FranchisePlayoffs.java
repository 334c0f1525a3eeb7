/*
 * A ConstraintLayout custom view that shows the playoffs panel on the league home screen and
 * serves as the view for its presenter. While being built it looks up the current fragment from
 * MainActivity as its SummerLeagueHome host and inflates its own layout. Each time it is attached
 * it creates a new presenter, loads its texts and wires the button. Dialogs, loading, errors and
 * navigation are forwarded to the host. The other callbacks change child widgets through the view
 * holder or swap this panel with the host's east and west tables. onLeagueUpdate and clicks need
 * the presenter, which exists only after attach.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.MainActivity;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter.FranchisePlayoffsPresenter;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter.FranchisePlayoffsPresenterImpl;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter.FranchisePlayoffsView;
import com.fennenex.core.franchisebattle.home.SummerLeagueHome;
import com.fennenex.core.franchisebattle.standings.SummerLeagueStanding;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

public class FranchisePlayoffs extends ConstraintLayout implements FranchisePlayoffsView {

    /**
     * Recreated on every attach and released on detach, so it is null until the view is first
     * attached.
     */
    private FranchisePlayoffsPresenter presenter;

    private FranchisePlayoffsViewHolder viewHolder;
    /**
     * Stays null in edit mode. The cast throws ClassCastException if the current fragment is not a
     * SummerLeagueHome.
     */
    private SummerLeagueHome hostFragment;

    public FranchisePlayoffs(Context context) {
        super(context);
        initializeView();
    }

    public FranchisePlayoffs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public FranchisePlayoffs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        // Layout previews have no running MainActivity to cast, so the host lookup is skipped
        // there. Methods that forward to the host then only work at runtime.
        if(!isInEditMode())
            hostFragment = (SummerLeagueHome) ((MainActivity)getContext()).getCurrentFragment();
        inflateViews();
    }

    private void inflateViews() {
        // Skips a second inflate that would add a duplicate copy of the layout's children.
        if(getChildCount() > 0 && viewHolder != null)
            return;

        // attachToRoot is true, so the layout's children are added directly under this view.
        LayoutInflater.from(getContext()).inflate(R.layout.franchise_playoffs, this, true);
        viewHolder = new FranchisePlayoffsViewHolder(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A fresh presenter per attach; initialize only sets the go label text.
        presenter = new FranchisePlayoffsPresenterImpl();
        presenter.setView(this);
        presenter.initialize();

        hookListeners();
    }

    private void hookListeners() {
        // The click goes to the presenter, which either collects a pending reward or opens the
        // standings.
        viewHolder.vButton.setOnClickListener(view -> presenter.onViewButtonClick());
    }

    @Override
    public void launchPlanetLevelUp() {
        hostFragment.launchPlanetLevelUp();
    }

    @Override
    public void launchPlayerPlanetUp(Jugador jugador) {
        hostFragment.launchPlayerPlanetUp(jugador);
    }

    @Override
    public void showLoading() {
        hostFragment.showLoading();
    }

    @Override
    public void hideLoading() {
        hostFragment.hideLoading();
    }

    @Override
    public void showNoConnectionDialog(String message) {
        hostFragment.showNoConnectionDialog(message);
    }

    @Override
    public void processServerError(Integer returnID, String tagErrorName, String errorDescription) {
        hostFragment.processServerError(returnID, tagErrorName, errorDescription);
    }

    @Override
    public void showLevelUp() {
        hostFragment.showLevelUp();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter is torn down before the view leaves the window. A later attach builds a
        // new one.
        presenter.onDestroyView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setGoText(String text) {
        viewHolder.tvGo.setText(text);
    }

    public void onLeagueUpdate() {
        presenter.onLeagueUpdate();
    }

    @Override
    public void showFranchisePlayoffs() {
        setVisibility(VISIBLE);
        // getView is null when the host has no view, and then only this panel's visibility
        // changes. Otherwise the tables are shown exactly when this panel is hidden.
        if(hostFragment.getView() != null) {
            hostFragment.getView().findViewById(R.id.liga_home_table_east).setVisibility(GONE);
            hostFragment.getView().findViewById(R.id.liga_home_table_west).setVisibility(GONE);
        }
    }

    @Override
    public void hideFranchisePlayoffs() {
        setVisibility(GONE);
        if(hostFragment.getView() != null) {
            hostFragment.getView().findViewById(R.id.liga_home_table_east).setVisibility(VISIBLE);
            hostFragment.getView().findViewById(R.id.liga_home_table_west).setVisibility(VISIBLE);
        }
    }

    @Override
    public void loadButtonImage(int image) {
        viewHolder.imageBackground.setImageResource(image);
    }

    @Override
    public void setTitleText(String playoffs) {
        viewHolder.tvTitle.setText(playoffs);
    }

    @Override
    public void setTitleBackgroundColor(int colorPrincipalTeam) {
        viewHolder.tvTitle.setBackgroundColor(colorPrincipalTeam);
    }

    @Override
    public void launchLeagueStandings() {
        hostFragment.miInterfaz.cambiarDeFragment(new SummerLeagueStanding(), true);
    }

    @Override
    public void hideGoText() {
        viewHolder.tvGo.setVisibility(GONE);
    }

    @Override
    public void showGoText() {
        viewHolder.tvGo.setVisibility(VISIBLE);
    }

    /**
     * The click listener sits on vButton and not on this layout, so enabling must be passed down
     * to it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        viewHolder.vButton.setEnabled(enabled);
    }

    @Override
    public void showToast(String message) {
        hostFragment.showToast(message);
    }
}
