/*
 * Maps numeric position codes to display strategies. The constructor fills a SparseArray once with
 * codes 1 to 8, and getDisplayMatchStrategy looks a code up, falling back to a new
 * VoidDisplayMatchStrategyImpl for any code not registered.
 */
package com.fennenex.data.playermatchesupdatepoints;

import android.util.SparseArray;

import com.fennenex.data.playermatchesupdatepoints.strategies.BackReceiversDisplayMatchStrategyImpl;
import com.fennenex.data.playermatchesupdatepoints.strategies.DisplayMatchStrategy;
import com.fennenex.data.playermatchesupdatepoints.strategies.DlLbDBPositionsDisplayMatchStrategyImpl;
import com.fennenex.data.playermatchesupdatepoints.strategies.KickerDisplayMatchStrategyImpl;
import com.fennenex.data.playermatchesupdatepoints.strategies.OffensiveLineDisplayMatchStrategy;
import com.fennenex.data.playermatchesupdatepoints.strategies.PunterDisplayMatchStrategyImpl;
import com.fennenex.data.playermatchesupdatepoints.strategies.QuarterbackDisplayMatchStrategyImpl;
import com.fennenex.data.playermatchesupdatepoints.strategies.VoidDisplayMatchStrategyImpl;

/**
 * Implementación del factory de estrategias para mostrar puntos del jugador.
 */
public class DisplayMatchFactoryImpl implements DisplayMatchFactory
{
	private SparseArray<DisplayMatchStrategy> cache;

	public DisplayMatchFactoryImpl()
	{
		cache = new SparseArray<>();
		cache.put(1, new QuarterbackDisplayMatchStrategyImpl());
		cache.put(3, new BackReceiversDisplayMatchStrategyImpl());
		cache.put(7, new KickerDisplayMatchStrategyImpl());
		cache.put(2, new OffensiveLineDisplayMatchStrategy());

		// Codes 4, 5 and 6 share this one instance, so a lookup for any of them returns the same
		// object.
		DlLbDBPositionsDisplayMatchStrategyImpl dlLbDbStrategy = new DlLbDBPositionsDisplayMatchStrategyImpl();
		cache.put(4, dlLbDbStrategy);
		cache.put(5, dlLbDbStrategy);
		cache.put(6, dlLbDbStrategy);

		cache.put(8, new PunterDisplayMatchStrategyImpl());
	}

	@Override
	public DisplayMatchStrategy getDisplayMatchStrategy(int position)
	{
		// An unmapped code, such as 0 or 9, gets a fresh VoidDisplayMatchStrategyImpl on each call
		// instead of null, so callers need no null check.
		return cache.get(position) == null ? new VoidDisplayMatchStrategyImpl() : cache.get(position);
	}
}
