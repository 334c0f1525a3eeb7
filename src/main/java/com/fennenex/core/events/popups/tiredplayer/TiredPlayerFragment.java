/*
 * Shows a popup with one player's usage bar, descriptive texts and a button that restores the
 * player's usage in an event. newInstance packs the player, usage, maximum usage and event into
 * the fragment arguments. onActivityCreated reads them back to build the presenter, which then
 * draws the player, name, bar and texts through the view methods below. Close and recovery clicks
 * are forwarded to the presenter, and it calls closeFragment when the popup should go away. The
 * view holder is created in onCreateView, so it already exists when the presenter starts calling
 * the load methods.
 */
package com.fennenex.core.events.popups.tiredplayer;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.popups.tiredplayer.presenter.TiredPlayerFragmentPresenter;
import com.fennenex.core.events.popups.tiredplayer.presenter.TiredPlayerFragmentPresenterImpl;
import com.fennenex.core.events.popups.tiredplayer.presenter.TiredPlayerFragmentView;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

public class TiredPlayerFragment extends CommonFragment implements TiredPlayerFragmentView {

    /**
     * Argument keys shared by newInstance, which writes them, and the obtain methods, which read
     * them back.
     */
    private static final String KEY_PLAYER_ARG = "key_player_arg";
    private static final String KEY_PLAYER_USAGE_ARG = "key_player_usage_arg";
    private static final String KEY_MAX_USAGE_ARG = "key_max_usage_arg";
    private static final String KEY_EVENT_ARG = "key_event_arg";

    private TiredPlayerFragmentPresenter presenter;
    private TiredPlayerFragmentViewHolder viewHolder;

    /**
     * Creates the fragment through arguments rather than constructor fields, so the values survive
     * the fragment being re-created by the system; Jugador and Event must be Serializable for
     * putSerializable.
     */
    public static TiredPlayerFragment newInstance(Jugador player, int playerUsage, int maxUsage, Event event) {
        TiredPlayerFragment fragment = new TiredPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAYER_ARG, player);
        args.putInt(KEY_PLAYER_USAGE_ARG, playerUsage);
        args.putInt(KEY_MAX_USAGE_ARG, maxUsage);
        args.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tired_player, container, false);
        viewHolder = new TiredPlayerFragmentViewHolder(layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.vRecoveryButton.setOnClickListener(view -> presenter.onRecoveryButtonClick());
    }

    /**
     * Builds the presenter from the arguments and attaches this fragment as its view before
     * anything calls it.
     */
    private void initializeFragment() {
        presenter = new TiredPlayerFragmentPresenterImpl(obtainPlayer(), obtainPlayerUsage(), obtainMaxUsage(),
                obtainEvent());
        presenter.setView(this);
    }

    /**
     * With no arguments bundle this returns null, and the two int readers return -1; a bundle
     * without the key gives getInt's default of 0.
     */
    private Jugador obtainPlayer() {
        if (getArguments() == null)
            return null;
        return (Jugador) getArguments().getSerializable(KEY_PLAYER_ARG);
    }

    private int obtainPlayerUsage() {
        if (getArguments() == null)
            return -1;
        return getArguments().getInt(KEY_PLAYER_USAGE_ARG);
    }

    private int obtainMaxUsage() {
        if (getArguments() == null)
            return -1;
        return getArguments().getInt(KEY_MAX_USAGE_ARG);
    }

    private Event obtainEvent() {
        if (getArguments() == null)
            return null;
        return (Event) getArguments().getSerializable(KEY_EVENT_ARG);
    }

    @Override
    public void loadPlayer(Jugador player) {
        viewHolder.playerView.drawPlayer(player);
    }

    @Override
    public void loadNameText(String name) {
        viewHolder.tvName.setText(name);
    }

    /**
     * Returns early when detached, since the colour lookups need a Context.
     */
    @Override
    public void loadBarColor(float usagePercentage) {
        if (getContext() == null)
            return;
        // mutate() gives this view its own drawable state, so recolouring doesn't change other
        // views that share the same background resource; the background must be a GradientDrawable
        // or the cast fails.
        GradientDrawable mutableDrawable = (GradientDrawable) viewHolder.vBar.getBackground().mutate();
        int color;
        // Bands: below 0.33 is low, above 0.67 is high, and 0.33 to 0.67 inclusive is mid; e.g. 30
        // of 60 gives 0.5, which is mid.
        if (usagePercentage < 0.33f) {
            color = ContextCompat.getColor(getContext(), R.color.events_player_usage_low);
        } else if (usagePercentage > 0.67f) {
            color = ContextCompat.getColor(getContext(), R.color.events_player_usage_high);
        } else {
            color = ContextCompat.getColor(getContext(), R.color.events_player_usage_mid);
        }
        mutableDrawable.setColor(color);
        viewHolder.vBar.setBackground(mutableDrawable);
    }

    @Override
    public void loadTiredness(int tiredness) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.vBar.getLayoutParams();
        params.weight = tiredness;
        viewHolder.vBar.setLayoutParams(params);
    }

    @Override
    public void closeFragment() {
        // Closing is delegated to the host through the inherited miInterfaz.
        miInterfaz.finishFragment();
    }

    @Override
    public void loadDescriptionText(String text) {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public void loadRecoveryText(String text) {
        viewHolder.tvRecovery.setText(text);
    }

    @Override
    public void loadRecoveryCostText(String text) {
        viewHolder.tvRecoveryCost.setText(text);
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
