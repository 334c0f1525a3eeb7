/*
 * Renders the coin and cash shop list held by the owning fragment's completeList in a
 * RecyclerView, with two row layouts chosen by each entry's megapremio flag. getItemViewType and
 * onCreateViewHolder pick the layout, and onBindViewHolder casts the holder to match before
 * filling it. Standard rows show an amount, a store price from the billing manager and start a
 * payment on tap, while limited rows show the promo bundle name and a countdown and open a
 * starter-pack screen on tap. decreaseCounters lowers the remaining counts in the shared list, and
 * updateCountersUI copies them into the visible countdown views by matching each view's tag to a
 * product id.
 */
package com.fennenex.core.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.starterpack.StarterPackFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.promotions.Promo;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Objects;

/**
 * Holds no list of its own: every read and write goes to the fragment's completeList, so changes
 * made there by the fragment show up here and the reverse.
 */
class CoinsCashShopFragmentAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder checks only LIMITED_ITEM, so
     * any other value gets the standard layout.
     */
    private static final int LIMITED_ITEM = 2;
    private static final int STANDARD_ITEM = 1;

    /**
     * Owner of the shared list, the interface used for billing and navigation, flipViews and
     * startPayment.
     */
    private CoinsCashShopFragment coinsCashShopFragment;

    CoinsCashShopFragmentAdapter(CoinsCashShopFragment coinsCashShopFragment) {
        this.coinsCashShopFragment = coinsCashShopFragment;
    }

    /**
     * Empties the fragment's list directly; this method does not notify the RecyclerView of the
     * change.
     */
    public void clear() {
        coinsCashShopFragment.completeList.clear();
    }

    //realiza funcion de getView
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because the RecyclerView attaches each row view itself.
        RecyclerView.ViewHolder holder;
        View v;

        if (viewType == LIMITED_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tienda_limitado, parent, false);
            holder = new LimitedItemViewHodler(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tienda_normal, parent, false);
            holder = new StandardItemViewHodler(v);
        }

        return holder;
    }


    /**
     * The casts below rely on getItemViewType reading the same megapremio flag for this position,
     * so a limited entry always arrives with a LimitedItemViewHodler.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoinsCashShopFragment.CoinsCashShopHolder h = coinsCashShopFragment.completeList.get(position);

        if (h.megapremio) {
            setLimitedViewHolder((LimitedItemViewHodler) holder, h);
        } else {
            setStandardViewHolder((StandardItemViewHodler) holder, h);
        }
    }

    private void setStandardViewHolder(StandardItemViewHodler vh, CoinsCashShopFragment.CoinsCashShopHolder h) {
        // Shows cash when it is positive, otherwise coins; for example, cash 0 and coins 500 shows
        // the formatted 500.
        vh.item_tienda_normal_tv_titulo.setText(Functions.formatearNumero(h.cash > 0 ? h.cash : h.coins));
        vh.item_tienda_normal_tv_subtitulo.setText(h.nombre);
        vh.item_tienda_normal_tv_foot.setVisibility(View.VISIBLE);
        // Reset to empty so a recycled row does not keep the previous entry's footer; it is only
        // filled below when a free bonus exists.
        vh.item_tienda_normal_tv_foot.setText("");

        //datos de info (ocultamos para COINSCASH)
        vh.item_tienda_normal_ll_usos.setVisibility(View.GONE);
        vh.item_tienda_normal_ll_value.setVisibility(View.GONE);
        vh.item_tienda_normal_iv_info.setVisibility(View.GONE);
        // Clears any click listener a recycled row may still carry on the image area.
        vh.item_tienda_normal_rl_imagen.setOnClickListener(null);

        vh.item_tienda_normal_iv_bloqueado.setVisibility(View.GONE);

        //boton COSTE (PRECIO)
        vh.item_tienda_normal_tv_coste.setText(Lang.get(R.string.common_btnBuy));
        vh.item_tienda_normal_iv_coste.setVisibility(View.GONE);

        //boton requiere
        vh.item_tienda_normal_tv_requiere.setVisibility(View.GONE);
        vh.item_tienda_normal_iv_new.setVisibility(View.GONE);

        //popular
        vh.item_tienda_normal_iv_popular.setVisibility((h.popular) ? View.VISIBLE : View.GONE);

        // Precio REAL
        vh.item_tienda_normal_rl_ribbon.setVisibility(View.VISIBLE);
        // The price text is set only when the billing manager has details for this product;
        // otherwise tv_price keeps its current text. requireNonNull throws if the details have no
        // one-time offer.
        if (coinsCashShopFragment.miInterfaz.getBillingManager().getPurchaseDetails(h.product) != null) {
            vh.item_tienda_normal_tv_price.setText(Objects.requireNonNull(coinsCashShopFragment.miInterfaz.getBillingManager().getPurchaseDetails(h.product).getOneTimePurchaseOfferDetails()).getFormattedPrice());
        }

        //DATOS COINSCASH
        if (h.cash > 0 && h.freeCash > 0) {
            String foot = String.format("%s + %s %s",
                    Functions.formatearNumero(h.cash - h.freeCash),
                    Functions.formatearNumero(h.freeCash),
                    Lang.get("comun", "gratis"));
            vh.item_tienda_normal_tv_foot.setText(foot);
        }
        //DATOS COINS
        if (h.coins > 0 && h.freeCoins > 0) {
            String foot = String.format("%s + %s %s",
                    Functions.formatearNumero(h.coins - h.freeCoins),
                    Functions.formatearNumero(h.freeCoins),
                    Lang.get("comun", "gratis"));
            vh.item_tienda_normal_tv_foot.setText(foot);
        }

        //IMAGEN
        ImageDownloader.getInstance().setImageCache(h.image, vh.item_tienda_normal_iv_imagen);

        //vuelta si estaba visible
        if (vh.item_tienda_normal_ll_info.getVisibility() == View.VISIBLE)
            coinsCashShopFragment.flipViews(vh.item_tienda_normal_ll_info, vh.item_tienda_normal_rl_imagen);
        // Whether or not it was flipped back, the row is forced to show the image side with the
        // info panel hidden.
        vh.item_tienda_normal_rl_imagen.setVisibility(View.VISIBLE);
        vh.item_tienda_normal_ll_info.setVisibility(View.GONE);

        //onclick
        vh.item_tienda_normal_rl_coste.setOnTouchListener(new DarkOnTouchListener());
        // The lambda captures this entry, so the payment started is always for the row's bound
        // product.
        vh.item_tienda_normal_rl_coste.setOnClickListener(view -> coinsCashShopFragment.startPayment(h));
    }

    private void setLimitedViewHolder(LimitedItemViewHodler vh, CoinsCashShopFragment.CoinsCashShopHolder h) {
        // The title comes from the Promo singleton's bundle rather than from the entry, so all
        // limited rows show the same name.
        vh.item_tienda_limitado_tv_titulo.setText(Promo.getInstance().getBundle().getName());
        vh.item_tienda_limitado_tv_subtitulo.setText("");
        vh.item_tienda_limitado_tv_foot.setVisibility(View.VISIBLE);
        // Cleared for the same recycling reason as in the standard rows; the free-bonus blocks
        // below may refill it.
        vh.item_tienda_limitado_tv_foot.setText("");

        //datos de info (ocultamos para COINSCASH)
        vh.item_tienda_limitado_ll_usos.setVisibility(View.GONE);
        vh.item_tienda_limitado_ll_value.setVisibility(View.GONE);

        vh.item_tienda_limitado_iv_bloqueado.setVisibility(View.GONE);

        vh.item_tienda_limitado_rl_coste.setVisibility(View.VISIBLE);

        //boton requiere
        vh.item_tienda_limitado_tv_requiere.setVisibility(View.GONE);
        vh.item_tienda_limitado_iv_posicion.setVisibility(View.GONE);
        vh.item_tienda_limitado_iv_new.setVisibility(View.GONE);

        //popular
        vh.item_tienda_limitado_iv_popular.setVisibility((h.popular) ? View.VISIBLE : View.GONE);

        //boton COSTE (mas info)
        vh.item_tienda_limitado_tv_coste.setText(h.megapremio ? Lang.get("shieldcash", "mas_info") : Lang.get(R.string.common_btnBuy));
        vh.item_tienda_limitado_iv_coste.setVisibility(View.GONE);

        vh.item_tienda_limitado_iv_info.setVisibility(View.GONE);
        // Removes any image click listener left on a recycled row.
        vh.item_tienda_limitado_rl_imagen.setOnClickListener(null);

        //IMAGEN
        ImageDownloader.getInstance().setImageCache(h.image, vh.item_tienda_limitado_iv_imagen);

        //DATOS COINSCASH
        if (h.cash > 0 && h.freeCash > 0) {
            String foot = String.format("%s + %s %s",
                    Functions.formatearNumero(h.cash - h.freeCash),
                    Functions.formatearNumero(h.freeCash),
                    Lang.get("comun", "gratis"));
            // Same paid-plus-free footer as in standard rows; the coins text wins when both bonus
            // kinds are present.
            vh.item_tienda_limitado_tv_foot.setText(foot);
        }
        //DATOS COINS
        if (h.coins > 0 && h.freeCoins > 0) {
            String foot = String.format("%s + %s %s",
                    Functions.formatearNumero(h.coins - h.freeCoins),
                    Functions.formatearNumero(h.freeCoins),
                    Lang.get("comun", "gratis"));
            vh.item_tienda_limitado_tv_foot.setText(foot);
        }

        //vuelta si estaba visible
        if (vh.item_tienda_limitado_ll_info.getVisibility() == View.VISIBLE)
            coinsCashShopFragment.flipViews(vh.item_tienda_limitado_ll_info, vh.item_tienda_limitado_rl_imagen);
        // Leaves the row on its image side with the info panel hidden, as in standard rows.
        vh.item_tienda_limitado_rl_imagen.setVisibility(View.VISIBLE);
        vh.item_tienda_limitado_ll_info.setVisibility(View.GONE);

        //onclick
        vh.item_tienda_limitado_rl_coste.setOnTouchListener(new DarkOnTouchListener());
        // Closes the current fragment first and then asks the interface to switch to a new
        // StarterPackFragment.
        vh.item_tienda_limitado_rl_coste.setOnClickListener(view -> {
            coinsCashShopFragment.miInterfaz.finishFragment();
            coinsCashShopFragment.miInterfaz.cambiarDeFragment(new StarterPackFragment());
        });

        //tiempo
        if (h.remaining > 0) {
            //ponemos el tag para identificar el objeto en el update
            vh.item_tienda_limitado_tv_tiempo.setVisibility(View.VISIBLE);
            // Text is built from the remaining seconds at bind time; later changes are written by
            // updateCountersUI.
            vh.item_tienda_limitado_tv_tiempo.setText(Functions.getFormattedTextFromSecs(h.remaining));
            // The product id stored as the tag is what updateCountersUI uses to find this view's
            // entry again.
            vh.item_tienda_limitado_tv_tiempo.setTag(h.product);
        } else {
            // With no time left the countdown is hidden; the tag is left as it was.
            vh.item_tienda_limitado_tv_tiempo.setVisibility(View.GONE);
        }
    }


    public int getItemCount() {
        // Size of the fragment's list, so the count changes as soon as that list is cleared or
        // refilled.
        return coinsCashShopFragment.completeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CoinsCashShopFragment.CoinsCashShopHolder h = coinsCashShopFragment.completeList.get(position);
        // megapremio entries always get the limited layout, all others the standard one.
        if (h.megapremio) return LIMITED_ITEM;

        return STANDARD_ITEM;
    }

    public void add() {
        // Returns at once for a null or empty list; for any other list the only effect is to empty
        // it through clear.
        if (coinsCashShopFragment.completeList == null || coinsCashShopFragment.completeList.size() == 0) return;
        clear();
    }

    /**
     * For each entry with time left, lowers remaining by one. The first entry to reach zero runs
     * onProductExpired and ends the loop, so entries after it are not lowered in this call.
     * Example: remaining 3, 1, 5 becomes 2, 0, 5, the callback runs once and true is returned.
     */
    synchronized boolean decreaseCounters(Runnable onProductExpired) {
        boolean update = false;

        // Returns false for a null list; with no entry reaching zero the result is also false and
        // the callback is not run.
        if (coinsCashShopFragment.completeList == null) return false;

        for (CoinsCashShopFragment.CoinsCashShopHolder h : coinsCashShopFragment.completeList) {
            if (h.remaining <= 0) continue;

            //actualizamos
            h.remaining--;

            //si ha llegado a 0...
            if (h.remaining == 0) {

                //avisamos de la caducidad
                onProductExpired.run();

                update = true;

                //salimos para que en la próxima iteracion vuelva a comprobar
                break;
            }
        }

        return update;
    }

    /**
     * Synchronized on the adapter like decreaseCounters, so a repaint pass and a decrement pass
     * never overlap. Only views currently attached to lv are visited, so off-screen entries are
     * repainted when next bound.
     */
    synchronized void updateCountersUI(RecyclerView lv) {
        if (lv == null) return;

        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i);

            //obtenemos el textview de los items de limitado
            TextView tv = v.findViewById(R.id.item_tienda_limitado_tv_tiempo);
            if (tv != null) {
                // Any failure here, such as a view with no tag, is swallowed so that one bad row
                // does not stop the pass over the others.
                try {
                    //obtenemos el objeto por su id de producto
                    CoinsCashShopFragment.CoinsCashShopHolder h = getProductById(tv.getTag().toString());
                    // Skips rows whose product is no longer in the list or whose time has run out,
                    // leaving their last text.
                    if (h == null || h.remaining <= 0) continue;

                    //actualizamos la ui
                    tv.post(() -> {
                        try {
                            tv.setText(Functions.getFormattedTextFromSecs(h.remaining));
                        } catch (Exception e) {
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Linear search returning the first entry whose product equals id, or null when none matches.
     */
    private CoinsCashShopFragment.CoinsCashShopHolder getProductById(String id) {
        for (CoinsCashShopFragment.CoinsCashShopHolder h : coinsCashShopFragment.completeList) {
            if (h.product.equals(id)) return h;
        }

        return null;
    }

    /**
     * Every position reports the same id, 0.
     */
    public long getItemId(int i) {

        return 0;
    }

    /**
     * Looks up every child view once at creation, so binding only sets values on the cached
     * references.
     */
    private class LimitedItemViewHodler extends RecyclerView.ViewHolder {
        TextView item_tienda_limitado_tv_tiempo;
        TextView item_tienda_limitado_tv_titulo;
        TextView item_tienda_limitado_tv_subtitulo;
        ImageView item_tienda_limitado_iv_imagen;
        ImageView item_tienda_limitado_iv_new;
        ImageView item_tienda_limitado_iv_popular;
        ImageView item_tienda_limitado_iv_info;
        LinearLayout item_tienda_limitado_ll_value;
        TextView item_tienda_limitado_tv_value;
        ImageView item_tienda_limitado_iv_posicion;
        ImageView item_tienda_limitado_iv_bloqueado;
        LinearLayout item_tienda_limitado_ll_info;
        TextView item_tienda_limitado_tv_info;
        TextView item_tienda_limitado_tv_usos;
        TextView item_tienda_limitado_tv_tienes;
        View item_tienda_limitado_ll_usos;
        TextView item_tienda_limitado_tv_foot;
        RelativeLayout item_tienda_limitado_rl_coste;
        TextView item_tienda_limitado_tv_coste;
        ImageView item_tienda_limitado_iv_coste;
        RelativeLayout item_tienda_limitado_rl_ribbon;
        TextView item_tienda_limitado_tv_price;
        TextView item_tienda_limitado_tv_requiere;
        RelativeLayout item_tienda_limitado_rl_imagen;

        LimitedItemViewHodler(View v) {
            super(v);

            item_tienda_limitado_tv_tiempo = v.findViewById(R.id.item_tienda_limitado_tv_tiempo);
            item_tienda_limitado_tv_titulo = v.findViewById(R.id.item_tienda_limitado_tv_titulo);
            item_tienda_limitado_tv_subtitulo = v.findViewById(R.id.item_tienda_limitado_tv_subtitulo);
            item_tienda_limitado_iv_imagen = v.findViewById(R.id.item_tienda_limitado_iv_imagen);
            item_tienda_limitado_iv_new = v.findViewById(R.id.item_tienda_limitado_iv_new);
            item_tienda_limitado_iv_popular = v.findViewById(R.id.item_tienda_limitado_iv_popular);
            item_tienda_limitado_iv_info = v.findViewById(R.id.item_tienda_limitado_iv_info);
            item_tienda_limitado_ll_value = v.findViewById(R.id.item_tienda_limitado_ll_value);
            item_tienda_limitado_tv_value = v.findViewById(R.id.item_tienda_limitado_tv_value);
            item_tienda_limitado_iv_posicion = v.findViewById(R.id.item_tienda_limitado_iv_posicion);
            item_tienda_limitado_iv_bloqueado = v.findViewById(R.id.item_tienda_limitado_iv_bloqueado);
            item_tienda_limitado_ll_info = v.findViewById(R.id.item_tienda_limitado_ll_info);
            item_tienda_limitado_tv_info = v.findViewById(R.id.item_tienda_limitado_tv_info);
            item_tienda_limitado_tv_usos = v.findViewById(R.id.item_tienda_limitado_tv_usos);
            item_tienda_limitado_tv_tienes = v.findViewById(R.id.item_tienda_limitado_tv_tienes);
            item_tienda_limitado_ll_usos = v.findViewById(R.id.item_tienda_limitado_ll_usos);
            item_tienda_limitado_tv_foot = v.findViewById(R.id.item_tienda_limitado_tv_foot);
            // Uses the id shared by both layouts rather than a limited-specific one.
            item_tienda_limitado_rl_coste = v.findViewById(R.id.item_tienda_rl_coste);
            item_tienda_limitado_tv_coste = v.findViewById(R.id.item_tienda_limitado_tv_coste);
            item_tienda_limitado_iv_coste = v.findViewById(R.id.item_tienda_limitado_iv_coste);
            item_tienda_limitado_rl_ribbon = v.findViewById(R.id.item_tienda_limitado_rl_ribbon);
            item_tienda_limitado_tv_price = v.findViewById(R.id.item_tienda_limitado_tv_price);
            item_tienda_limitado_tv_requiere = v.findViewById(R.id.item_tienda_limitado_tv_requiere);
            item_tienda_limitado_rl_imagen = v.findViewById(R.id.item_tienda_limitado_rl_imagen);
        }
    }

    /**
     * Standard-row counterpart of the limited holder, with no countdown or position view.
     */
    private class StandardItemViewHodler extends RecyclerView.ViewHolder {
        TextView item_tienda_normal_tv_titulo;
        TextView item_tienda_normal_tv_subtitulo;
        ImageView item_tienda_normal_iv_imagen;
        ImageView item_tienda_normal_iv_new;
        ImageView item_tienda_normal_iv_popular;
        ImageView item_tienda_normal_iv_info;
        LinearLayout item_tienda_normal_ll_value;
        TextView item_tienda_normal_tv_value;
        ImageView item_tienda_normal_iv_bloqueado;
        LinearLayout item_tienda_normal_ll_info;
        TextView item_tienda_normal_tv_info;
        TextView item_tienda_normal_tv_usos;
        TextView item_tienda_normal_tv_tienes;
        View item_tienda_normal_ll_usos;
        TextView item_tienda_normal_tv_foot;
        View item_tienda_normal_rl_coste;
        TextView item_tienda_normal_tv_coste;
        ImageView item_tienda_normal_iv_coste;
        TextView item_tienda_normal_tv_requiere;
        RelativeLayout item_tienda_normal_rl_ribbon;
        TextView item_tienda_normal_tv_price;
        RelativeLayout item_tienda_normal_rl_imagen;

        StandardItemViewHodler(View v) {
            super(v);

            item_tienda_normal_tv_titulo = v.findViewById(R.id.item_tienda_normal_tv_titulo);
            item_tienda_normal_tv_subtitulo = v.findViewById(R.id.item_tienda_normal_tv_subtitulo);
            item_tienda_normal_iv_imagen = v.findViewById(R.id.item_tienda_normal_iv_imagen);
            item_tienda_normal_iv_new = v.findViewById(R.id.item_tienda_normal_iv_new);
            item_tienda_normal_iv_popular = v.findViewById(R.id.item_tienda_normal_iv_popular);
            item_tienda_normal_iv_info = v.findViewById(R.id.item_tienda_normal_iv_info);
            item_tienda_normal_ll_value = v.findViewById(R.id.item_tienda_normal_ll_value);
            item_tienda_normal_tv_value = v.findViewById(R.id.item_tienda_normal_tv_value);
            item_tienda_normal_iv_bloqueado = v.findViewById(R.id.item_tienda_normal_iv_bloqueado);
            item_tienda_normal_ll_info = v.findViewById(R.id.item_tienda_normal_ll_info);
            item_tienda_normal_tv_info = v.findViewById(R.id.item_tienda_normal_tv_info);
            item_tienda_normal_tv_usos = v.findViewById(R.id.item_tienda_normal_tv_usos);
            item_tienda_normal_tv_tienes = v.findViewById(R.id.item_tienda_normal_tv_tienes);
            item_tienda_normal_ll_usos = v.findViewById(R.id.item_tienda_normal_ll_usos);
            item_tienda_normal_tv_foot = v.findViewById(R.id.item_tienda_normal_tv_foot);
            // The cost area is found by the same shared id as in the limited holder, so the click
            // handling works for both layouts.
            item_tienda_normal_rl_coste = v.findViewById(R.id.item_tienda_rl_coste);
            item_tienda_normal_tv_coste = v.findViewById(R.id.item_tienda_normal_tv_coste);
            item_tienda_normal_iv_coste = v.findViewById(R.id.item_tienda_normal_iv_coste);
            item_tienda_normal_tv_requiere = v.findViewById(R.id.item_tienda_normal_tv_requiere);
            // itemView is the view passed to super, so these lookups search the same row as the
            // others.
            item_tienda_normal_rl_ribbon = itemView.findViewById(R.id.item_tienda_normal_rl_ribbon);
            item_tienda_normal_tv_price = itemView.findViewById(R.id.item_tienda_normal_tv_price);
            item_tienda_normal_rl_imagen = v.findViewById(R.id.item_tienda_normal_rl_imagen);
        }
    }
}
