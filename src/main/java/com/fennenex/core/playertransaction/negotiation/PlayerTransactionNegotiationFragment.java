/*
 * Hosts the negotiation screen for one market player passed in the arguments. onActivityCreated
 * reads that player, wires the squad list, builds the subclass's presenter, attaches the close and
 * negotiate buttons, and only then initializes the presenter. After that, the presenter pushes
 * every change through the view methods, each of which looks its view up again with getView(), and
 * the squad adapter sends add and remove taps back to it. Missing arguments or a missing view
 * close the screen at once, and moving to confirmation swaps in the subclass's confirmation
 * fragment.
 */
package com.fennenex.core.playertransaction.negotiation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentPresenter;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentView;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared negotiation screen of the transaction markets: the market player, what the deal costs,
 * how close it is to being accepted, and the squad players that can be offered in exchange.
 * Subclasses give the presenter and the confirmation screen.
 */
public abstract class PlayerTransactionNegotiationFragment extends CommonFragment implements PlayerTransactionNegotiationFragmentView {

    /**
     * Key shared by withPlayerTransaction and onActivityCreated; the player only arrives if both
     * use it.
     */
    protected static final String ARG_PLAYER_TRANSACTION = "player_transaction";

    /**
     * Null until onActivityCreated and again after onDestroyView; the row buttons check it.
     */
    private PlayerTransactionNegotiationFragmentPresenter presenter;
    /**
     * One adapter for the fragment's whole life; the presenter replaces its data, never the
     * adapter.
     */
    private final SquadAdapter squadAdapter = new SquadAdapter();

    /**
     * Puts the market player in the arguments, which survive the fragment's re-creation.
     */
    protected static <T extends PlayerTransactionNegotiationFragment> T withPlayerTransaction(T fragment, PlayerTransaction playerTransaction) {
        Bundle args = new Bundle();
        // The player travels as a Serializable and is read back with the same key and a cast in
        // onActivityCreated.
        args.putSerializable(ARG_PLAYER_TRANSACTION, playerTransaction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_transaction_negotiation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        final PlayerTransaction playerTransaction = getArguments() == null ? null
                : (PlayerTransaction) getArguments().getSerializable(ARG_PLAYER_TRANSACTION);
        // Without a view or a player nothing can be drawn, so the fragment asks to finish and no
        // presenter is made.
        if (view == null || playerTransaction == null) {
            miInterfaz.finishFragment();
            return;
        }

        RecyclerView recyclerView = view.findViewById(R.id.player_transaction_negotiation_rv_squad);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached before the presenter exists, so rows the presenter renders later
        // already have a list to appear in.
        recyclerView.setAdapter(squadAdapter);

        presenter = obtainPresenter(playerTransaction);
        // setView comes before initialize, so the presenter holds a view when initialize starts
        // calling back.
        presenter.setView(this);

        view.findViewById(R.id.player_transaction_negotiation_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        view.findViewById(R.id.player_transaction_negotiation_tv_negotiate).setOnClickListener(v -> presenter.onNegotiateButtonClick());

        // Called last, after both buttons are wired, so the presenter's first view calls find the
        // screen complete.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // The presenter is told first, while the views still exist, then dropped so later row taps
        // are ignored.
        if (presenter != null) presenter.onDestroyView();
        presenter = null;
        super.onDestroyView();
    }

    //region view
    @Override
    public void loadBackground(int resId) {
        ((ImageView) getView().findViewById(R.id.player_transaction_negotiation_iv_background)).setImageResource(resId);
    }

    @Override
    public void loadPlayerBackground(int resId) {
        ((ImageView) getView().findViewById(R.id.player_transaction_negotiation_iv_player_background)).setImageResource(resId);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
        getView().findViewById(R.id.player_transaction_negotiation_v_title_background).setBackgroundColor(color);
    }

    @Override
    public void setSectionTitleText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_negotiation_tv_title)).setText(text);
    }

    @Override
    public void loadShieldImage(String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView().findViewById(R.id.player_transaction_negotiation_iv_shield));
    }

    @Override
    public void setPlayerNameText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_negotiation_tv_player_name)).setText(text);
    }

    @Override
    public void loadPlayerView(Jugador player) {
        // The picture and the drawn player share one spot; each of these two methods shows one and
        // hides the other, so the last call wins.
        getView().findViewById(R.id.player_transaction_negotiation_iv_player).setVisibility(View.GONE);
        PlayerView playerView = getView().findViewById(R.id.player_transaction_negotiation_pv_player);
        playerView.setVisibility(View.VISIBLE);
        playerView.drawPlayer(player);
    }

    @Override
    public void loadPlayerImage(String url) {
        getView().findViewById(R.id.player_transaction_negotiation_pv_player).setVisibility(View.GONE);
        ImageView ivPlayer = getView().findViewById(R.id.player_transaction_negotiation_iv_player);
        ivPlayer.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, ivPlayer);
    }

    @Override
    public void setCoinsCashColor(int color) {
        ((TextView) getView().findViewById(R.id.player_transaction_negotiation_tv_coins)).setTextColor(color);
        ((TextView) getView().findViewById(R.id.player_transaction_negotiation_tv_cash)).setTextColor(color);
    }

    @Override
    public void setCoinsText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_negotiation_tv_coins)).setText(text);
    }

    @Override
    public void setCashText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_negotiation_tv_cash)).setText(text);
    }

    @Override
    public void setBarColor(int color) {
        ProgressBar bar = getView().findViewById(R.id.player_transaction_negotiation_pb_progress);
        bar.getProgressDrawable().setTint(color);
    }

    /**
     * ProgressBar clamps the given value between its own min and max.
     */
    @Override
    public void setProgress(int percent) {
        ((ProgressBar) getView().findViewById(R.id.player_transaction_negotiation_pb_progress)).setProgress(percent);
    }

    @Override
    public void setProgressText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_negotiation_tv_progress)).setText(text);
    }

    @Override
    public void setAddRemoveButtonColor(int color) {
        // The color is kept on the adapter and every row is redrawn, because each bind paints the
        // button from this field.
        squadAdapter.addRemoveColor = color;
        squadAdapter.notifyDataSetChanged();
    }

    @Override
    public void renderSquadPlayers(List<Jugador> players, NegotiationData negotiationData) {
        // The list and the selection are replaced by reference and every row rebinds, so a new
        // NegotiationData redraws each + or - sign.
        squadAdapter.players = players;
        squadAdapter.negotiationData = negotiationData;
        squadAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNegotiateButtonText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_negotiation_tv_negotiate)).setText(text);
    }

    @Override
    public void setNegotiateButtonEnabled(boolean enabled) {
        View button = getView().findViewById(R.id.player_transaction_negotiation_tv_negotiate);
        button.setEnabled(enabled);
        // A disabled button also drops to half alpha.
        button.setAlpha(enabled ? 1F : .5F);
    }

    @Override
    public void goToConfirmation(NegotiationData negotiationData) {
        // The subclass builds the confirmation fragment from the negotiation data, and miInterfaz
        // switches to it.
        miInterfaz.cambiarDeFragment(obtainConfirmationFragment(negotiationData));
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }
    //endregion

    protected abstract PlayerTransactionNegotiationFragmentPresenter obtainPresenter(PlayerTransaction playerTransaction);

    protected abstract PlayerTransactionConfirmationFragment obtainConfirmationFragment(NegotiationData negotiationData);

    /**
     * Squad players that can be offered; the button adds or takes out each one.
     */
    private class SquadAdapter extends RecyclerView.Adapter<SquadAdapter.Holder> {
        /**
         * Empty until renderSquadPlayers, so the list shows no rows before the presenter's first
         * render.
         */
        private List<Jugador> players = new ArrayList<>();
        /**
         * Null until renderSquadPlayers; until then onBindViewHolder treats every player as not
         * selected.
         */
        private NegotiationData negotiationData;
        // Set by the presenter before the first players arrive.
        private int addRemoveColor;

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.player_transaction_negotiation_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Jugador player = players.get(position);
            // Example: with no NegotiationData yet, selected is false and the button reads +; once
            // the data reports this player selected, it reads -.
            final boolean selected = negotiationData != null && negotiationData.isSelected(player);

            holder.playerView.drawPlayer(player);
            holder.tvName.setText(player.getNombre());
            holder.tvPosition.setText(Functions.getPosString(player.getPosicion()));
            holder.tvValue.setText(Functions.formatearNumero(player.getValorMercado()));
            holder.tvAddRemove.setText(selected ? "-" : "+");
            holder.tvAddRemove.setBackgroundColor(addRemoveColor);
            // The player is captured per bind, so a recycled row reports the player it now shows.
            holder.tvAddRemove.setOnClickListener(v -> {
                // Taps after onDestroyView find presenter null and do nothing.
                if (presenter != null) presenter.onAddRemovePlayerClick(player);
            });
        }

        @Override
        public int getItemCount() {
            return players.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final PlayerView playerView;
            final TextView tvName;
            final TextView tvPosition;
            final TextView tvValue;
            final TextView tvAddRemove;

            /**
             * Child views are looked up once per holder and reused on every bind.
             */
            Holder(View itemView) {
                super(itemView);
                playerView = itemView.findViewById(R.id.player_transaction_negotiation_item_pv_player);
                tvName = itemView.findViewById(R.id.player_transaction_negotiation_item_tv_name);
                tvPosition = itemView.findViewById(R.id.player_transaction_negotiation_item_tv_position);
                tvValue = itemView.findViewById(R.id.player_transaction_negotiation_item_tv_value);
                tvAddRemove = itemView.findViewById(R.id.player_transaction_negotiation_item_tv_add_remove);
            }
        }
    }
}
