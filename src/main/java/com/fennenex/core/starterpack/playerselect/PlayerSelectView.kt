/*
 * Screen contract for player selection: eight filter-status changes that the presenter triggers
 * from onFilterClick, close() for the close button, and getSearchText() returning text.
 */
package com.fennenex.core.starterpack.playerselect

import com.fennenex.presenter.BaseView

interface PlayerSelectView : BaseView{

    fun changeQuarterBackFilterStatus()
    fun changeOffensiveLineFilterStatus()
    fun changeBacksAndReceiversFilterStatus()
    fun changeKickerFilterStatus()
    fun changeDefensiveLineFilterStatus()
    fun changeLineBackerFilterStatus()
    fun changeDefensiveBackFilterStatus()
    fun changePunterFilterStatus()
    fun close()
    fun getSearchText() : String
}
