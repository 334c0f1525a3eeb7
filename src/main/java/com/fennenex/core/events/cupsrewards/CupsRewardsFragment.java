/*
 * Full-screen, transparent popup that lists cup reward probabilities for the Event passed in its
 * arguments. onCreateView inflates the layout and caches its views. onActivityCreated then builds
 * the presenter with that event, attaches this fragment as its view, sets up the vertically spaced
 * list, starts the presenter and wires the close button. The presenter drives the screen through
 * the view callbacks: description and probability text, list items, and closing.
 */
package com.fennenex.core.events.cupsrewards;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.cupsrewards.adater.CupsRewardsAdapter;
import com.fennenex.core.events.cupsrewards.model.CupsRewardProbability;
import com.fennenex.core.events.cupsrewards.presenter.CupsRewardsFragmentPresenter;
import com.fennenex.core.events.cupsrewards.presenter.CupsRewardsFragmentPresenterImpl;
import com.fennenex.core.events.cupsrewards.presenter.CupsRewardsFragmentView;
import com.fennenex.core.events.model.Event;
import com.fennenex.nfl.R;

import java.util.List;

public class CupsRewardsFragment extends CommonFragment implements CupsRewardsFragmentView {

    /**
     * Bundle key that newInstance writes the Event under and obtainEvent reads back.
     */
    private final static String KEY_EVENT_ARG = "key_event_arg";
    private CupsRewardsFragmentViewHolder viewHolder;
    private CupsRewardsFragmentPresenter presenter;
    private CupsRewardsAdapter adapter;

    /**
     * Passing the Event through the arguments keeps it across fragment recreation.
     */
    public static CupsRewardsFragment newInstance(Event event) {
        final CupsRewardsFragment cupsRewardsFragment = new CupsRewardsFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_EVENT_ARG, event);
        cupsRewardsFragment.setArguments(bundle);
        return cupsRewardsFragment;
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.cups_rewards, container, false);
        viewHolder = new CupsRewardsFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener((View v) -> presenter.onCloseButtonClick());
    }

    private void initializeFragment() {
        presenter = new CupsRewardsFragmentPresenterImpl(obtainEvent());
        presenter.setView(this);
        initializeAdapter();
    }

    /**
     * Returns null when no arguments were set, and the presenter receives that null unchanged.
     */
    private Event obtainEvent() {
        if(getArguments() == null)
            return null;

        return (Event) getArguments().getSerializable(KEY_EVENT_ARG);
    }

    private void initializeAdapter() {
        // Without a context it returns early, leaving the adapter, layout manager and decoration
        // unset.
        if(getContext() == null) {
            return;
        }

        adapter = new CupsRewardsAdapter();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);

        // The dimension is read in pixels and truncated to an int.
        final int margin  = (int) getContext().getResources().getDimension(R.dimen._8dp);

        viewHolder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                int itemPosition = parent.getChildLayoutPosition(view);
                int lastItemPosition;
                if (parent.getLayoutManager() == null) {
                    lastItemPosition = parent.getChildCount();
                } else {
                    lastItemPosition = parent.getLayoutManager().getItemCount();
                }
                // Turns the item count into the index of the last item.
                lastItemPosition--;

                // A vertical version of RecyclerViewMargin that truncates instead of rounding: a
                // margin of 21 gives 10 for each half side.
                if (itemPosition == 0) { //first item
                    outRect.top = margin;
                    outRect.bottom = (int) (margin / 2f);
                } else if (itemPosition == lastItemPosition) { //last item
                    outRect.top = (int) (margin / 2f);
                    outRect.bottom = margin;
                } else {
                    outRect.top = (int) (margin / 2f);
                    outRect.bottom = (int) (margin / 2f);
                }
            }
        });

        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setDescriptionText(String description) {
        viewHolder.tvDescription.setText(description);
    }

    @Override
    public void setProbabilityText(String probability) {
        viewHolder.tvProbability.setText(probability);
    }

    @Override
    public void renderItems(List<CupsRewardProbability> categories) {
        adapter.renderItems(categories);
    }

}
