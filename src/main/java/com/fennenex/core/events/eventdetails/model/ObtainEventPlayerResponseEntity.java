/*
 * Gson target for the obtainEventPlayer reply, which is parsed through PlayerGson's Gson and nests
 * the player one level down.
 */
package com.fennenex.core.events.eventdetails.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.Jugador;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObtainEventPlayerResponseEntity extends ServerResponse {

  private static final long serialVersionUID = 5285185740181079864L;

  /**
   * Here the Events key holds a single object rather than a list, and that object's player field
   * carries the player.
   */
  @Expose
  @SerializedName("Events")
  private ObtainEventPlayerPlayerEntity playerEntity;

  public ObtainEventPlayerPlayerEntity getPlayerEntity() {
    return playerEntity;
  }

  public class ObtainEventPlayerPlayerEntity implements Serializable{

    private static final long serialVersionUID = 8883639215627377757L;

    @Expose
    @SerializedName("player")
    private Jugador player;

    public Jugador getPlayer() {
      return player;
    }
  }
}
