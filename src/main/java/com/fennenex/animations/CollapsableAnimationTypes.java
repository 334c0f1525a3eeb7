package com.fennenex.animations;

/**
 * Direction of the avatar stack animation: UNCOLLAPSE spreads the avatars out, COLLAPSE brings
 * them back together.
 */
public enum CollapsableAnimationTypes {
    COLLAPSE,
    UNCOLLAPSE
}
