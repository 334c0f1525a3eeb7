package com.fennenex.commons.commonfragment.interactor;

/**
 * Fixes the shared reward interactor's payload type to Void.
 */
public class VoidUserVideoRewardImpl extends AbstractUserVideoRewardImpl<Void> {
}
