/*
 * Keeps the player list and eight position-exclusion flags for the player-selection screen, and
 * answers text searches over them. getFilteredResults first drops players whose position flag is
 * checked. It then keeps those whose surname, first name or nickname contains the query, ignoring
 * case and accents. Filter taps go through onFilterClick to the view, while the flags change only
 * through the toggle methods. setView and setPlayerList must run first, because mView and
 * listOfPlayers are lateinit.
 */
package com.fennenex.core.starterpack.playerselect

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.fennenex.core.MainActivity
import com.fennenex.data.Jugador
import com.fennenex.presenter.BasePresenterImpl
import com.fennenex.presenter.BaseView
import java.text.Normalizer
import java.util.Locale

class PlayerSelectPresenterImpl : PlayerSelectPresenter, BasePresenterImpl(){

    private lateinit var mView : PlayerSelectView

    /**
     * A checked flag hides that position from search results; all flags start false, so nothing is
     * hidden at first.
     */
    private var quarterBackFilterChecked = false
    private var offensiveLineFilterChecked = false
    private var backsAndReceiversFilterChecked = false
    private var kickerFilterChecked = false
    private var defensiveLineFilterChecked = false
    private var lineBackerFilterChecked = false
    private var defensiveBackFilterChecked = false
    private var punterFilterChecked = false

    /**
     * Holds the reference from setPlayerList, not a copy, until removePlayersFromPlayerList
     * replaces it with newly filtered lists.
     */
    private lateinit var listOfPlayers : List<Jugador>
    private var filteredListOfPlayers : List<Jugador>? = null

    override fun initialize() {}

    override fun getFilteredResults(text: String): List<Jugador> {

        // Names and the query are both unaccented before comparing, so "jose" and "josé"
        // match "José". Empty text matches every player, because every string contains "".
        val textLowerCase = unaccent(text).lowercase(Locale.ROOT)
        val filteredList: MutableList<Jugador> = ArrayList()
        // Position filtering runs before the text match, so with the kicker flag checked a
        // position-7 player is dropped whatever the query.
        for (item in filterByPosition()) {

            // A match in any one of the three fields is enough; for example, query "MUL" becomes
            // "mul" and matches surname "Müller" through "muller".
            if (listOf(item.apellido, item.nombre, item.nickname).any { unaccent(it).lowercase(Locale.ROOT).contains(textLowerCase) }) {
                filteredList.add(item)
            }
        }

        filteredListOfPlayers = filteredList

        return filteredList
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, which \p{M} removes, so
     * "é" becomes "e"; Ø, ø, Ł and ł have no such decomposition and are mapped by hand.
     */
    private fun unaccent(src: String): String {
        return Normalizer
            .normalize(src, Normalizer.Form.NFD)
            .replace("\\p{M}".toRegex(), "")
            .replace("Ø", "O")
            .replace("ø", "o")
            .replace("Ł", "L")
            .replace("ł", "l")
    }

    // Removes the players whose position filter is checked
    private fun filterByPosition() : List<Jugador>{

        // Works on a copy, so filtering never changes listOfPlayers itself.
        val list : MutableList<Jugador> = listOfPlayers.toMutableList()
        val positionList: MutableList<Int> = mutableListOf()

        if (quarterBackFilterChecked) positionList.add(1)
        if (offensiveLineFilterChecked) positionList.add(2)
        if (backsAndReceiversFilterChecked) positionList.add(3)
        if (kickerFilterChecked) positionList.add(7)
        if (defensiveLineFilterChecked) positionList.add(4)
        if (lineBackerFilterChecked) positionList.add(5)
        if (defensiveBackFilterChecked) positionList.add(6)
        if (punterFilterChecked) positionList.add(8)

        // Matches are gathered first and removed after both loops, because removing from list
        // while iterating over it would throw ConcurrentModificationException.
        val itemsToRemove = mutableListOf<Jugador>()
        // Example: with kicker and punter checked, positionList is [7, 8], so every player at 7 or
        // 8 is removed.
        for (position in positionList) {
            for (jugador : Jugador in list) {
                if(jugador.posicion == position) itemsToRemove.add(jugador)
            }
        }
        list.removeAll(itemsToRemove)

        return list.toMutableList()
    }

    override fun getPlayerList() : List<Jugador>{
        return this.listOfPlayers
    }

    override fun setPlayerList(playerList : ArrayList<Jugador>){
        this.listOfPlayers = playerList
    }

    override fun removePlayersFromPlayerList(playersNotToShow : ArrayList<Jugador>) {
        // Each pass rebinds listOfPlayers to a new list without that id, so the ArrayList given to
        // setPlayerList is left unchanged; an empty argument changes nothing.
        for (player : Jugador in playersNotToShow)
            listOfPlayers = listOfPlayers.filter { it.id != player.id }
    }

    override fun setView(view: BaseView){
        super.setView(view)
        // The cast throws ClassCastException when the view is not a PlayerSelectView.
        mView = view as PlayerSelectView
    }


    override fun onCloseButtonClick() {
        mView.close()
    }

    override fun hideKeyboard(context: Context, mainActivity : MainActivity) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View? = mainActivity.currentFocus
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    /**
     * FILTER METHODS
     */

    override fun onFilterClick(playerPosition: Int) {
        changeFilterStatus(playerPosition)
    }


    private fun changeFilterStatus(playerPosition: Int) {
        // Only asks the view to update the filter for the tapped code; values outside 1 to 8 do
        // nothing, and no flag is flipped here.
        when (playerPosition) {
            1 -> mView.changeQuarterBackFilterStatus()
            2 -> mView.changeOffensiveLineFilterStatus()
            3 -> mView.changeBacksAndReceiversFilterStatus()
            4 -> mView.changeKickerFilterStatus()
            5 -> mView.changeDefensiveLineFilterStatus()
            6 -> mView.changeLineBackerFilterStatus()
            7 -> mView.changeDefensiveBackFilterStatus()
            8 -> mView.changePunterFilterStatus()
        }
    }

    override fun toggleQuarterBackFilter() {
        // Each toggle flips its flag, so two calls restore the previous state; the change takes
        // effect on the next getFilteredResults call.
        quarterBackFilterChecked = !quarterBackFilterChecked
    }

    override fun toggleOffensiveLineFilter() {
        offensiveLineFilterChecked = !offensiveLineFilterChecked
    }

    override fun toggleBacksAndReceiversFilter() {
        backsAndReceiversFilterChecked = !backsAndReceiversFilterChecked
    }

    override fun toggleKickerFilter() {
        kickerFilterChecked = !kickerFilterChecked
    }

    override fun toggleDefensiveLineFilter() {
        defensiveLineFilterChecked = !defensiveLineFilterChecked
    }

    override fun toggleLineBackerFilter() {
        lineBackerFilterChecked = !lineBackerFilterChecked
    }

    override fun toggleDefensiveBackFilter() {
        defensiveBackFilterChecked = !defensiveBackFilterChecked
    }

    override fun togglePunterFilter() {
        punterFilterChecked = !punterFilterChecked
    }


    override fun isQuarterBackFilterChecked(): Boolean {
        return quarterBackFilterChecked
    }

    override fun isOffensiveLineFilterChecked(): Boolean {
        return offensiveLineFilterChecked
    }

    override fun isBacksAndReceiversFilterChecked(): Boolean {
        return backsAndReceiversFilterChecked
    }

    override fun isKickerFilterChecked(): Boolean {
        return kickerFilterChecked
    }

    override fun isDefensiveLineFilterChecked(): Boolean {
        return defensiveLineFilterChecked
    }

    override fun isLineBackerFilterChecked(): Boolean {
        return lineBackerFilterChecked
    }

    override fun isDefensiveBackFilterChecked(): Boolean {
        return defensiveBackFilterChecked
    }

    override fun isPunterFilterChecked(): Boolean {
        return punterFilterChecked
    }

}
