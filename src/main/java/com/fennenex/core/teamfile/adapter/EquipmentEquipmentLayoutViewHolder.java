/*
 * Binds one equipment row in the list. It loads the item's image from the CDN and sets its name
 * and position icon. It shows the team-value increment and the lineup power, and the count of
 * matches the item stays valid for. Rows for inactive equipment are dimmed. The views are looked
 * up once in the constructor and cached in an inner holder, so each bind only sets values.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.teamfile.model.EquipmentItem;
import com.fennenex.core.teamfile.model.EquipmentLayoutItem;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class EquipmentEquipmentLayoutViewHolder extends EquipmentLayoutViewHolder {

    /**
     * Caches the row's child views so fillDataInViews never calls findViewById again.
     */
    private class ViewHolder {
        ImageView item_retos_equipamiento_iv;
        TextView item_retos_equipamiento_tv_nombre;
        ImageView item_retos_equipamiento_iv_position;
        TextView item_retos_equipamiento_tv_suma_value;
        TextView item_retos_equipamiento_tv_total_value;
        TextView item_retos_equipamiento_tv_partidos;
    }

    private ViewHolder vh;

    EquipmentEquipmentLayoutViewHolder(View itemView) {
        super(itemView);

        vh = new ViewHolder();
        vh.item_retos_equipamiento_iv = (ImageView) itemView.findViewById(R.id.item_retos_equipamiento_iv);
        vh.item_retos_equipamiento_tv_nombre = (TextView) itemView.findViewById(R.id.item_retos_equipamiento_tv_nombre);
        vh.item_retos_equipamiento_iv_position = (ImageView) itemView.findViewById(R.id.item_retos_equipamiento_iv_position);
        vh.item_retos_equipamiento_tv_suma_value = (TextView) itemView.findViewById(R.id.item_retos_equipamiento_tv_suma_value);
        vh.item_retos_equipamiento_tv_total_value = (TextView) itemView.findViewById(R.id.item_retos_equipamiento_tv_total_value);
        vh.item_retos_equipamiento_tv_partidos = (TextView) itemView.findViewById(R.id.item_retos_equipamiento_tv_partidos);
    }

    @Override
    public void fillDataInViews(EquipmentLayoutItem item) {
        // This holder is only created for the EQUIPMENT view type, so the item is always an
        // EquipmentItem here.
        EquipmentItem equipmentItem = (EquipmentItem) item;

        Equipamiento equipamiento = equipmentItem.getData();

        // The stored image name is turned into a full CDN URL, and the image loader fills the view
        // asynchronously through its cache.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(equipamiento.getImagen()), vh.item_retos_equipamiento_iv);
        vh.item_retos_equipamiento_tv_nombre.setText(equipamiento.getNombre());
        // The position icon depends on both the position and whether it is a defensive one.
        vh.item_retos_equipamiento_iv_position.setImageResource(Functions.getIdImgPosTienda(equipamiento.getPosicion(), equipamiento.isDefensivePosition()));
        // The explicit plus sign marks this as an added amount, e.g. a team value of 12.5 gives
        // "+12.50".
        vh.item_retos_equipamiento_tv_suma_value.setText(String.format(Locale.getDefault(), "+%,.2f", equipamiento.getTeam_value()));
        vh.item_retos_equipamiento_tv_total_value.setText(String.format(Locale.getDefault(), "%,.2f", equipamiento.getEquipmentPowerLineUp()));
        vh.item_retos_equipamiento_tv_total_value.setTextColor(Functions.getColorPrincipalTeam());
        // Builds "(N word)" from the formatted match count and the localized word for matches.
        vh.item_retos_equipamiento_tv_partidos.setText("(" + Functions.formatearNumero(equipamiento.getPartidos_valido()) + " " + Lang.get("comun", "partidos") + ")");
        // Alpha is set on every bind because holders are recycled; setting it only for inactive
        // items would leave a reused active row dimmed.
        itemView.setAlpha(equipamiento.isActive() ? 1f : 0.5f);
    }
}
