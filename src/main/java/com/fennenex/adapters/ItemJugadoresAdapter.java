/*
 * Adapts a caller-supplied list of Jugador objects to a list widget, one row per player, inflating
 * the lineup row layout and recycling rows through a ViewHolder stored as each row's tag.
 */
package com.fennenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Jugador;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.nfl.R;

import java.util.ArrayList;

public class ItemJugadoresAdapter extends BaseAdapter
{

    private final Context context;
    private final MiInterfaz miInterfaz;
    /**
     * The caller's list itself, held by reference, so clean empties it for the caller as well.
     */
    private final ArrayList<Jugador> jugadores;
    private final CommonFragment commonFragment;

    public ItemJugadoresAdapter(Context context, MiInterfaz miInterfaz, ArrayList<Jugador> jugadores, CommonFragment commonFragment)
    {
        this.context = context;
        this.miInterfaz = miInterfaz;
        this.jugadores = jugadores;
        this.commonFragment = commonFragment;
    }

    /**
     * Clears without calling notifyDataSetChanged, so the widget keeps its old rows until the
     * caller notifies it.
     */
    public void clean()
    {
        jugadores.clear();
    }

    @Override
    public int getCount()
    {
        return jugadores.size();
    }

    @Override
    public Object getItem(int i)
    {
        return jugadores.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Row ids come from Jugador.getId, so they follow the player rather than the position.
        return jugadores.get(i).getId();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        ViewHolder vh = null;
        Jugador j = jugadores.get(i);

        // A null convertView means no row to reuse: inflate one unattached, since the widget adds
        // it, and keep a new holder in its tag; otherwise fetch the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jugador_lineup, viewGroup, false);
            vh = new ViewHolder();

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private class ViewHolder
    {
        ImageView iv_arrow;
        TextView tv_level;
        ImageView iv_player;
        TextView tv_coste_reto;
        RelativeLayout item_rival_ll_contenedor;
        TextView tv_nombre_usuario;
        LinearLayout ll_reto;

        ImageView iv_escudo;
        ImageView iv_franja;
        TextView tv_play;
        TextView tv_player_onfire;
        TextView tv_value_player_onfire;

    }
}
