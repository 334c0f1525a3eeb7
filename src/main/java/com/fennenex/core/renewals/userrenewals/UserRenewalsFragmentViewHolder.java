/*
 * Looks up each widget of the renewals layout once by id and keeps the references in
 * package-private fields, which the fragment reads and writes directly. It is built once from the
 * inflated layer root in onCreateView.
 */
package com.fennenex.core.renewals.userrenewals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.nfl.R;

class UserRenewalsFragmentViewHolder {
    View vBackground;
    TextView tvTitle;
    ImageView ivClose;
    TextView tvAccDaysValue;
    TextView tvAccDays;
    ImageView ivFilterQuarterbacks;
    ImageView ivFilterOffensiveLine;
    ImageView ivFilterBackAndReceivers;
    ImageView ivFilterKickers;
    ImageView ivFilterDefensiveLine;
    ImageView ivFilterLineBackers;
    ImageView ivFilterDefensiveBacks;
    ImageView ivFilterPunter;
    ImageView ivShield;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView tvNoPlayers;

    UserRenewalsFragmentViewHolder(View rootView){
        // Left as a plain View because it only receives a background colour.
        vBackground = rootView.findViewById(R.id.userrenewals_v_background);
        tvTitle = (TextView)rootView.findViewById(R.id.userrenewals_tv_title);
        ivClose = (ImageView)rootView.findViewById(R.id.userrenewals_iv_close);
        tvAccDaysValue = (TextView)rootView.findViewById(R.id.userrenewals_tv_acc_days_left);
        tvAccDays = (TextView)rootView.findViewById(R.id.userrenewals_tv_acc_days);
        // Filter ids 1 to 8 map in order to quarterbacks, offensive line, backs and receivers,
        // kickers, defensive line, linebackers, defensive backs and punter.
        ivFilterQuarterbacks = (ImageView)rootView.findViewById(R.id.userrenewals_iv_filter_1);
        ivFilterOffensiveLine = (ImageView)rootView.findViewById(R.id.userrenewals_iv_filter_2);
        ivFilterBackAndReceivers = (ImageView)rootView.findViewById(R.id.userrenewals_iv_filter_3);
        ivFilterKickers = (ImageView)rootView.findViewById(R.id.userrenewals_iv_filter_4);
        ivFilterDefensiveLine = (ImageView)rootView.findViewById(R.id.userrenewals_iv_filter_5);
        ivFilterLineBackers = (ImageView)rootView.findViewById(R.id.userrenewals_iv_filter_6);
        ivFilterDefensiveBacks = (ImageView)rootView.findViewById(R.id.userrenewals_iv_filter_7);
        ivFilterPunter = (ImageView)rootView.findViewById(R.id.userrenewals_iv_filter_8);
        ivShield = (ImageView)rootView.findViewById(R.id.userrenewals_iv_shield);
        // The spinner of this SwipeRefreshLayout also serves as the loading indicator.
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.userrenewals_srl);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.userrenewals_recyclerview);
        tvNoPlayers = (TextView)rootView.findViewById(R.id.userrenewals_tv_no_players);
    }
}
