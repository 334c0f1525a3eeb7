/*
 * Defines what the player-selection screen asks of its presenter: a toggle and a query for each of
 * eight position filters, a text search over the stored players, closing, keyboard hiding and
 * storage of the player list. setPlayerList has to run before the search, getPlayerList or
 * removePlayersFromPlayerList, because the implementation keeps the list in a lateinit property.
 */
package com.fennenex.core.starterpack.playerselect

import android.content.Context
import com.fennenex.core.MainActivity
import com.fennenex.data.Jugador
import com.fennenex.presenter.BasePresenter

interface PlayerSelectPresenter : BasePresenter{


    fun onFilterClick(playerPosition: Int)

    fun toggleQuarterBackFilter()
    fun toggleOffensiveLineFilter()
    fun toggleBacksAndReceiversFilter()
    fun toggleKickerFilter()
    fun toggleDefensiveLineFilter()
    fun toggleLineBackerFilter()
    fun toggleDefensiveBackFilter()
    fun togglePunterFilter()

    fun isQuarterBackFilterChecked() : Boolean
    fun isOffensiveLineFilterChecked() : Boolean
    fun isBacksAndReceiversFilterChecked() : Boolean
    fun isKickerFilterChecked() : Boolean
    fun isDefensiveLineFilterChecked() : Boolean
    fun isLineBackerFilterChecked() : Boolean
    fun isDefensiveBackFilterChecked() : Boolean
    fun isPunterFilterChecked() : Boolean

    fun getFilteredResults(text:String) : List<Jugador>

    fun onCloseButtonClick()

    fun hideKeyboard(context : Context, mainActivity : MainActivity)

    fun setPlayerList(playerList : ArrayList<Jugador>)
    fun getPlayerList() : List<Jugador>
    fun removePlayersFromPlayerList(playersNotToShow : ArrayList<Jugador>)
}
