/*
 * Fixes the reward payload type so the response's datos object parses into
 * CollaborativeBoosterEntity.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.data.SummerLeague.CollaborativeBoosterEntity;

public class CollaborativeBoosterUserVideoRewardImpl
        extends AbstractUserVideoRewardImpl<CollaborativeBoosterEntity> {
}
