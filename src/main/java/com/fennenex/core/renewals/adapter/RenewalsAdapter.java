/*
 * Feeds a list of players to a RecyclerView. It picks the premium or normal row layout for each
 * player, binds it with fillDataInViews and sends row clicks to the Callback given at
 * construction. refreshItems swaps in a new list and redraws every row.
 */
package com.fennenex.core.renewals.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class RenewalsAdapter extends RecyclerView.Adapter<BaseRenewalsAdapterViewHolder> {
    /**
     * Starts empty, so the count is 0 until refreshItems is called.
     */
    private List<Jugador> players = new ArrayList<>();

    private Callback callback;

    public RenewalsAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseRenewalsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch(viewType) {
            case Type.PREMIUM:
                View premiumView = inflater.inflate(R.layout.renewals_item_premium, parent, false);

                return new PremiumRenewalsAdapterViewHolder(premiumView);
            case Type.NORMAL:
            // Unknown view types fall through to the normal layout.
            default:
                View normalView = inflater.inflate(R.layout.renewals_item_normal, parent, false);

                return new NormalRenewalsAdapterViewHolder(normalView);
        }
    }

    @Override
    public void onBindViewHolder(BaseRenewalsAdapterViewHolder holder, int position) {
        Jugador player = players.get(position);

        holder.fillDataInViews(player, callback);
    }

    @Override
    public int getItemViewType(int position) {
        Jugador player = players.get(position);

        // Same three flags that PremiumRenewalsAdapterViewHolder distinguishes; any other player
        // gets a normal row.
        if(player.isLeyenda() || player.isPlayerOfTheDay() || player.isLimitado())
            return Type.PREMIUM;

        return Type.NORMAL;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public void refreshItems(List<Jugador> players) {
        // Keeps the caller's list itself rather than a copy and must not be null, since
        // getItemCount calls size on it.
        this.players = players;

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the player id; RecyclerView consults it when stable ids are enabled.
        return players.get(position).getId();
    }

    final private static class Type {
        static final int NORMAL = 0;
        static final int PREMIUM = 1;
    }

    public interface Callback {
        void onPlayerButtonClick(Jugador player);
        void onRenegotiateButtonClick(Jugador player);
    }
}
