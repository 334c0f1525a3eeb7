package com.fennenex.ads.adscapping.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Tells the server that an ad was shown at a placement; the capping it answers replaces the
 * current one in AdsCappingManager.
 */
public interface SetPlacementShown extends Interactor {

    void execute(MetricAdInfo metricAdInfo);
}
