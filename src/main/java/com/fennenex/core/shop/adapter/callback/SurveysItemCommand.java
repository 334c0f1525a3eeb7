package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.adscapping.interactor.SetPlacementShownImpl;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.busevents.shop.OnItemsChanged;
import com.fennenex.metrics.model.MetricAdInfo;
import com.tapr.sdk.SurveyListener;
import com.tapr.sdk.TRPlacement;
import com.tapr.sdk.TapResearch;

import de.greenrobot.event.EventBus;

/**
 * Shop callback of the survey item (TapResearch). The placement is requested when the command is
 * built; until it arrives, or while it has no survey wall, no survey is available.
 */
public class SurveysItemCommand implements ItemCallback
{
	private int adapterType;
	private TRPlacement placement;

	public SurveysItemCommand(int adapterType)
	{
		this.adapterType = adapterType;
		fetchPlacement();
	}

	private void fetchPlacement()
	{
		final String identifier = AdsManagerSingleton.getInstance().getTapResearchConfig().getHomeKey();
		TapResearch.getInstance().initPlacement(identifier, placement -> {
			this.placement = placement;
			// The list is rebuilt so the survey item follows the placement's availability.
			EventBus.getDefault().post(new OnItemsChanged());
		});
	}

	public boolean isSurveyAvailable()
	{
		return placement != null && placement.isSurveyWallAvailable();
	}

	@Override
	public void execute(FreeItemEntity item)
	{
		if (!isSurveyAvailable()) return;

		MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
				.setAdType("offerwall")
				.setNetwork("tapresearch")
				.setPlacement((adapterType == 2 ? VideoLocation.FREE_CASH : VideoLocation.FREE_COINS).getId())
				.build();

		// The placement is recorded as shown before the wall opens.
		new SetPlacementShownImpl().execute(metricAdInfo);

		placement.showSurveyWall(new SurveyListener() {
			private static final long serialVersionUID = -1725081318452771790L;

			@Override
			public void onSurveyWallOpened() {
			}

			@Override
			public void onSurveyWallDismissed() {
				// Asked again after dismissal, so availability reflects the new state.
				fetchPlacement();
			}
		});
	}

	@Override
	public int getAdapterType()
	{
		return adapterType;
	}
}
