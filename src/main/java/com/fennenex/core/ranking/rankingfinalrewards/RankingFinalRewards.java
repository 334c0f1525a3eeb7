/*
 * Shows the prize won when the ranking season ended and lets the user collect it. The prize
 * travels as a serializable argument read in onCreate. The views are found in onCreateView and
 * filled in onActivityCreated, where the prize view is added when one can be built. A collect tap
 * disables the button and sends one request whose success and failure callbacks re-enable it; on
 * success with no error found, the header is refreshed and the fragment finishes.
 */
package com.fennenex.core.ranking.rankingfinalrewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Lang;
import com.fennenex.data.PremioLiga;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

/**
 * Shown from the home carousel (promotion type 3) when the ranking season has ended: the prize the
 * user won, and a button that collects it (recoger_promocion.php, op=recoger_premio).
 */
public class RankingFinalRewards extends CommonFragment {

    private static final String ARG_PRIZE = "prize";

    private PremioLiga prize;
    private TextView tvTitle;
    private TextView tvDescription;
    private LinearLayout llPrize;
    private TextView tvCollect;

    public static RankingFinalRewards newInstance(PremioLiga prize) {
        RankingFinalRewards fragment = new RankingFinalRewards();
        Bundle bundle = new Bundle();
        // Stored in the arguments so the prize survives the fragment being recreated.
        bundle.putSerializable(ARG_PRIZE, prize);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments prize stays null and the screen shows no prize view.
        if (getArguments() != null)
            prize = (PremioLiga) getArguments().getSerializable(ARG_PRIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_final_rewards, container, false);
        tvTitle = view.findViewById(R.id.ranking_final_rewards_tv_title);
        tvDescription = view.findViewById(R.id.ranking_final_rewards_tv_description);
        llPrize = view.findViewById(R.id.ranking_final_rewards_ll_prize);
        tvCollect = view.findViewById(R.id.ranking_final_rewards_tv_collect);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvTitle.setText(Lang.get("ranking", "final_rewards"));
        tvDescription.setText(Lang.get("ranking", "final_rewards_desc"));
        tvCollect.setText(Lang.get(R.string.common_collect));
        tvCollect.setTextColor(Functions.getColorContrastePrincipalTeam());
        tvCollect.setBackgroundColor(Functions.getColorPrincipalTeam());

        if (prize != null) {
            View prizeView = PremioLiga.getViewItemPremio(prize, getActivity());
            if (prizeView != null)
                llPrize.addView(prizeView);
        }

        tvCollect.setOnClickListener(v -> collect());
    }

    private void collect() {
        // Off while the request runs, so further taps start no second collect.
        tvCollect.setEnabled(false);
        Runnable success = () -> {
            // Skipped when the view is gone, since the fields would refer to a dead layout.
            if (getView() == null) return;
            tvCollect.setEnabled(true);
            // A reply with an error keeps the fragment open with the button usable again.
            if (ErrorManager.getInstance().check(receivedData)) return;
            actualizarCabecera(true);
            miInterfaz.finishFragment();
        };
        new ConnectToServerAsyncTask().execute(
                new Connect_Holder("recoger_promocion.php", "op=recoger_premio", 2, () -> {
                    // The failure path only re-enables the button, and only while the view exists.
                    if (getView() != null) tvCollect.setEnabled(true);
                }, success)
        );
    }
}
