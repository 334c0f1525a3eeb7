/*
 * Contract for picking the DisplayMatchStrategy that fits a numeric position code.
 */
package com.fennenex.data.playermatchesupdatepoints;

import com.fennenex.data.playermatchesupdatepoints.strategies.DisplayMatchStrategy;

public interface DisplayMatchFactory
{
	DisplayMatchStrategy getDisplayMatchStrategy(int position);
}
