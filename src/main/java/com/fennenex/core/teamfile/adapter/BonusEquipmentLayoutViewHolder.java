/*
 * Binds a bonus row of the equipment list: a localized title plus the offensive and defensive
 * bonus totals, shown as one text in the team's main color.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.teamfile.model.BonusEquipmentItem;
import com.fennenex.core.teamfile.model.EquipmentLayoutItem;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class BonusEquipmentLayoutViewHolder extends EquipmentLayoutViewHolder {

    private TextView tvTitle;
    private TextView tvValue;

    BonusEquipmentLayoutViewHolder(View itemView) {
        super(itemView);

        tvTitle = (TextView) itemView.findViewById(R.id.item_equipmentlayout_bonus_tv_title);
        tvValue = (TextView) itemView.findViewById(R.id.item_equipmentlayout_bonus_tv_value);
    }

    @Override
    public void fillDataInViews(EquipmentLayoutItem item) {
        // The adapter builds this holder only for the BONUS view type, so the cast holds; binding
        // any other item type here would throw ClassCastException.
        BonusEquipmentItem bonusEquipmentItem = (BonusEquipmentItem) item;

        tvTitle.setText(Lang.get("retos", "total_bonus_equipamientos"));
        // Both values use grouping and two decimals in the default locale, e.g. offensive 1234.5
        // and defense 7 give "1,234.50 / 7.00" in an English locale.
        tvValue.setText(String.format(Locale.getDefault(), "%,.2f / %,.2f", bonusEquipmentItem.getOffensiveValue(), bonusEquipmentItem.getDefenseValue()));
        tvValue.setTextColor(Functions.getColorPrincipalTeam());
    }
}
