/*
 * Shows a full-screen recommended-lineup panel for a LineUpRoster passed in the fragment
 * arguments. The fragment is a passive view: a BestLineUpFragmentPresenterImpl gets the roster,
 * and the BestLineUpFragmentView methods here let it set titles, point texts, images, colours,
 * defense row visibility and the player list, while close and save clicks go back to it. The view
 * holder is made in onCreateView and the presenter and adapter in onActivityCreated, so every
 * callback relies on both having run.
 */
package com.fennenex.core.lineup.bestlineup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.lineup.bestlineup.adapter.BestLineUpAdapter;
import com.fennenex.core.lineup.bestlineup.presenter.BestLineUpFragmentPresenter;
import com.fennenex.core.lineup.bestlineup.presenter.BestLineUpFragmentPresenterImpl;
import com.fennenex.core.lineup.bestlineup.presenter.BestLineUpFragmentView;
import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import java.util.List;

public class BestLineUpFragment extends CommonFragment implements BestLineUpFragmentView {
    public static final String ARG_LINEUP_ROSTER = "arg_lineup_roster";
    private BestLineUpFragmentViewHolder viewHolder;
    private BestLineUpFragmentPresenter presenter;
    private BestLineUpAdapter adapter;

    /**
     * Stores the roster as a Serializable argument so it comes back with the fragment; an instance
     * built without this factory has no arguments, and obtainLineUpRoster then throws
     * NullPointerException.
     */
    public static BestLineUpFragment newInstance(LineUpRoster lineUpRoster) {
        final BestLineUpFragment fragment = new BestLineUpFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_LINEUP_ROSTER, lineUpRoster);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.inc_alerta_alineacion_recomendada, container, false);
        viewHolder = new BestLineUpFragmentViewHolder(view);
        return view;
    }

    /**
     * Order matters: initializeFragment creates the presenter and the adapter, so it runs before
     * presenter.initialize(), letting any view callback made from there, such as renderPlayers,
     * find the adapter set, and before the click listeners, which call the presenter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        // The lambdas read the presenter field at click time, so they always reach the presenter
        // created in initializeFragment.
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.tvSave.setOnClickListener(view -> presenter.onSaveButtonClick());
    }

    private void initializeFragment() {
        presenter = new BestLineUpFragmentPresenterImpl(obtainLineUpRoster());
        // The presenter is linked to this view before initialize is called, so calls it makes back
        // to the view have a target.
        presenter.setView(this);
        initializeAdapter();
    }

    private void initializeAdapter() {
        adapter = new BestLineUpAdapter();

        // Three columns per row, so eight players fill rows of 3, 3 and 2.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        viewHolder.recyclerView.setLayoutManager(gridLayoutManager);

        // The divider is built but not attached to the list.
        final RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(getContext(), gridLayoutManager.getOrientation());
        ((DividerItemDecoration) itemDecoration).setDrawable(
                getResources().getDrawable(R.drawable.basic_item_divider));

        viewHolder.recyclerView.setAdapter(adapter);
    }

    /**
     * Returns null if the key was never stored; the cast requires the stored value to be a
     * LineUpRoster.
     */
    private LineUpRoster obtainLineUpRoster() {
        return (LineUpRoster) getArguments().getSerializable(ARG_LINEUP_ROSTER);
    }

    @Override
    public void setTitleText(@NonNull String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setSaveButtonText(@NonNull String text) {
        viewHolder.tvSave.setText(text);
    }

    @Override
    public void setDescriptionText(@NonNull String text) {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public void closeFragment() {
        // Closing is delegated to miInterfaz from CommonFragment.
        miInterfaz.finishFragment();
    }

    @Override
    public void setStartPoints(@NonNull String text) {
        viewHolder.tvStartPoints.setText(text);
    }

    @Override
    public void setEndPoints(@NonNull String text) {
        viewHolder.tvEndPoints.setText(text);
    }

    @Override
    public void loadPointsImage(@DrawableRes int resId) {
        viewHolder.ivPoints.setImageResource(resId);
    }

    @Override
    public void setEndPointsColor(@ColorInt int color) {
        viewHolder.tvEndPoints.setTextColor(color);
    }

    @Override
    public void renderPlayers(@NonNull List<Jugador> playerList) {
        // The adapter keeps this list itself and redraws every row.
        adapter.renderPlayers(playerList);
    }

    @Override
    public void setDefenseStartPoints(@NonNull String text) {
        viewHolder.tvDefensiveStartPoints.setText(text);
    }

    @Override
    public void setDefenseEndPoints(@NonNull String text) {
        viewHolder.tvDefensiveEndPoints.setText(text);
    }

    @Override
    public void loadDefensePointsImage(@DrawableRes int resId) {
        viewHolder.ivDefensivePoints.setImageResource(resId);
    }

    @Override
    public void setDefenseEndPointsColor(@ColorInt int color) {
        viewHolder.tvDefensiveEndPoints.setTextColor(color);
    }

    @Override
    public void hideDefenseViews() {
        // GONE hides the whole defense points row and gives up its space; showDefenseViews makes
        // it visible again.
        viewHolder.llDefensePoints.setVisibility(View.GONE);
    }

    @Override
    public void showDefenseViews() {
        viewHolder.llDefensePoints.setVisibility(View.VISIBLE);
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
