/*
 * Fills one renewal row from a player and lets the user pick how many contract days to add. The
 * pick is made through a Spinner that a separate button opens. Each time the spinner opens, its
 * options are rebuilt from 0 up to a cap. The cap comes from the user's accumulated days, a global
 * contract maximum and the player's remaining days. The chosen count is stored in the adapter's
 * shared map under the player's id and shown in tvChosenDays. It is read back when the renew
 * button sends it to the callback, and that button is enabled only while the stored count is above
 * zero.
 */
package com.fennenex.core.renewals.userrenewals.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.Locale;

public class UserRenewalsAdapterViewHolder extends RecyclerView.ViewHolder {

    private TextView tvPlayerName;
    private TextView tvPosition;
    private ImageView ivDaysLeftIcon;
    private TextView tvDaysLeft;
    private TextView tvDaysLeftLabel;
    private TextView tvPlayerValue;
    private TextView tvSpinnerDays;
    private TextView tvChosenDays;
    private TextViewPulsado tvpRenew;
    private View vBtSpinner;
    private ImageView ivSuperstar;
    private ImageView ivLevel;
    private PlayerView playerView;
    private ArrayAdapter<Integer> spinnerAdapter;
    private Spinner vSpinner;
    /**
     * The day count last written to tvChosenDays for the player now bound; showSpinner uses it to
     * preselect the matching option.
     */
    private int shownChosenDays;

    UserRenewalsAdapterViewHolder(View itemView) {
        super(itemView);

        playerView = itemView.findViewById(R.id.userrenewals_item_playerview);
        tvPlayerName = itemView.findViewById(R.id.userrenewals_item_tv_playername);
        tvPosition = itemView.findViewById(R.id.userrenewals_item_tv_position);
        ivDaysLeftIcon = itemView.findViewById(R.id.userrenewals_item_iv_days_left_icon);
        tvDaysLeft = itemView.findViewById(R.id.userrenewals_item_tv_days_left);
        tvDaysLeftLabel = itemView.findViewById(R.id.userrenewals_item_tv_days_left_label);
        tvPlayerValue = itemView.findViewById(R.id.userrenewals_item_tv_player_value);
        tvSpinnerDays = itemView.findViewById(R.id.userrenewals_item_tv_spinner_days);
        tvChosenDays = itemView.findViewById(R.id.userrenewals_item_tv_spinner_chosen_days);
        tvpRenew = itemView.findViewById(R.id.userrenewals_item_tvp_renew);
        vBtSpinner = itemView.findViewById(R.id.userrenewals_item_v_bt_spinner);
        ivSuperstar = itemView.findViewById(R.id.userrenewals_item_iv_superstar);
        ivLevel = itemView.findViewById(R.id.userrenewals_item_iv_level);
        vSpinner = itemView.findViewById(R.id.userrenewals_item_spinner);
        createSpinner();
    }

    private void createSpinner() {
        // One adapter per holder, created empty; only showSpinner fills it, so the spinner has no
        // items until it is first opened.
        spinnerAdapter = new ArrayAdapter<>(itemView.getContext(), R.layout.userrenewals_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Runs on every bind, because holders are recycled across players. It resets all texts and
     * replaces the three listeners, so clicks and selections in a reused row act on the player
     * passed in here rather than on an earlier one.
     */
    public void fillDataInViews(final Jugador player, SparseIntArray chosenDaysList, final UserRenewalsAdapter.Callback callback) {
        tvPlayerValue.setText(String.format(Locale.getDefault(), "%,.2f", player.getPlayerValue()));
        tvPlayerName.setText(player.getNombreCompleto());
        tvPosition.setText(player.getSubpositionType().getId());
        int position = player.getPosicion();
        int backgroundColor = Functions.getColorPosTienda(position);
        tvPosition.setBackgroundColor(backgroundColor);
        int renewalDaysLeft = player.getDaysLeft();
        int renewalDaysLetColor = Functions.getRenewalsDaysLeftColor(renewalDaysLeft);
        // Positive counts are padded to two digits, so 5 shows as "05". Zero and negative counts
        // use the grouped format without padding, so 0 shows "0" and -3 shows "-3".
        String renewalDaysLeftFormat = (renewalDaysLeft > 0) ? "%02d" : "%,d";
        tvDaysLeft.setText(String.format(Locale.getDefault(), renewalDaysLeftFormat, player.getDaysLeft()));
        tvDaysLeft.setTextColor(renewalDaysLetColor);
        ivDaysLeftIcon.setImageResource(Functions.getRenewalsDaysLeftResId(renewalDaysLeft));
        playerView.drawPlayer(player);
        ImageDownloader.getInstance().getDownloaderLevel().setImage(ivLevel, player.getLevel());
        ivSuperstar.setVisibility(player.isSuperstar() ? View.VISIBLE : View.GONE);
        tvpRenew.setText(Lang.get("contracts", "renew"));
        // A player with no stored choice reads 0 from the map, so a fresh row shows 0 chosen days.
        setChosenDays(chosenDaysList.get(player.getId()));
        tvSpinnerDays.setText(Lang.get("comun", "dias"));
        tvDaysLeftLabel.setText(Lang.get("contracts", "days_left"));

        vBtSpinner.setOnClickListener(v -> showSpinner(player));

        vSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null item becomes 0. The count is saved under this player's id, and the renew
                // button is enabled only when it is above zero.
                Integer days = spinnerAdapter.getItem(position);
                days = (days == null) ? 0 : days;
                chosenDaysList.put(player.getId(), days);
                tvpRenew.setEnabled(days > 0);
                setChosenDays(days);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //noo actions
            }
        });

        tvpRenew.setOnClickListener(v -> {
            // Reads the count saved for this player id, not shownChosenDays, so the callback gets
            // what the map holds at click time.
            int chosenDays = chosenDaysList.get(player.getId());
            callback.onRenegotiateButtonClick(chosenDays, player);
        });

        // Set last so the button matches the stored choice even when no selection event fires
        // during this bind.
        tvpRenew.setEnabled(chosenDaysList.get(player.getId()) > 0);
    }

    private void setChosenDays(int chosenDays) {
        shownChosenDays = chosenDays;
        tvChosenDays.setText(String.format(Locale.getDefault(), "%,d", chosenDays));
    }

    /**
     * Example: with 40 accumulated days, config_max_contract 30 and a player with 12 days left,
     * maxDaysPerContract is 18. The cap is min(40, 30) = 30, then min(30, 18) = 18, so the options
     * are 0..18. If the player's days left exceed config_max_contract, max is negative and the
     * list stays empty.
     */
    private void showSpinner(Jugador player) {
        // Cleared first so options from an earlier open, possibly for another player, do not pile
        // up.
        spinnerAdapter.clear();

        int acumulatedDays = Usuario.getInstance().getRenewalsDaysLeft();
        int maxDaysPerContract = Config.config_max_contract - player.getDaysLeft();
        int max = Math.min(acumulatedDays, Config.config_max_contract);
        max = max < maxDaysPerContract ? max : maxDaysPerContract;

        for (int i = 0; i <= max; i++) {
            spinnerAdapter.add(i);
        }
        // Options are 0..max, so the row's current choice is also its position.
        if (shownChosenDays <= max) {
            // Passing false turns off the animation. When the stored choice is above the new cap,
            // this step is skipped.
            vSpinner.setSelection(shownChosenDays, false);
        }
        // Opens the spinner's dropdown from code, because the user taps vBtSpinner rather than the
        // spinner itself.
        vSpinner.performClick();
    }
}
