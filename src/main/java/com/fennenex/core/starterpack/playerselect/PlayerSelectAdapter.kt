/*
 * Shows players as tappable rows in a RecyclerView. ListAdapter diffs each submitted list with
 * PlayerDiffCallback. onCreateViewHolder inflates a row whose subviews ViewHolder looks up once.
 * onBindViewHolder fills that row with the player's drawing, full name, formatted value, position
 * icon and border color. A tap on a row passes that row's player to the OnClickListener given to
 * the constructor.
 */
package com.fennenex.core.starterpack.playerselect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.data.Jugador
import com.fennenex.nfl.R
import com.fennenex.tools.Functions
import com.fennenex.view.PlayerView

class PlayerSelectAdapter(val onClickListener: OnClickListener) : ListAdapter<Jugador, PlayerSelectAdapter.ViewHolder>(PlayerSelectAdapter.PlayerDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_starter_pack_player_select, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val player = getItem(position)

        // The listener captures the player bound at this position, so a recycled holder reports
        // the player from its latest bind.
        holder.itemView.setOnClickListener {
            onClickListener.onClick(player)
        }

        //Set player view.
        holder.playerView.drawPlayer(player)

        //Set player name.
        val playerName = "${player.nombre} ${player.apellido}"
        holder.subtitle.text = playerName

        //Set player value.
        holder.playerValue.text = Functions.formatearNumero(player.getPlayerValue().toDouble())

        //Set player position icon.
        val idPlayerImgPos = getIdImgPosJugador(player.posicion)
        holder.positionImage.setImageResource(idPlayerImgPos)

        //Set border color according to the team.
        holder.border.setBackgroundColor(Functions.getColorPrincipalTeam())
    }


    /**
     * Return resource id of the player position img (On state), or 0 for an unknown position
     */
    private fun getIdImgPosJugador(pos: Int): Int {
        return when (pos) {
            1 -> R.drawable.free_agents_center_btn_on
            2 -> R.drawable.free_agents_forward_btn_on
            3 -> R.drawable.free_agents_guard_btn_on
            4 -> R.drawable.free_agents_defensiveline_btn_on
            5 -> R.drawable.free_agents_linebackers_btn_on
            6 -> R.drawable.free_agents_defensivebacks_btn_on
            7 -> R.drawable.free_agents_kicker_btn_on
            8 -> R.drawable.free_agents_punter_btn_on
            else -> 0
        }
    }


    // ViewHolder class
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are found once per holder here, so binding a recycled row does not search the
         * layout again.
         */
        var playerView: PlayerView = itemView.findViewById(R.id.player_select_item_pl_footballer)
        var subtitle: TextView = itemView.findViewById(R.id.player_select_item_tv_subtitle)
        var positionImage: ImageView = itemView.findViewById(R.id.player_select_item_position)
        var playerValue: TextView = itemView.findViewById(R.id.player_select_player_value)
        var border: View = itemView.findViewById(R.id.player_select_item_lower_border)
    }

    companion object PlayerDiffCallback : DiffUtil.ItemCallback<Jugador>() {
        override fun areItemsTheSame(oldItem: Jugador, newItem: Jugador): Boolean {
            // Identity, not id, decides whether two entries are the same item, so a new instance
            // for the same player is diffed as a removal plus an insertion.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: Jugador, newItem: Jugador): Boolean {

            // DiffUtil calls this only for pairs that passed areItemsTheSame, so a row keeps its
            // binding while the same object stays in the list.
            return oldItem.id == newItem.id
        }
    }

    // OnClickListener class
    class OnClickListener(val clickListener: (player: Jugador) -> Unit) {
        /**
         * Forwards the tapped player to the lambda passed in the constructor.
         */
        fun onClick(player: Jugador) = clickListener(player)
    }

}
