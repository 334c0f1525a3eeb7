package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.busevents.shop.OnItemsChanged;
import com.fennenex.core.MainActivity;
import com.fennenex.core.MiCuenta;
import com.fennenex.data.Usuario;

import de.greenrobot.event.EventBus;

/**
 * Shop callback of the account items: Facebook and FTB start their login, mail opens the account
 * screen where the e-mail is entered. A completed login posts OnItemsChanged so the list is
 * refreshed.
 */
public class AccountsItemCommand implements ItemCallback
{
	private static final String ORIGIN = "free_items";

	private MainActivity mainActivity;
	private int adapterType;

	AccountsItemCommand(int adapterType, MainActivity mainActivity)
	{
		this.adapterType = adapterType;
		this.mainActivity = mainActivity;
	}

	@Override
	public void execute(FreeItemEntity item)
	{
		final Runnable onConnected = () -> EventBus.getDefault().post(new OnItemsChanged());

		switch (item.getType())
		{
			case FACEBOOK:
				Usuario.getInstance().getAccounts().connectWithFacebook(mainActivity, null, onConnected, ORIGIN);
				break;
			case FTB:
				Usuario.getInstance().getAccounts().connectWithFTB(mainActivity, null, onConnected, ORIGIN);
				break;
			case MAIL:
				mainActivity.cambiarDeFragment(new MiCuenta());
				break;
			default:
				break;
		}
	}

	@Override
	public int getAdapterType()
	{
		return adapterType;
	}
}
