/*
 * Maps each free item type to the command run when that item is tapped in the shop list. A Builder
 * collects commands keyed by type, and all of them share the adapter type and activity given to
 * its constructor. build copies the map into the factory, and get falls back to a command that
 * ignores the tap but still reports the adapter type.
 */
package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemType;
import com.fennenex.core.MainActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands the free-items adapter the command of each item type. Built with only the commands the
 * screen offers; a type without a command gets one that does nothing but report the adapter type.
 */
public class FreeItemsCallbackFactory
{
	private final Map<FreeItemType, ItemCallback> callbacks;
	private final ItemCallback noAction;

	private FreeItemsCallbackFactory(Builder builder)
	{
		// This is a copy of the builder's map, so adding to the same Builder after build does not
		// change this factory.
		this.callbacks = new EnumMap<>(builder.callbacks);
		final int adapterType = builder.adapterType;
		this.noAction = new ItemCallback() {
			@Override
			public void execute(com.fennenex.ads.model.entities.FreeItemEntity item) {
			}

			@Override
			public int getAdapterType() {
				return adapterType;
			}
		};
	}

	public ItemCallback get(FreeItemType type)
	{
		// A null type, or a type no add method registered, such as FACEBOOK when addAccounts was
		// not called, gets noAction instead of null.
		ItemCallback callback = type == null ? null : callbacks.get(type);
		return callback != null ? callback : noAction;
	}

	/**
	 * adapterType: 1 coins, 2 cash, 3 energy.
	 */
	public static class Builder
	{
		private final MainActivity mainActivity;
		private final int adapterType;
		private final Map<FreeItemType, ItemCallback> callbacks = new EnumMap<>(FreeItemType.class);

		public Builder(MainActivity mainActivity, int adapterType)
		{
			this.mainActivity = mainActivity;
			this.adapterType = adapterType;
		}

		public Builder addVideos(VideoLocation videoLocation)
		{
			callbacks.put(FreeItemType.VIDEOS, new VideoItemCommand(adapterType, mainActivity, videoLocation));
			return this;
		}

		public Builder addAccounts()
		{
			final ItemCallback accounts = new AccountsItemCommand(adapterType, mainActivity);
			// One shared command serves all three account types; it branches on the item's type
			// when executed.
			callbacks.put(FreeItemType.MAIL, accounts);
			callbacks.put(FreeItemType.FACEBOOK, accounts);
			callbacks.put(FreeItemType.FTB, accounts);
			return this;
		}

		public Builder addOffers(boolean isFromHome)
		{
			final ItemCallback offers = new OffersItemCommand(adapterType, mainActivity, isFromHome);
			callbacks.put(FreeItemType.SUPERSONIC, offers);
			callbacks.put(FreeItemType.TAPJOY, offers);
			return this;
		}

		public Builder addSurveys(SurveysItemCommand surveysItemCommand)
		{
			callbacks.put(FreeItemType.TAPRESEARCH, surveysItemCommand);
			return this;
		}

		public FreeItemsCallbackFactory build()
		{
			return new FreeItemsCallbackFactory(this);
		}
	}
}
