/*
 * Binds one Equipamiento to a shop item row and animates the row between its image face and its
 * description face. fillDataInViews sets every varying view on each bind, because rows are
 * recycled and would otherwise keep the previous item's state. That covers uses and owned count,
 * image, team value, new and locked markers, cost and currency icon, and the buy click that hands
 * the item to SlotsAdapter.Callback. flipViews runs a two-stage 3D flip: the visible face turns
 * edge-on, is swapped for the hidden one, and that face turns back to flat.
 */
package com.fennenex.core.shop.slotssection.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.Flip3dAnimation;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class SlotsAdapterViewHolder extends RecyclerView.ViewHolder {

    private TextView item_tienda_normal_tv_titulo, item_tienda_normal_tv_value, item_tienda_normal_tv_info, item_tienda_normal_tv_usos, item_tienda_normal_tv_tienes, item_tienda_normal_tv_coste, item_tienda_normal_tv_requiere;
    private ImageView item_tienda_normal_iv_imagen, item_tienda_normal_iv_new, item_tienda_normal_iv_bloqueado, item_tienda_normal_iv_info, item_tienda_normal_iv_coste;
    private RelativeLayout item_tienda_normal_rl_imagen;
    private LinearLayout item_tienda_normal_ll_info, item_tienda_normal_ll_value;
    private View item_tienda_normal_rl_coste;

    /**
     * All child views are looked up once here and reused for every item later bound to this row.
     */
    SlotsAdapterViewHolder(View itemView) {
        super(itemView);

        item_tienda_normal_tv_titulo = itemView.findViewById(R.id.item_tienda_normal_tv_titulo);
        item_tienda_normal_iv_imagen = itemView.findViewById(R.id.item_tienda_normal_iv_imagen);
        item_tienda_normal_iv_new = itemView.findViewById(R.id.item_tienda_normal_iv_new);
        item_tienda_normal_iv_info = itemView.findViewById(R.id.item_tienda_normal_iv_info);
        item_tienda_normal_ll_value = itemView.findViewById(R.id.item_tienda_normal_ll_value);
        item_tienda_normal_tv_value = itemView.findViewById(R.id.item_tienda_normal_tv_value);
        item_tienda_normal_iv_bloqueado = itemView.findViewById(R.id.item_tienda_normal_iv_bloqueado);
        item_tienda_normal_ll_info = itemView.findViewById(R.id.item_tienda_normal_ll_info);
        item_tienda_normal_tv_info = itemView.findViewById(R.id.item_tienda_normal_tv_info);
        item_tienda_normal_tv_usos = itemView.findViewById(R.id.item_tienda_normal_tv_usos);
        item_tienda_normal_tv_tienes = itemView.findViewById(R.id.item_tienda_normal_tv_tienes);
        item_tienda_normal_rl_coste = itemView.findViewById(R.id.item_tienda_rl_coste);
        item_tienda_normal_tv_coste = itemView.findViewById(R.id.item_tienda_normal_tv_coste);
        item_tienda_normal_iv_coste = itemView.findViewById(R.id.item_tienda_normal_iv_coste);
        item_tienda_normal_tv_requiere = itemView.findViewById(R.id.item_tienda_normal_tv_requiere);

        item_tienda_normal_rl_imagen = itemView.findViewById(R.id.item_tienda_normal_rl_imagen);
    }

    public void fillDataInViews(SlotsAdapter.Callback callback, Equipamiento equipamiento) {
        final Equipamiento context = equipamiento;

        item_tienda_normal_tv_titulo.setText(context.getNombre());

        // A zero uses count hides both the uses and the owned labels but keeps their space, since
        // they are INVISIBLE rather than GONE.
        if(context.getPartidos_valido() == 0){
            item_tienda_normal_tv_usos.setVisibility(View.INVISIBLE);
            item_tienda_normal_tv_tienes.setVisibility(View.INVISIBLE);
        } else {
            item_tienda_normal_tv_usos.setVisibility(View.VISIBLE);
            item_tienda_normal_tv_tienes.setVisibility(View.VISIBLE);
            // For example, partidos_valido 3 and contador 5 give "x3" and the localized tienes
            // word followed by 5 in parentheses, each number passed through
            // Functions.formatearNumero.
            item_tienda_normal_tv_usos.setText(String.format("x%s", Functions.formatearNumero(context.getPartidos_valido())));
            item_tienda_normal_tv_tienes.setText(String.format("(%s %s)", Lang.get("comun","tienes"), Functions.formatearNumero(context.getContador())));
        }

        ImageDownloader dw = ImageDownloader.getInstance();
        // The item image name is expanded by Config.cdn.getFullName and loaded into the image view
        // through the shared ImageDownloader.
        dw.setImageCache(Config.cdn.getFullName(context.getImagen()), item_tienda_normal_iv_imagen);

        // A team value of exactly 0.0 removes the value row from the layout. Any other value,
        // negative included, is shown with a leading plus in the team's main color; for example,
        // 1.5 shows as "+" followed by the formatted 1.5.
        if(context.getTeam_value() == 0.0){
            item_tienda_normal_ll_value.setVisibility(View.GONE);
        } else {
            item_tienda_normal_ll_value.setVisibility(View.VISIBLE);
            double aux = context.getTeam_value();
            item_tienda_normal_tv_value.setText(String.format("+%s", Functions.formatearNumero(Double.valueOf(aux))));
            item_tienda_normal_tv_value.setTextColor(Functions.getColorPrincipalTeam());
        }

        // A recycled row may still show the description face from an earlier item. Flipping back
        // and then forcing the image face visible resets the row to its front.
        if(item_tienda_normal_ll_info.getVisibility() == LinearLayout.VISIBLE)
            flipViews(item_tienda_normal_ll_info, item_tienda_normal_rl_imagen);
        item_tienda_normal_rl_imagen.setVisibility(RelativeLayout.VISIBLE);
        item_tienda_normal_ll_info.setVisibility(LinearLayout.GONE);
        // Without a description, the info icon is hidden and the image click is cleared, so a
        // listener left over from an earlier item cannot flip to stale text.
        if(TextUtils.isEmpty(context.getDescripcion())) {
            item_tienda_normal_iv_info.setVisibility(ImageView.GONE);
            item_tienda_normal_rl_imagen.setOnClickListener(null);
        } else {
            item_tienda_normal_tv_info.setText(context.getDescripcion());
            item_tienda_normal_iv_info.setVisibility(ImageView.VISIBLE);
            // Each face flips to the other when tapped.
            item_tienda_normal_rl_imagen.setOnClickListener(v -> flipViews(item_tienda_normal_rl_imagen, item_tienda_normal_ll_info));
            item_tienda_normal_ll_info.setOnClickListener(v -> flipViews(item_tienda_normal_ll_info, item_tienda_normal_rl_imagen));
        }

        // gestion de elementos NEW
        item_tienda_normal_iv_new.setVisibility(context.isNuevo() ? View.VISIBLE : View.GONE);

        // Bloqueado/desbloqueado
        if(context.isBloqueado()){
            // A locked item shows the lock and a requirement text instead of the cost button. For
            // example, min_slot 4 gives the tienda requiere string followed by "SLOT 4".
            item_tienda_normal_iv_bloqueado.setVisibility(ImageView.VISIBLE);
            item_tienda_normal_rl_coste.setVisibility(RelativeLayout.GONE);
            item_tienda_normal_tv_requiere.setVisibility(TextView.VISIBLE);
            item_tienda_normal_tv_requiere.setText(String.format(Locale.getDefault(), "%s SLOT %d", Lang.get("tienda", "requiere"), context.getMin_slot()));
        } else {
            item_tienda_normal_iv_bloqueado.setVisibility(ImageView.GONE);
            item_tienda_normal_rl_coste.setVisibility(RelativeLayout.VISIBLE);
            item_tienda_normal_tv_requiere.setVisibility(TextView.GONE);
            // A cost of 0 shows the localized free text and hides the currency icon.
            if(context.getCoste() == 0){
                item_tienda_normal_tv_coste.setText(Lang.get("comun","gratis"));
                item_tienda_normal_iv_coste.setVisibility(ImageView.GONE);
            } else {
                item_tienda_normal_iv_coste.setVisibility(ImageView.VISIBLE);
                item_tienda_normal_tv_coste.setText(Functions.formatearNumero(context.getCoste()));
                // Currency 1 uses the coins icon and 2 the cash icon. Any other value leaves
                // whatever icon the recycled view already had.
                if(context.getCurrency() == 1) item_tienda_normal_iv_coste.setImageResource(R.drawable.icon_coins_s);
                else if(context.getCurrency() == 2) item_tienda_normal_iv_coste.setImageResource(R.drawable.icon_cash_s);
            }
        }

        // When op is "ir_a_comprar_camisetas", the cost text is replaced with the localized buy
        // label, regardless of the lock and cost branches above.
        if(context.getOp() != null && context.getOp().equals("ir_a_comprar_camisetas")){
            item_tienda_normal_tv_coste.setText(Lang.get("comun","comprar"));
        }

        // Both listeners are replaced on every bind, so a click hands the item bound last to the
        // callback.
        item_tienda_normal_rl_coste.setOnTouchListener(new DarkOnTouchListener());
        item_tienda_normal_rl_coste.setOnClickListener(v -> callback.onSlotBuyButtonClick(context));
    }

    private void flipViews(final View first, final View second){
        final int msec = 300;
        final boolean esDelante = first.getVisibility() == View.VISIBLE;
        // The angles depend on which face is showing. If first is visible, it turns from 0 to -90
        // and second then turns from 90 to 0. Otherwise second turns from 0 to 90 and first from
        // -90 to 0, so the two directions mirror each other.
        int angulo1 = esDelante ? -90 : 90;
        final int angulo2 = esDelante ? 90 : -90;
        // The currently visible view rotates out and the other one rotates in
        final View vorigen = esDelante ? first : second;
        final View vdestino = esDelante ? second : first;

        // Posting defers the work until the view has been laid out, so its width and height give a
        // real pivot at its centre.
        vorigen.post(() -> {
            final float centerX = vorigen.getWidth() / 2.0f;
            final float centerY = vorigen.getHeight() / 2.0f;

            Flip3dAnimation rotation1 = new Flip3dAnimation(0, angulo1, centerX, centerY, true);
            rotation1.setDuration(msec);
            rotation1.setInterpolator(new LinearInterpolator());
            rotation1.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {}

                public void onAnimationRepeat(Animation animation) {}

                public void onAnimationEnd(Animation animation) {
                    // The faces are swapped at the edge-on point, where neither is seen, before
                    // the second 300 ms half starts.
                    vorigen.setVisibility(View.GONE);
                    vdestino.setVisibility(View.VISIBLE);

                    Flip3dAnimation rotation2 = new Flip3dAnimation(angulo2, 0, centerX, centerY, true);
                    rotation2.setDuration(msec);
                    rotation2.setInterpolator(new LinearInterpolator());
                    // Fill-after keeps the incoming face at its final, flat transformation once
                    // the animation ends.
                    rotation2.setFillAfter(true);

                    vdestino.startAnimation(rotation2);
                }
            });
            vorigen.startAnimation(rotation1);
        });
    }

}
