/*
 * Fills the shop's RecyclerView with equipment items and turns taps on them into purchases, equip
 * actions or navigation. add() rebuilds the displayed list from shopSection.listaCompleta,
 * applying the position filters when shopSection.actual is 2. getItemViewType and onBindViewHolder
 * both pick between a standard and a limited layout using isLimitado(). decrementarContadores and
 * updateContadoresUI run a countdown: the first lowers fecha_limited on the full list, and the
 * second repaints the time label of each visible limited row, finding its item through the id
 * stored in the label's tag. add() changes only the backing list, so the caller must also notify
 * the adapter for the rows to redraw.
 */
package com.fennenex.core.shop.shopsection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.locker.Locker;
import com.fennenex.core.shop.CoinsCashShopFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to the concrete
 * class that getItemViewType chose for that position.
 */
public class TiendaAdapter extends RecyclerView.Adapter {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder reads to choose the
     * layout to inflate.
     */
    private static final int STANDARD_ITEM = 1;
    private static final int LIMITED_ITEM = 2;

    /**
     * Shared screen state that binding and filtering read: subtitulo, actual (the current shop
     * tab), filterState, listaCompleta and miInterfaz for navigation.
     */
    private ShopSection shopSection;
    /**
     * The filtered subset actually shown; getItemCount, getItemViewType, binding and id lookups
     * all index into this list, not into listaCompleta.
     */
    private final List<Equipamiento> list;

    TiendaAdapter ( ShopSection shopSection ) {
        this.shopSection = shopSection;
        list = new ArrayList<>();
    }

    /**
     * Empties the displayed list without notifying the RecyclerView.
     */
    public void clear () {
        list.clear();
    }

    /**
     * viewType comes from getItemViewType, so LIMITED_ITEM inflates the limited layout and any
     * other value inflates the standard one.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder ( @NonNull ViewGroup parent, int viewType ) {
        RecyclerView.ViewHolder viewHolder;

        if ( viewType == LIMITED_ITEM ) {
            viewHolder = new LimitedItemViewHolder ( LayoutInflater.from ( parent.getContext () ).inflate ( R.layout.item_tienda_limitado, parent, false ) );
        } else {
            viewHolder = new StandardItemViewHodler ( LayoutInflater.from ( parent.getContext () ).inflate ( R.layout.item_tienda_normal, parent, false ) );
        }

        return viewHolder;
    }

    /**
     * The casts below hold because getItemViewType uses the same isLimitado() test, so a limited
     * item always arrives with a LimitedItemViewHolder.
     */
    @Override
    public void onBindViewHolder ( @NonNull final RecyclerView.ViewHolder holder, final int position ) {
        final Equipamiento itemDAO = list.get ( position );

        if ( itemDAO.isLimitado () )
            setLimitedViewHolder ( ( LimitedItemViewHolder ) holder, itemDAO );
        else
            setStandardViewHolder ( ( StandardItemViewHodler ) holder, itemDAO );
    }

    /**
     * Holders are recycled, so every view's visibility and text is set on each branch, so that no
     * state left from an earlier item shows through.
     */
    private void setStandardViewHolder ( final StandardItemViewHodler holder, final Equipamiento itemDAO ) {
        holder.item_tienda_normal_tv_titulo.setText ( itemDAO.getNombre () );

        if ( shopSection.subtitulo != null && !shopSection.subtitulo.equals ( "" ) )
        {
            holder.item_tienda_normal_tv_subtitulo.setText ( shopSection.subtitulo );
            holder.item_tienda_normal_tv_subtitulo.setVisibility ( View.VISIBLE );
        }
        else holder.item_tienda_normal_tv_subtitulo.setVisibility ( View.GONE );

        // INVISIBLE rather than GONE keeps the row layout stable when the item has no match count.
        // For partidos_valido 3 and contador 1 the labels read "x" plus the formatted 3, and the
        // "tienes" text with the formatted 1 in parentheses.
        if ( itemDAO.getPartidos_valido () == 0 ) {
            holder.item_tienda_normal_tv_usos.setVisibility ( View.INVISIBLE );
            holder.item_tienda_normal_tv_tienes.setVisibility ( View.INVISIBLE );
        } else {
            holder.item_tienda_normal_tv_usos.setVisibility ( View.VISIBLE );
            holder.item_tienda_normal_tv_tienes.setVisibility ( View.VISIBLE );
            holder.item_tienda_normal_tv_usos.setText ( String.format ( "x%s", Functions.formatearNumero ( itemDAO.getPartidos_valido () ) ) );
            holder.item_tienda_normal_tv_tienes.setText ( String.format ( "(%s %s)", Lang.get ( "comun", "tienes" ), Functions.formatearNumero ( itemDAO.getContador () ) ) );
        }

        ImageDownloader.getInstance ().setImageCache ( Config.cdn.getFullName ( itemDAO.getImagen () ), holder.item_tienda_normal_iv_imagen );

        // A team value of 0 hides the whole value block. Otherwise the block shows "+" with the
        // formatted value, coloured with the team's main colour.
        if ( itemDAO.getTeam_value () == 0 ) {
            holder.item_tienda_normal_ll_value.setVisibility ( View.GONE );
        } else {
            holder.item_tienda_normal_ll_value.setVisibility ( View.VISIBLE );
            holder.item_tienda_normal_tv_value.setText ( String.format ( "+%s", Functions.formatearNumero ( itemDAO.getTeam_value () ) ) );
            holder.item_tienda_normal_tv_value.setTextColor ( Functions.getColorPrincipalTeam () );
        }

        // A recycled holder may still be showing its description side, so it is flipped back
        // first, and then the image side is forced visible and the info side hidden.
        if ( holder.item_tienda_normal_ll_info.getVisibility () == View.VISIBLE )
            shopSection.flipViews ( holder.item_tienda_normal_ll_info, holder.item_tienda_normal_rl_imagen );

        holder.item_tienda_normal_rl_imagen.setVisibility ( View.VISIBLE );
        holder.item_tienda_normal_ll_info.setVisibility ( View.GONE );

        // Without a description the image is not clickable. With one, tapping either side calls
        // flipViews to swap between the image and the description.
        if ( TextUtils.isEmpty ( itemDAO.getDescripcion () ) ) {
            holder.item_tienda_normal_iv_info.setVisibility ( View.GONE );
            holder.item_tienda_normal_rl_imagen.setOnClickListener ( null );
        } else {
            holder.item_tienda_normal_tv_info.setText ( itemDAO.getDescripcion () );
            holder.item_tienda_normal_iv_info.setVisibility ( View.VISIBLE );
            holder.item_tienda_normal_rl_imagen.setOnClickListener ( view1 -> shopSection.flipViews ( holder.item_tienda_normal_rl_imagen, holder.item_tienda_normal_ll_info ) );

            holder.item_tienda_normal_ll_info.setOnClickListener ( view1 -> shopSection.flipViews ( holder.item_tienda_normal_ll_info, holder.item_tienda_normal_rl_imagen ) );
        }

        // On tab 2 the position string replaces whatever subtitle was set above, because this
        // block runs after the subtitulo check.
        if ( shopSection.actual == 2 ) {
            holder.item_tienda_normal_pos_color.setBackgroundColor ( Functions.getColorPosTienda ( itemDAO.getPosicion () ) );
            holder.item_tienda_normal_tv_subtitulo.setText ( Functions.getPosString ( itemDAO.getPosicion () ) );
            holder.item_tienda_normal_tv_subtitulo.setVisibility ( View.VISIBLE );
        }

        holder.item_tienda_normal_iv_new.setVisibility ( itemDAO.isNuevo () ? View.VISIBLE : View.GONE );

        // Locked items hide the price and show the level requirement: "$$$" in the localized text
        // is replaced by min_nivel, so min_nivel 12 puts "12" in its place.
        if ( itemDAO.isBloqueado () ) {
            holder.item_tienda_normal_iv_bloqueado.setVisibility ( View.VISIBLE );
            holder.item_tienda_normal_rl_coste.setVisibility ( View.GONE );
            holder.item_tienda_normal_tv_requiere.setVisibility ( View.VISIBLE );
            holder.item_tienda_normal_tv_requiere.setText ( Lang.get ( "comun", "bloqueado_nivel" ).replace ( "$$$", itemDAO.getMin_nivel () + "" ) );
        } else {
            holder.item_tienda_normal_iv_bloqueado.setVisibility ( View.GONE );
            holder.item_tienda_normal_rl_coste.setVisibility ( View.VISIBLE );
            holder.item_tienda_normal_tv_requiere.setVisibility ( View.GONE );

            // A cost of 0 shows the "gratis" text with no currency icon. Otherwise currency 1
            // shows the coins icon and currency 2 the cash icon, and any other currency value
            // leaves the icon as it was.
            if ( itemDAO.getCoste () == 0 ) {
                holder.item_tienda_normal_tv_coste.setText ( Lang.get ( "comun", "gratis" ) );
                holder.item_tienda_normal_iv_coste.setVisibility ( View.GONE );
            } else {
                holder.item_tienda_normal_iv_coste.setVisibility ( View.VISIBLE );
                holder.item_tienda_normal_tv_coste.setText ( Functions.formatearNumero ( itemDAO.getCoste () ) );

                if ( itemDAO.getCurrency () == 1 )
                    holder.item_tienda_normal_iv_coste.setImageResource ( R.drawable.icon_coins_s );
                else if ( itemDAO.getCurrency () == 2 )
                    holder.item_tienda_normal_iv_coste.setImageResource ( R.drawable.icon_cash_s );
            }
        }

        // This op overrides the price label with "comprar" and is applied after the price so it
        // wins.
        if ( itemDAO.getOp () != null && itemDAO.getOp ().equals ( "ir_a_comprar_camisetas" ) )
            holder.item_tienda_normal_tv_coste.setText ( Lang.get ( "comun", "comprar" ) );

        holder.item_tienda_normal_rl_coste.setOnTouchListener ( new DarkOnTouchListener () );
        // The checks run in this order: an owned item on tab 5 only equips, currency 0 navigates
        // by op, and then the user's funds are compared with the cost. The comparison is strictly
        // less-than, so equal funds pass. For currency 1, coste 500 and 300 escudos, the no-coins
        // error is shown; with 500 escudos the buy dialog opens.
        holder.item_tienda_normal_rl_coste.setOnClickListener ( view -> {
            if ( shopSection.actual == 5 && itemDAO.isOwned () ) {
                // Tapping the jersey that is already selected does nothing.
                if ( !itemDAO.isSelected () )
                    shopSection.suitUpJersey ( itemDAO.getId () );

                return;
            }

            if ( itemDAO.getCurrency () == 0 ) {
                if ( itemDAO.getOp ().equals ( "ir_a_comprar_camisetas" ) ) {
                    // The shop is closed before the app switches to the Locker fragment.
                    shopSection.close ();
                    shopSection.miInterfaz.cambiarDeFragment ( new Locker () );
                } else {
                    final CoinsCashShopFragment ruta = new CoinsCashShopFragment ();
                    Bundle params = new Bundle ();
                    // Only the op "ir_a_comprar_escudos" sets the flag to true. Every other op
                    // opens the same coins/cash fragment with false.
                    final boolean isEscudos = itemDAO.getOp ().equals ( "ir_a_comprar_escudos" );
                    params.putBoolean ( "isEscudos", isEscudos );
                    ruta.setArguments ( params );
                    shopSection.miInterfaz.cambiarDeFragment ( ruta );
                }
            } else if ( itemDAO.getCurrency () == 2 && Usuario.getInstance ().getPresupuesto () < itemDAO.getCoste () )
                ErrorHandler.loadErrorNoCash ( shopSection.miInterfaz );
            else if ( itemDAO.getCurrency () == 1 && Usuario.getInstance ().getEscudos () < itemDAO.getCoste () )
                ErrorHandler.loadErrorNoCoins ( shopSection.miInterfaz );
            else shopSection.showBuyItemDialog ( itemDAO );
        } );

        // Placed last so that on tab 5 an owned item's label ("equipada" or "equipar") overrides
        // the price, "gratis" or "comprar" set above, and its currency icon is hidden.
        if ( shopSection.actual == 5 && itemDAO.isOwned () ) {
            holder.item_tienda_normal_iv_coste.setVisibility ( View.GONE );
            final String textCoste = itemDAO.isSelected () ? Lang.get ( "comun", "equipada" ) : Lang.get ( "comun", "equipar" );
            holder.item_tienda_normal_tv_coste.setText ( textCoste );
        }
    }

    /**
     * Binds the limited layout. It differs from the standard one by always showing a position icon
     * and subtitle, by showing the price without a free case, by adding a stock or time label, and
     * by tagging that label with the item id for the countdown.
     */
    private void setLimitedViewHolder ( final LimitedItemViewHolder holder, final Equipamiento itemDAO ) {
        holder.item_tienda_limitado_tv_titulo.setText ( itemDAO.getNombre () );
        // The value and usage texts are set here and then set again by the visibility blocks
        // further down, which decide whether they show.
        holder.item_tienda_limitado_tv_value.setText ( String.format ( "+%s", Functions.formatearNumero ( itemDAO.getTeam_value () ) ) );
        holder.item_tienda_limitado_tv_value.setTextColor ( Functions.getColorPrincipalTeam () );
        holder.item_tienda_limitado_tv_usos.setText ( String.format ( "x%s", Functions.formatearNumero ( itemDAO.getPartidos_valido () ) ) );
        holder.item_tienda_limitado_tv_tienes.setText ( String.format ( "(%s %s)", Lang.get ( "comun", "tienes" ), Functions.formatearNumero ( itemDAO.getContador () ) ) );

        ImageDownloader.getInstance ().setImageCache ( Config.cdn.getFullName ( itemDAO.getImagen () ), holder.item_tienda_limitado_iv_imagen );


        // The icon depends on both the position code and whether it is a defensive position.
        holder.item_tienda_limitado_iv_posicion.setImageResource ( Functions.getIdImgPosTienda ( itemDAO.getPosicion (), itemDAO.isDefensivePosition () ) );
        holder.item_tienda_limitado_tv_subtitulo.setText ( Functions.getPosString ( itemDAO.getPosicion () ) );
        holder.item_tienda_limitado_tv_subtitulo.setVisibility ( View.VISIBLE );

        holder.item_tienda_limitado_iv_new.setVisibility ( itemDAO.isNuevo () ? View.VISIBLE : View.GONE );

        if ( itemDAO.isBloqueado () ) {
            holder.item_tienda_limitado_iv_bloqueado.setVisibility ( View.VISIBLE );
            holder.item_tienda_limitado_rl_coste.setVisibility ( View.GONE );
            holder.item_tienda_limitado_tv_requiere.setVisibility ( View.VISIBLE );
            holder.item_tienda_limitado_tv_requiere.setText ( Lang.get ( "comun", "bloqueado_nivel" ).replace ( "$$$", itemDAO.getMin_nivel () + "" ) );
        } else {
            holder.item_tienda_limitado_iv_bloqueado.setVisibility ( View.GONE );
            holder.item_tienda_limitado_rl_coste.setVisibility ( View.VISIBLE );
            holder.item_tienda_limitado_tv_requiere.setVisibility ( View.GONE );
            // There is no zero-cost case here, so a cost of 0 shows the formatted number, not the
            // "gratis" text.
            holder.item_tienda_limitado_tv_coste.setText ( Functions.formatearNumero ( itemDAO.getCoste () ) );

            if ( itemDAO.getCurrency () == 1 )
                holder.item_tienda_limitado_iv_coste.setImageResource ( R.drawable.icon_coins_s );
            else if ( itemDAO.getCurrency () == 2 )
                holder.item_tienda_limitado_iv_coste.setImageResource ( R.drawable.icon_cash_s );
        }

        if ( itemDAO.getPartidos_valido () == 0 ) {
            holder.item_tienda_limitado_tv_usos.setVisibility ( View.INVISIBLE );
            holder.item_tienda_limitado_tv_tienes.setVisibility ( View.INVISIBLE );
        } else {
            holder.item_tienda_limitado_tv_usos.setVisibility ( View.VISIBLE );
            holder.item_tienda_limitado_tv_tienes.setVisibility ( View.VISIBLE );
            holder.item_tienda_limitado_tv_usos.setText ( String.format ( "x%s", Functions.formatearNumero ( itemDAO.getPartidos_valido () ) ) );
            holder.item_tienda_limitado_tv_tienes.setText ( String.format ( "(%s %s)", Lang.get ( "comun", "tienes" ), Functions.formatearNumero ( itemDAO.getContador () ) ) );
        }

        if ( itemDAO.getTeam_value () == 0 ) {
            holder.item_tienda_limitado_ll_value.setVisibility ( View.GONE );
        } else {
            holder.item_tienda_limitado_ll_value.setVisibility ( View.VISIBLE );
            holder.item_tienda_limitado_tv_value.setText ( String.format ( "+%s", Functions.formatearNumero ( itemDAO.getTeam_value () ) ) );
            holder.item_tienda_limitado_tv_value.setTextColor ( Functions.getColorPrincipalTeam () );
        }

        // Same recycling reset as in the standard binding: return to the image side before the new
        // item's data is shown.
        if ( holder.item_tienda_limitado_ll_info.getVisibility () == View.VISIBLE ) {
            shopSection.flipViews ( holder.item_tienda_limitado_ll_info, holder.item_tienda_limitado_rl_imagen );
        }

        holder.item_tienda_limitado_rl_imagen.setVisibility ( View.VISIBLE );
        holder.item_tienda_limitado_ll_info.setVisibility ( View.GONE );


        if ( TextUtils.isEmpty ( itemDAO.getDescripcion () ) ) {
            holder.item_tienda_limitado_iv_info.setVisibility ( View.GONE );
            holder.item_tienda_limitado_rl_imagen.setOnClickListener ( null );
        } else {
            holder.item_tienda_limitado_tv_info.setText ( itemDAO.getDescripcion () );
            holder.item_tienda_limitado_iv_info.setVisibility ( View.VISIBLE );
            holder.item_tienda_limitado_rl_imagen.setOnClickListener ( view1 -> shopSection.flipViews ( holder.item_tienda_limitado_rl_imagen, holder.item_tienda_limitado_ll_info ) );
            holder.item_tienda_limitado_ll_info.setOnClickListener ( view1 -> shopSection.flipViews ( holder.item_tienda_limitado_ll_info, holder.item_tienda_limitado_rl_imagen ) );
        }

        if ( itemDAO.getOp () != null && itemDAO.getOp ().equals ( "ir_a_comprar_camisetas" ) )
            holder.item_tienda_limitado_tv_coste.setText ( Lang.get ( "comun", "comprar" ) );
        holder.item_tienda_limitado_rl_coste.setOnTouchListener ( new DarkOnTouchListener () );
        // Same purchase flow as the standard row, but without the tab-5 equip branch, so limited
        // items always go to navigation, the funds errors or the buy dialog.
        holder.item_tienda_limitado_rl_coste.setOnClickListener ( v -> {
            if ( itemDAO.getCurrency () == 0 ) {
                if ( itemDAO.getOp ().equals ( "ir_a_comprar_camisetas" ) ) {
                    shopSection.close ();
                    shopSection.miInterfaz.cambiarDeFragment ( new Locker () );
                } else {
                    final CoinsCashShopFragment ruta = new CoinsCashShopFragment ();
                    Bundle params = new Bundle ();
                    final boolean isEscudos = itemDAO.getOp ().equals ( "ir_a_comprar_escudos" );
                    params.putBoolean ( "isEscudos", isEscudos );
                    ruta.setArguments ( params );
                    shopSection.miInterfaz.cambiarDeFragment ( ruta );
                }
            } else if ( itemDAO.getCurrency () == 2 && Usuario.getInstance ().getPresupuesto () < itemDAO.getCoste () )
                ErrorHandler.loadErrorNoCash ( shopSection.miInterfaz );
            else if ( itemDAO.getCurrency () == 1 && Usuario.getInstance ().getEscudos () < itemDAO.getCoste () )
                ErrorHandler.loadErrorNoCoins ( shopSection.miInterfaz );
            else shopSection.showBuyItemDialog ( itemDAO );
        } );


        // With stock left, the label shows the "unidades_2" text and the count, grouped by the
        // default locale (1500 shows as "1,500" in an English locale). Otherwise it shows
        // fecha_limited formatted by getFormattedTextFromSecs.
        if ( itemDAO.getStock () > 0 )
            holder.item_tienda_limitado_tv_tiempo.setText ( String.format ( Locale.getDefault (), "%s: %,d", Lang.get ( "comun", "unidades_2" ), itemDAO.getStock () ) );
        else
            holder.item_tienda_limitado_tv_tiempo.setText ( Functions.getFormattedTextFromSecs ( itemDAO.getFecha_limited () ) );

        // updateContadoresUI reads this tag back to find which item a visible row belongs to.
        holder.item_tienda_limitado_tv_tiempo.setTag ( itemDAO.getId () );
    }

    @Override
    public int getItemCount () { return list.size (); }

    @Override
    public int getItemViewType ( int position ) {
        final Equipamiento equipamientoDAO = list.get ( position );

        return equipamientoDAO.isLimitado () ? LIMITED_ITEM : STANDARD_ITEM;
    }

    /**
     * Every position reports the same id, 0.
     */
    @Override
    public long getItemId ( int position ) { return 0; }

    /**
     * Rebuilds the displayed list from listaCompleta. A null or empty full list returns early and
     * leaves the previous contents in place.
     */
    public void add () {
        if ( shopSection.listaCompleta == null || shopSection.listaCompleta.size () == 0 )
            return;

        clear ();

        for ( Equipamiento row : shopSection.listaCompleta ) {
            // Filtering applies only on tab 2 and only to items with a nonzero position, so
            // position-0 items are always kept.
            if ( shopSection.actual == 2 && row.getPosicion () != 0 ) {
                // Positioned items are only shown when the filter for their position is enabled
                final boolean shown = ( shopSection.filterState[0] && row.getPosicion () == 1 )
                        || ( shopSection.filterState[1] && row.getPosicion () == 2 )
                        || ( shopSection.filterState[2] && row.getPosicion () == 3 )
                        || ( shopSection.filterState[3] && row.getPosicion () == 7 )
                        || ( shopSection.filterState[4] && row.getPosicion () == 4 )
                        || ( shopSection.filterState[5] && row.getPosicion () == 5 )
                        || ( shopSection.filterState[6] && row.getPosicion () == 6 )
                        || ( shopSection.filterState[7] && row.getPosicion () == 8 );

                if ( !shown )
                    continue;
            }

            list.add ( row );
        }
    }

    /**
     * Synchronized on the adapter, as is updateContadoresUI, so a tick and a repaint never
     * interleave. It walks listaCompleta, not the filtered list, so hidden items also count down.
     */
    synchronized boolean decrementarContadores ( final Runnable refreshAll ) {
        if ( shopSection.listaCompleta == null )
            return false;

        for ( final Equipamiento equipamiento : shopSection.listaCompleta )
            if ( equipamiento.getFecha_limited () > 0 ) {
                // Decrements each positive counter by one per call; items already at 0 stay there.
                equipamiento.setFecha_limited ( equipamiento.getFecha_limited () - 1 );

                // The first item to reach exactly 0 triggers refreshAll and ends the call, so
                // items after it skip this tick. With counters 1 and 5, the first becomes 0 and
                // refreshAll runs, while the second stays at 5 until the next call.
                if ( equipamiento.getFecha_limited () == 0 ) {
                    refreshAll.run ();
                    return true;
                }
            }

        return false;
    }

    /**
     * Repaints only rows that currently exist as children of the RecyclerView. A null view, for
     * example after the screen is torn down, is ignored.
     */
    synchronized void updateContadoresUI ( @Nullable final RecyclerView rvShop ) {
        if ( rvShop == null )
            return;

        for ( int i = 0; i < rvShop.getChildCount (); i += 1 ) {
            // Only the limited layout has this id, so standard rows return null and are skipped.
            final TextView TVTiempo = rvShop.getChildAt ( i ).findViewById ( R.id.item_tienda_limitado_tv_tiempo );

            if ( TVTiempo != null )
                try {
                    // A missing or non-numeric tag throws and is swallowed by the catch, skipping
                    // that row. The lookup searches the displayed list, so rows whose item is no
                    // longer listed are also skipped.
                    final Equipamiento equipamientoDAO = getEquipamientoFromId ( Integer.parseInt ( TVTiempo.getTag ().toString () ) );

                    // The text is replaced with the remaining time whenever fecha_limited is
                    // positive, including rows first bound with a stock line.
                    if ( equipamientoDAO != null && equipamientoDAO.getFecha_limited () > 0 )
                        TVTiempo.post ( () -> {
                            try {
                                TVTiempo.setText ( Functions.getFormattedTextFromSecs ( equipamientoDAO.getFecha_limited () ) );
                            } catch ( Exception ignore ) { }
                        } );
                } catch ( Exception ignore ) { }
        }
    }

    /**
     * Linear search of the displayed list that returns the first item with a matching id, or null
     * when none matches.
     */
    private Equipamiento getEquipamientoFromId ( final int id ) {
        int pos = 0;
        boolean founded = false;

        while ( !founded && pos < list.size () ) {
            if ( list.get ( pos ).getId () == id )
                founded = true;
            else pos += 1;
        }

        return founded ? list.get ( pos ) : null;
    }

    /**
     * Caches the standard layout's child views once per inflated row so binding does not repeat
     * findViewById. The cost area uses the id item_tienda_rl_coste, which the limited layout also
     * uses.
     */
    private class StandardItemViewHodler extends RecyclerView.ViewHolder {
        TextView item_tienda_normal_tv_tienes, item_tienda_normal_tv_usos, item_tienda_normal_tv_info;
        LinearLayout item_tienda_normal_ll_info, item_tienda_normal_ll_value;
        RelativeLayout item_tienda_normal_rl_imagen;
        View item_tienda_normal_rl_coste, item_tienda_normal_pos_color;
        ImageView item_tienda_normal_iv_info, item_tienda_normal_iv_new, item_tienda_normal_iv_bloqueado, item_tienda_normal_iv_imagen, item_tienda_normal_iv_coste;
        TextView item_tienda_normal_tv_value, item_tienda_normal_tv_requiere, item_tienda_normal_tv_subtitulo, item_tienda_normal_tv_titulo, item_tienda_normal_tv_coste;

        StandardItemViewHodler ( View view ) {
            super ( view );
            item_tienda_normal_tv_titulo = ( TextView ) view.findViewById ( R.id.item_tienda_normal_tv_titulo );
            item_tienda_normal_tv_subtitulo = ( TextView ) view.findViewById ( R.id.item_tienda_normal_tv_subtitulo );
            item_tienda_normal_iv_imagen = ( ImageView ) view.findViewById ( R.id.item_tienda_normal_iv_imagen );
            item_tienda_normal_pos_color = view.findViewById ( R.id.item_tienda_normal_pos_color );
            item_tienda_normal_iv_new = ( ImageView ) view.findViewById ( R.id.item_tienda_normal_iv_new );
            item_tienda_normal_iv_info = ( ImageView ) view.findViewById ( R.id.item_tienda_normal_iv_info );
            item_tienda_normal_ll_value = ( LinearLayout ) view.findViewById ( R.id.item_tienda_normal_ll_value );
            item_tienda_normal_tv_value = ( TextView ) view.findViewById ( R.id.item_tienda_normal_tv_value );
            item_tienda_normal_iv_bloqueado = ( ImageView ) view.findViewById ( R.id.item_tienda_normal_iv_bloqueado );
            item_tienda_normal_ll_info = ( LinearLayout ) view.findViewById ( R.id.item_tienda_normal_ll_info );
            item_tienda_normal_tv_info = ( TextView ) view.findViewById ( R.id.item_tienda_normal_tv_info );
            item_tienda_normal_tv_usos = ( TextView ) view.findViewById ( R.id.item_tienda_normal_tv_usos );
            item_tienda_normal_tv_tienes = ( TextView ) view.findViewById ( R.id.item_tienda_normal_tv_tienes );
            item_tienda_normal_rl_coste = view.findViewById ( R.id.item_tienda_rl_coste );
            item_tienda_normal_tv_coste = ( TextView ) view.findViewById ( R.id.item_tienda_normal_tv_coste );
            item_tienda_normal_iv_coste = ( ImageView ) view.findViewById ( R.id.item_tienda_normal_iv_coste );
            item_tienda_normal_tv_requiere = ( TextView ) view.findViewById ( R.id.item_tienda_normal_tv_requiere );
            item_tienda_normal_rl_imagen = ( RelativeLayout ) view.findViewById ( R.id.item_tienda_normal_rl_imagen );
        }
    }

    /**
     * Caches the limited layout's child views, including the time label that the countdown finds
     * by id and tag.
     */
    private class LimitedItemViewHolder extends RecyclerView.ViewHolder {
        TextView item_tienda_limitado_tv_tienes, item_tienda_limitado_tv_usos, item_tienda_limitado_tv_info, item_tienda_limitado_tv_tiempo;
        LinearLayout item_tienda_limitado_ll_info, item_tienda_limitado_ll_value;
        RelativeLayout item_tienda_limitado_rl_imagen, item_tienda_limitado_rl_coste;
        ImageView item_tienda_limitado_iv_info, item_tienda_limitado_iv_new, item_tienda_limitado_iv_bloqueado, item_tienda_limitado_iv_imagen, item_tienda_limitado_iv_coste, item_tienda_limitado_iv_posicion;
        TextView item_tienda_limitado_tv_value, item_tienda_limitado_tv_requiere, item_tienda_limitado_tv_subtitulo, item_tienda_limitado_tv_titulo, item_tienda_limitado_tv_coste;

        LimitedItemViewHolder ( @NonNull View itemView ) {
            super ( itemView );
            item_tienda_limitado_tv_tiempo = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_tiempo );
            item_tienda_limitado_tv_titulo = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_titulo );
            item_tienda_limitado_tv_subtitulo = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_subtitulo );
            item_tienda_limitado_iv_imagen = ( ImageView ) itemView.findViewById ( R.id.item_tienda_limitado_iv_imagen );
            item_tienda_limitado_iv_new = ( ImageView ) itemView.findViewById ( R.id.item_tienda_limitado_iv_new );
            item_tienda_limitado_iv_info = ( ImageView ) itemView.findViewById ( R.id.item_tienda_limitado_iv_info );
            item_tienda_limitado_ll_value = ( LinearLayout ) itemView.findViewById ( R.id.item_tienda_limitado_ll_value );
            item_tienda_limitado_tv_value = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_value );
            item_tienda_limitado_iv_posicion = ( ImageView ) itemView.findViewById ( R.id.item_tienda_limitado_iv_posicion );
            item_tienda_limitado_iv_bloqueado = ( ImageView ) itemView.findViewById ( R.id.item_tienda_limitado_iv_bloqueado );
            item_tienda_limitado_ll_info = ( LinearLayout ) itemView.findViewById ( R.id.item_tienda_limitado_ll_info );
            item_tienda_limitado_tv_info = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_info );
            item_tienda_limitado_tv_usos = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_usos );
            item_tienda_limitado_tv_tienes = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_tienes );
            item_tienda_limitado_rl_coste = ( RelativeLayout ) itemView.findViewById ( R.id.item_tienda_rl_coste );
            item_tienda_limitado_tv_coste = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_coste );
            item_tienda_limitado_iv_coste = ( ImageView ) itemView.findViewById ( R.id.item_tienda_limitado_iv_coste );
            item_tienda_limitado_tv_requiere = ( TextView ) itemView.findViewById ( R.id.item_tienda_limitado_tv_requiere );
            item_tienda_limitado_rl_imagen = ( RelativeLayout ) itemView.findViewById ( R.id.item_tienda_limitado_rl_imagen );
        }
    }
}
