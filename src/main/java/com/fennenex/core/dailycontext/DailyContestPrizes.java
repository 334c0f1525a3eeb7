/*
 * Builds the prizes overlay for one event. The first prize becomes the "place 1" header, and each
 * later prize becomes its own inflated row, labelled either as a single place or as a "top N"
 * range, followed by the amount. The close button removes the layer by the same safe layout id it
 * was tagged with. After tinting the separator and the divider lines, the overlay fades in and is
 * pushed as a layer.
 */
package com.fennenex.core.dailycontext;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class DailyContestPrizes {
	
	
	public static void showPrizes(final DailyContestData.EventData event, final CommonActivity miInterfaz) {
		LayoutInflater inflater = miInterfaz.getLayoutInflater();
		View prizesView = inflater.inflate (R.layout.inc_daily_contest_prizes, null, false);
		if (prizesView == null) return;
		// This id has to match the one passed to removeLayerById in the close listener, or the
		// layer will not be found.
		prizesView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_prizes));

		//color de elementos
		int colorTeam = Functions.getColorPrincipalTeam();
		
		//el primer puesto
		String strPuesto = Lang.get("daily_contest", "puesto") + " ";
		((TextView) prizesView.findViewById(R.id.inc_daily_contest_popup_premios_first_label)).setText(strPuesto+"1");
		TextView tvFirstPrize = (TextView) prizesView.findViewById(R.id.inc_daily_contest_popup_premios_first_prize);
		// Reads index 0 without a check, so event.prizes must hold at least one entry; that entry
		// is always labelled as place 1.
		tvFirstPrize.setText(event.prizes.get (0).cantidad+"");
		tvFirstPrize.setTextColor(colorTeam);
		
		//el resto en múltiples filas
		ViewGroup rootPrizes = (ViewGroup) prizesView.findViewById(R.id.inc_daily_contest_popup_premios_prizes_list);
			// Clears any children the layout brings along, so the list holds only the rows built
			// below.
			rootPrizes.removeAllViews();
			
		// Starts at 1 because the first prize is already shown in the header.
		for (int i = 1; i < event.prizes.size(); ++i) {
			View itemPrize = miInterfaz.getLayoutInflater().inflate(R.layout.item_daily_contest_popup_premios, rootPrizes, false);
			
			DailyContestData.EventData.Prize prize = event.prizes.get (i);
			
			//puesto o rango de top x
			if (prize.isPuestoSimple()) {
				((TextView) itemPrize.findViewById(R.id.item_daily_contest_popup_premios_label)).setText(strPuesto + Functions.formatearNumero(prize.from));
			} else {
				TextView tvTopX = (TextView) itemPrize.findViewById(R.id.item_daily_contest_popup_premios_label);
				// Range rows show the upper bound, so a prize covering places 4 to 10 reads "top
				// 10", in grey instead of the default label colour.
				tvTopX.setText("top " + Functions.formatearNumero(prize.to));
				tvTopX.setTextColor(Color.parseColor("#909090"));
			}
			
			//cantidad
			TextView tvValue = (TextView) itemPrize.findViewById(R.id.item_daily_contest_popup_premios_value);
			tvValue.setText(prize.cantidad+"");
			tvValue.setTextColor(colorTeam);
			
			// Rows are added in list order, so the list order of event.prizes is the order shown
			// on screen.
			rootPrizes.addView(itemPrize);
		}
		
		//CERRAR
		prizesView.findViewById(R.id.inc_daily_contest_popup_premios_cerrar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_prizes));
			}
		});
		
		//separador
		prizesView.findViewById(R.id.inc_daily_contest_popup_premios_separador).setBackgroundColor (colorTeam);

		//colores
		//  lineas
		prizesView.findViewById(R.id.inc_daily_contest_popup_premios_linea_superior).setBackgroundColor (colorTeam);
		prizesView.findViewById(R.id.inc_daily_contest_popup_premios_linea_inferior).setBackgroundColor (colorTeam);

		//  aspecto
		Animation animation = AnimationUtils.loadAnimation(miInterfaz, com.facebook.R.anim.abc_fade_in);
		// Keeps the faded-in state after the animation ends.
		animation.setFillAfter(true);
		prizesView.startAnimation(animation);

		//añadir capa
		miInterfaz.setLayer (prizesView);
	}
}
