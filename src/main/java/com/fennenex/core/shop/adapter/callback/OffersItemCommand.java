/*
 * Shows a confirm dialog when a free item is tapped; accepting closes the dialog and opens the
 * main ads' offer wall, passing on the adapter type and home flag given at construction.
 */
package com.fennenex.core.shop.adapter.callback;

import android.view.View;
import android.widget.TextView;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

public class OffersItemCommand implements ItemCallback
{
	private MainActivity mainActivity;
	private int adapterType;
	private boolean isFromHome;

	/**
	 * Package-private, so only code in this package can create it; the three fields are set once
	 * here and never changed.
	 */
	OffersItemCommand(int adapterType, MainActivity mainActivity, boolean isFromHome)
	{
		this.mainActivity = mainActivity;
		this.isFromHome = isFromHome;
		this.adapterType = adapterType;
	}

	@Override
	public void execute(FreeItemEntity item)
	{
		// Both listeners first remove the layer by the safe id of the inc_alerta layout, so the
		// dialog closes whether the user accepts or cancels; only accept goes on to open the offer
		// wall.
		View.OnClickListener aceptarListener = view -> {
			mainActivity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			mainActivity.getMainAds().launchTapjoyOfferWall(adapterType, isFromHome);
		};

		View.OnClickListener cancelarListener = view ->
		{
			mainActivity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
		};

		View view = Dialogs.createViewConfirm(
				mainActivity,
				Lang.get("shieldcash", "escudos_gratis"),
				Lang.get("shieldcash", "puede_tardar"),
				0,
				1,
				Empleados.getSegundoEntrenadorEmp().getNivel(),
				aceptarListener,
				cancelarListener);

		((TextView) view.findViewById(R.id.inc_alerta_tv_aceptar)).setText(Lang.get(R.string.common_btnAccept));
		((TextView) view.findViewById(R.id.inc_alerta_tv_cancelar)).setText(Lang.get(R.string.common_btnCancel));

		// The confirm view is shown as a layer, and stays until one of the two listeners above
		// removes it.
		mainActivity.setLayer(view);
	}

	@Override
	public int getAdapterType()
	{
		return adapterType;
	}
}
