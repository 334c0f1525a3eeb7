/*
 * Looks up every widget of the tickets popup once per inflated view. The fragment then reads these
 * package-private fields to set texts and visibility and to attach click listeners.
 */
package com.fennenex.core.franchisebattle.tickets;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.fennenex.nfl.R;

class FranchiseBattleTicketsFragmentViewHolder {

    ImageView ivEmployee;
    ImageView ivClose;
    AppCompatTextView tvTitle;
    AppCompatTextView tvDescription;
    AppCompatTextView tvTickets;
    ImageView ivTickets;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so one call
     * shows or hides a whole button.
     */
    Group groupBuyButton;
    Group groupVideoButton;
    AppCompatTextView tvBuy;
    AppCompatTextView tvBuyCost;
    /**
     * These views take the clicks; the fragment attaches its listeners here rather than to the
     * text views inside the buttons.
     */
    View vBuyButton;
    View vVideoButton;
    AppCompatTextView tvVideo;
    AppCompatTextView tvTicket;

    FranchiseBattleTicketsFragmentViewHolder(View view) {
        ivEmployee = view.findViewById(R.id.franchise_battle_tickets_iv_employee);
        // The close icon uses a shared id without the screen's prefix.
        ivClose = view.findViewById(R.id.iv_close);
        tvTitle = view.findViewById(R.id.franchise_battle_tickets_tv_title);
        tvDescription = view.findViewById(R.id.franchise_battle_tickets_tv_description);
        tvTickets = view.findViewById(R.id.franchise_battle_tickets_tv_tickets);
        ivTickets = view.findViewById(R.id.franchise_battle_tickets_iv_tickets);
        groupBuyButton = view.findViewById(R.id.franchise_battle_tickets_group_buy);
        groupVideoButton = view.findViewById(R.id.franchise_battle_tickets_group_video);
        tvBuy = view.findViewById(R.id.franchise_battle_tickets_tv_buy);
        tvBuyCost = view.findViewById(R.id.franchise_battle_tickets_tv_buy_cost);
        vBuyButton = view.findViewById(R.id.franchise_battle_tickets_v_buy);
        vVideoButton = view.findViewById(R.id.franchise_battle_tickets_v_video);
        tvVideo = view.findViewById(R.id.franchise_battle_tickets_tv_video);
        tvTicket = view.findViewById(R.id.franchise_battle_tickets_tv_ticket);
    }
}
