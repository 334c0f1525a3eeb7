/*
 * Shows a full-screen, searchable three-column grid of Jugador players taken from
 * PlayerListSingleton, leaving out the players passed in the fragment arguments, and hands the
 * player the user taps back to the parent fragment manager as a fragment result. The fragment owns
 * the views, while PlayerSelectPresenter holds the list, the search and the eight position
 * filters. Every text change or header tap asks the presenter for the filtered list and submits it
 * to PlayerSelectAdapter. onViewCreated must keep its order: read the arguments, call initialize
 * (which creates the presenter), make the list calls, then build the adapter.
 */
package com.fennenex.core.starterpack.playerselect

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.commons.ImageViewPulsado
import com.fennenex.commons.commonfragment.CommonFragment
import com.fennenex.core.MainActivity
import com.fennenex.data.Jugador
import com.fennenex.nfl.R

/**
 * Serves as the PlayerSelectView that is handed to its own presenter through setView.
 */
class PlayerSelect : CommonFragment(), PlayerSelectView {

    /**
     * The parent must register its result listener under this exact request key and read the
     * chosen player under PLAYER_SELECT_BUNDLE_KEY.
     */
    private val PLAYER_SELECT_REQUEST_KEY = "player_select_request_key"
    private val PLAYER_SELECT_BUNDLE_KEY = "player_select_bundle_key"
    private val PLAYER_SELECT_BUNDLE_KEY_PNTS = "player_select_bundle_key_players_not_to_show"
    private val PLAYER_SELECT_BUNDLE_KEY_PLAYER_LIST = "player_select_bundle_key_player_list"

    private lateinit var searchInput : EditText
    /**
     * Holds the PlayerListSingleton list cast to ArrayList, so the singleton must hold an
     * ArrayList or the cast in onViewCreated throws.
     */
    private lateinit var playerSelectList : ArrayList<Jugador>
    private lateinit var playerSelectAdapter : PlayerSelectAdapter
    private lateinit var presenter : PlayerSelectPresenter
    private lateinit var recyclerView : RecyclerView
    private lateinit var closeButton : ImageViewPulsado
    private lateinit var headerQuarterBackLabel : ImageView
    private lateinit var headerOffensiveLineLabel : ImageView
    private lateinit var headerBacksAndReceiversLabel : ImageView
    private lateinit var headerKickerLabel : ImageView
    private lateinit var headerDefensiveLineLabel : ImageView
    private lateinit var headerLineBackerLabel : ImageView
    private lateinit var headerDefensiveBackLabel : ImageView
    private lateinit var headerPunterLabel : ImageView

    /**
     * Players kept out of the grid, read from the arguments under PLAYER_SELECT_BUNDLE_KEY_PNTS.
     */
    private lateinit var playersNotToShow : ArrayList<Jugador>


    //lista de imagenes de las etiquetas de filtros posiciones activadas y desactivadas
    private val filters_on =
        intArrayOf(

            R.drawable.free_agents_center_btn_on, R.drawable.free_agents_forward_btn_on, R.drawable.free_agents_guard_btn_on,
            R.drawable.free_agents_kicker_btn_on, R.drawable.free_agents_defensiveline_btn_on, R.drawable.free_agents_linebackers_btn_on,
            R.drawable.free_agents_defensivebacks_btn_on, R.drawable.free_agents_punter_btn_on
        )

    /**
     * Both arrays are indexed by header in the order quarterback, offensive line, backs and
     * receivers, kicker, defensive line, linebacker, defensive back, punter. Index i is used by
     * the (i+1)th change...FilterStatus method, so any new entry must keep the two arrays aligned.
     */
    private val filters_off =
        intArrayOf(

            R.drawable.free_agents_center_btn_off, R.drawable.free_agents_forward_btn_off, R.drawable.free_agents_guard_btn_off,
            R.drawable.free_agents_kicker_btn_off, R.drawable.free_agents_defensiveline_btn_off, R.drawable.free_agents_linebackers_btn_off,
            R.drawable.free_agents_defensivebacks_btn_off, R.drawable.free_agents_punter_btn_off
        )


    /**
     * Must run before the presenter or any view field is used, since all of them are first
     * assigned here.
     */
    private fun initialize(v : View){

        presenter = PlayerSelectPresenterImpl()
        presenter.initialize()
        // The presenter is initialized before it receives this view.
        presenter.setView(this)

        searchInput = v.findViewById(R.id.player_select_search_tv)
        recyclerView = v.findViewById(R.id.player_select_recycler)
        closeButton = v.findViewById(R.id.player_select_iv_close)
        headerQuarterBackLabel = v.findViewById(R.id.player_select_filter_quarter_back)
        headerOffensiveLineLabel = v.findViewById(R.id.player_select_filter_offensive_line)
        headerBacksAndReceiversLabel = v.findViewById(R.id.player_select_filter_backs_receivers)
        headerKickerLabel = v.findViewById(R.id.player_select_filter_kicker)
        headerDefensiveLineLabel = v.findViewById(R.id.player_select_filter_defensive_line)
        headerLineBackerLabel = v.findViewById(R.id.player_select_filter_line_back)
        headerDefensiveBackLabel = v.findViewById(R.id.player_select_filter_defensive_back)
        headerPunterLabel = v.findViewById(R.id.player_select_filter_punter)

        // These listeners only capture the fields and read the adapter when clicked. The adapter
        // is assigned later in onViewCreated, and clicks are dispatched only after onViewCreated
        // returns.
        hookCloseListener()
        setupHeaderListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.starter_pack_player_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments ?: Bundle()
        // The arguments must carry this list. If they are missing or lack the key, getSerializable
        // gives null and the non-null cast throws.
        playersNotToShow = args.getSerializable(PLAYER_SELECT_BUNDLE_KEY_PNTS) as ArrayList<Jugador>
        playerSelectList = PlayerListSingleton.playerList as ArrayList<Jugador>

        initialize(view)

        // The full list is handed over first so that removePlayersFromPlayerList has a list to
        // remove the excluded players from.
        presenter.setPlayerList(playerSelectList)
        presenter.removePlayersFromPlayerList(playersNotToShow)

        // Lays the players out three per row.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        // A tap publishes the chosen player under the request key and then closes this fragment,
        // and the parent receives the player through its result listener. bundleOf accepts the
        // Jugador only if it is a type a Bundle can hold, such as Serializable.
        playerSelectAdapter = PlayerSelectAdapter(
            PlayerSelectAdapter.OnClickListener { selectedPlayer ->
                parentFragmentManager.setFragmentResult(
                    PLAYER_SELECT_REQUEST_KEY,
                    bundleOf(PLAYER_SELECT_BUNDLE_KEY to selectedPlayer)
                )
                close()
            }
        )
        recyclerView.adapter = playerSelectAdapter
        // The first fill shows what getPlayerList returns after the exclusion, before any search
        // or filter is applied.
        playerSelectAdapter.submitList(presenter.getPlayerList())


        searchInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each edit re-filters from the whole text of the field rather than from the
                // changed range, so the grid matches the field after every keystroke.
                playerSelectAdapter.submitList(presenter.getFilteredResults(s.toString()))
            }
        })
    }

    private fun hookCloseListener(){
        closeButton.setOnClickListener {
            presenter.onCloseButtonClick()
        }
    }

    /**
     * Tells CommonFragment to treat this fragment as full screen.
     */
    override fun isFullScreenFragment(): Boolean {
        return true
    }

    override fun close() {
        // The host activity must be a MainActivity or this cast throws. The keyboard is hidden
        // before finishFragment is called on the inherited miInterfaz.
        presenter.hideKeyboard(requireContext(), activity as MainActivity)
        miInterfaz.finishFragment()
    }

    override fun changeQuarterBackFilterStatus() {
        presenter.toggleQuarterBackFilter()
        // The image is chosen from the presenter's state after the toggle. filters_on[0] is shown
        // when isQuarterBackFilterChecked is false and filters_off[0] when it is true. The other
        // seven methods follow the same pattern with their own index.
        if (!presenter.isQuarterBackFilterChecked())
            headerQuarterBackLabel.setImageResource(filters_on[0])
        else
            headerQuarterBackLabel.setImageResource(filters_off[0])
    }

    override fun changeOffensiveLineFilterStatus() {
        presenter.toggleOffensiveLineFilter()
        if (!presenter.isOffensiveLineFilterChecked())
            headerOffensiveLineLabel.setImageResource(filters_on[1])
        else
            headerOffensiveLineLabel.setImageResource(filters_off[1])
    }

    override fun changeBacksAndReceiversFilterStatus() {
        presenter.toggleBacksAndReceiversFilter()
        if (!presenter.isBacksAndReceiversFilterChecked())
            headerBacksAndReceiversLabel.setImageResource(filters_on[2])
        else
            headerBacksAndReceiversLabel.setImageResource(filters_off[2])
    }

    override fun changeKickerFilterStatus() {
        presenter.toggleKickerFilter()
        if (!presenter.isKickerFilterChecked())
            headerKickerLabel.setImageResource(filters_on[3])
        else
            headerKickerLabel.setImageResource(filters_off[3])
    }

    override fun changeDefensiveLineFilterStatus() {
        presenter.toggleDefensiveLineFilter()
        if (!presenter.isDefensiveLineFilterChecked())
            headerDefensiveLineLabel.setImageResource(filters_on[4])
        else
            headerDefensiveLineLabel.setImageResource(filters_off[4])
    }

    override fun changeLineBackerFilterStatus() {
        presenter.toggleLineBackerFilter()
        if (!presenter.isLineBackerFilterChecked())
            headerLineBackerLabel.setImageResource(filters_on[5])
        else
            headerLineBackerLabel.setImageResource(filters_off[5])
    }

    override fun changeDefensiveBackFilterStatus() {
        presenter.toggleDefensiveBackFilter()
        if (!presenter.isDefensiveBackFilterChecked())
            headerDefensiveBackLabel.setImageResource(filters_on[6])
        else
            headerDefensiveBackLabel.setImageResource(filters_off[6])
    }

    override fun changePunterFilterStatus() {
        presenter.togglePunterFilter()
        if (!presenter.isPunterFilterChecked())
            headerPunterLabel.setImageResource(filters_on[7])
        else
            headerPunterLabel.setImageResource(filters_off[7])
    }

    /**
     * Gives the presenter, through PlayerSelectView, the field's current text.
     */
    override fun getSearchText(): String {
        return searchInput.text.toString()
    }

    /**
     * The header at position n passes n, from 1 to 8, to onFilterClick, which is one more than its
     * index in filters_on and filters_off. Each tap then re-submits the filtered list using the
     * current search text, so the grid reflects the new filter state at once.
     */
    private fun setupHeaderListeners(){
        headerQuarterBackLabel.setOnClickListener {
            presenter.onFilterClick(1)
            playerSelectAdapter.submitList(presenter.getFilteredResults(searchInput.text.toString()))
        }
        headerOffensiveLineLabel.setOnClickListener {
            presenter.onFilterClick(2)
            playerSelectAdapter.submitList(presenter.getFilteredResults(searchInput.text.toString()))
        }
        headerBacksAndReceiversLabel.setOnClickListener {
            presenter.onFilterClick(3)
            playerSelectAdapter.submitList(presenter.getFilteredResults(searchInput.text.toString()))
        }
        headerKickerLabel.setOnClickListener {
            presenter.onFilterClick(4)
            playerSelectAdapter.submitList(presenter.getFilteredResults(searchInput.text.toString()))
        }
        headerDefensiveLineLabel.setOnClickListener {
            presenter.onFilterClick(5)
            playerSelectAdapter.submitList(presenter.getFilteredResults(searchInput.text.toString()))
        }
        headerLineBackerLabel.setOnClickListener {
            presenter.onFilterClick(6)
            playerSelectAdapter.submitList(presenter.getFilteredResults(searchInput.text.toString()))
        }
        headerDefensiveBackLabel.setOnClickListener {
            presenter.onFilterClick(7)
            playerSelectAdapter.submitList(presenter.getFilteredResults(searchInput.text.toString()))
        }
        headerPunterLabel.setOnClickListener {
            presenter.onFilterClick(8)
            playerSelectAdapter.submitList(presenter.getFilteredResults(searchInput.text.toString()))
        }
    }


}
