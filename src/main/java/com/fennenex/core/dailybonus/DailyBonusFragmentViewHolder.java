/*
 * Caches references to the views of the daily bonus screen so each is looked up once. The
 * constructor takes the inflated root and resolves each field by its resource id from R. The
 * fields are package-private and mutable, so other code in the same package reads them directly.
 * They cover the regular daily bonus card, the collect and continue controls, the prize area, the
 * opt-in buttons, a separate VIP rewards layer, the stamp and the ribbon.
 */
package com.fennenex.core.dailybonus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.lib.views.AutofitTextView;
import com.fennenex.lib.views.AutofitTextViewPulsado;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.nfl.R;

class DailyBonusFragmentViewHolder {

    /**
     * Inflated layout that every other field is resolved from, kept so the whole screen stays
     * reachable.
     */
    View root;

    RelativeLayout rlDailybonusCartel;
    AutofitTextView atvDailybonusNumDays;
    AutofitTextView atvDailybonusTextDays;
    TextView tvDailybonusTitle;
    FontTextView tvDailybonusCongratulations;
    RelativeLayout rlDailybonusCollectNow;
    FontTextView ftvDailybonusCollect;
    RelativeLayout rlDailybonusContinue;
    LinearLayout llDailybonusPrize;
    AutofitTextView atvDailybonusDesc;
    RelativeLayout rlDailybonusRow;
    /**
     * The opt-in video button and its alternative. tvNoOptin is bound to the
     * inc_dailybonus_tv_continuar id rather than to an id of its own name.
     */
    AutofitTextViewPulsado tvOptin;
    AutofitTextViewPulsado tvNoOptin;
    RelativeLayout rlDailyRewards;
    /**
     * Container of the VIP rewards layer. The tvVip fields and the cash and coins titles hold the
     * texts shown while that layer is active.
     */
    ConstraintLayout clVipRewards;
    TextView tvVipCongratulations;
    TextView tvVipDescription;
    TextView tvVipBoosterTitle;
    TextView tvVipBoosterDescription;
    TextView tvVipCashDescription;
    TextView tvVipCoinsDescription;
    LinearLayout llCongratulations;
    TextView tvCashTitle;
    TextView tvCoinsTitle;
    ImageView ivStamp;
    AutofitTextViewPulsado tvVipContinue;
    AutofitTextView tvRibbon;


    /**
     * The root must contain every id below. findViewById returns null for any id outside the
     * root's hierarchy, and the matching field then stays null, so this list and the layout have
     * to be changed together.
     */
    DailyBonusFragmentViewHolder(View root) {
        this.root = root;
        this.rlDailybonusCartel         = root.findViewById(R.id.inc_dailybonus_cartel);
        this.atvDailybonusNumDays       = root.findViewById(R.id.inc_dailybonus_tv_num_days);
        this.atvDailybonusTextDays      = root.findViewById(R.id.inc_dailybonus_tv_text_days);
        this.tvDailybonusTitle          = root.findViewById(R.id.inc_dailybonus_tv_titulo);
        this.tvDailybonusCongratulations= root.findViewById(R.id.inc_dailybonus_enhorabuena);
        this.rlDailybonusCollectNow     = root.findViewById(R.id.inc_dailybonus_recoger_ahora);
        this.ftvDailybonusCollect       = root.findViewById(R.id.inc_dailybonus_tv_recoge);
        this.rlDailybonusContinue       = root.findViewById(R.id.inc_dailybonus_rl_continuar);
        this.llDailybonusPrize          = root.findViewById(R.id.inc_dailybonus_ll_premio);
        this.atvDailybonusDesc          = root.findViewById(R.id.inc_dailybonus_desc);
        this.rlDailybonusRow            = root.findViewById(R.id.inc_dailybonus_row);
        this.tvOptin             = root.findViewById(R.id.inc_dailybonus_tv_optin);
        this.tvNoOptin = root.findViewById(R.id.inc_dailybonus_tv_continuar);
        this.rlDailyRewards             = root.findViewById(R.id.inc_dailybonus_rl_daily_rewards);
        this.clVipRewards               = root.findViewById(R.id.inc_dailybonus_cl_vip_layer);
        this.tvVipCongratulations       = root.findViewById(R.id.inc_dailybonus_vip_tv_congratulations);
        this.tvVipDescription           = root.findViewById(R.id.inc_dailybonus_vip_tv_description);
        this.tvVipBoosterTitle          = root.findViewById(R.id.inc_dailybonus_vip_tv_booster_title);
        this.tvVipBoosterDescription    = root.findViewById(R.id.inc_dailybonus_vip_tv_booster_description);
        this.tvVipCashDescription       = root.findViewById(R.id.inc_dailybonus_vip_tv_cash_description);
        this.tvVipCoinsDescription      = root.findViewById(R.id.inc_dailybonus_vip_tv_coins_description);
        this.llCongratulations          = root.findViewById(R.id.inc_dailybonus_ll_congratulations);
        this.tvCashTitle                = root.findViewById(R.id.inc_dailybonus_vip_tv_cash_title);
        this.tvCoinsTitle               = root.findViewById(R.id.inc_dailybonus_vip_tv_coins_title);
        this.ivStamp                    = root.findViewById(R.id.inc_dailybonus_recogido);
        this.tvVipContinue              = root.findViewById(R.id.inc_dailybonus_vip_tv_continue);
        this.tvRibbon                   = root.findViewById(R.id.inc_dailybonus_tv_ribbon);
    }

}
