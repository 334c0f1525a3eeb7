/*
 * Source-only IntDef that limits an annotated int to the four profile modes below, numbered 0 to
 * 3; it leaves nothing at runtime.
 */
package com.fennenex.core.playerprofile.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
    PlayerProfileType.DEFAULT,
    PlayerProfileType.MY_PLAYER,
    PlayerProfileType.AUCTION,
    PlayerProfileType.EVENTS})
public @interface PlayerProfileType {
  int DEFAULT = 0;
  int MY_PLAYER = 1;
  int AUCTION = 2;
  int EVENTS = 3;
}
