package com.fennenex.ads.interactor;

/**
 * Energy variant of the reward registration; it is run with the plain
 * execute(MetricAdInfo, Callback).
 */
public interface EnergyRegisterOptinVideoReward extends RegisterOptinVideoReward {
}
