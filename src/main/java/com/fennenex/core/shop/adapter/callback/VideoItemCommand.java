/*
 * Handles a free-item tap by asking the ads capping manager whether a video may play for the
 * stored location, and if so shows a confirm dialog. Accepting closes the dialog, turns the
 * activity's transition state on and asks the main ads to load the video, with this object as the
 * callback. Both callbacks turn the transition off again: a successful load posts OnItemsChanged
 * on the default EventBus, and an error shows an alert layer instead.
 */
package com.fennenex.core.shop.adapter.callback;

import android.view.View;
import android.widget.TextView;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.busevents.shop.OnItemsChanged;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

public class VideoItemCommand implements ItemCallback, VideoCallback
{
	private MainActivity mainActivity;
	private VideoLocation videoLocation;
	private int adapterType;

	VideoItemCommand(int adapterType, MainActivity mainActivity, VideoLocation videoLocation)
	{
		this.adapterType = adapterType;
		this.mainActivity = mainActivity;
		this.videoLocation = videoLocation;
	}

	@Override
	public void execute(FreeItemEntity item)
	{
		// When capping returns false, execute ends here and nothing is shown to the user.
		boolean res = AdsCappingManager.getInstance().hasToShowVideo(videoLocation);

		if(res)
		{
			View.OnClickListener aceptarListener = view ->
			{
				mainActivity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
				// The transition is switched on before the load starts, and onVideoLoaded and
				// onError are the only places that switch it off again.
				mainActivity.setTransition(true);
				// Passing this registers the command as the VideoCallback, so the result arrives
				// in onVideoLoaded or onError.
				mainActivity.getMainAds().loadVideo(videoLocation, this);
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

			mainActivity.setLayer(view);
		}
	}

	@Override
	public void onVideoLoaded()
	{
		mainActivity.setTransition(false);
		// OnItemsChanged is posted only after a successful load, so subscribers are told the free
		// items may have changed.
		EventBus.getDefault().post(new OnItemsChanged());
	}

	@Override
	public void onError()
	{
		mainActivity.setTransition(false);
		// The alert has an empty second text and a null listener for its single accept button.
		View view = Dialogs.createViewAlert(mainActivity,
				Lang.get("shieldcash", "videos_no_disponibles"), "",
				0, Lang.get("comun", "btn_aceptar"), null);
		mainActivity.setLayer(view);
	}

	@Override
	public int getAdapterType()
	{
		return adapterType;
	}
}
