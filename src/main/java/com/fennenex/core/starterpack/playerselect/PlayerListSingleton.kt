/*
 * Holds one process-wide player list; reading it before any assignment throws.
 */
package com.fennenex.core.starterpack.playerselect

import com.fennenex.data.Jugador

object PlayerListSingleton {

    lateinit var playerList: List<Jugador>
}
