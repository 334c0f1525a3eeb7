/*
 * Fills the league screen from the planet matching the user's planet id, looked up in
 * Config.planetsManager. onCreateView inflates planet_info. onActivityCreated wires the close
 * button before anything else, so the screen can still be closed when the manager is null or has
 * no such planet. In that case the fields stay as the layout left them.
 */
package com.fennenex.core.planetinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.planets.planetimage.PlanetImageCacheSingleton;
import com.fennenex.data.planets.planetimage.decorators.BigDecorator;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

/**
 * The user's current league (planet): its image, name and colour, the players' points multiplier
 * and the highest player level it allows. Opened from the league label of the header.
 */
public class PlanetInfo extends CommonFragment {

    public static PlanetInfo newInstance() {
        return new PlanetInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.planet_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view == null) return;

        view.findViewById(R.id.planet_info_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());

        if (Config.planetsManager == null) return;
        Planet planet = Config.planetsManager.getPlanet(Usuario.getInstance().getPlanetId());
        if (planet == null) return;

        // Each field comes straight from the planet. The category key is built from its id, so
        // planet 4 reads "planet_category_4" in "new_planet". The multiplier gets an "x" before
        // formatearNumero's text. The image is the BigDecorator form of the planet image, resolved
        // through the cache.
        TextView tvName = view.findViewById(R.id.planet_info_tv_name);
        tvName.setText(planet.getName());
        tvName.setTextColor(planet.getColor());

        ((TextView) view.findViewById(R.id.planet_info_tv_category))
                .setText(Lang.get("new_planet", String.format("planet_category_%s", planet.getId())));
        ((TextView) view.findViewById(R.id.planet_info_tv_multiplier))
                .setText("x" + Functions.formatearNumero(planet.getPlayersMultiplier()));
        ((TextView) view.findViewById(R.id.planet_info_tv_max_level))
                .setText(String.valueOf(planet.getMaxPlayerLevel()));

        ((ImageView) view.findViewById(R.id.planet_info_iv_planet)).setImageResource(
                PlanetImageCacheSingleton.getInstance().get(new BigDecorator(planet.getPlanetImage()).get()));
    }
}
