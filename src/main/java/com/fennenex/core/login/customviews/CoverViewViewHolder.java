/*
 * Looks up the cover layout's four image views for CoverView, which reads the fields directly; the
 * second logo view gets its image only when Config.configLicensedImages is true and is hidden
 * either way.
 */
package com.fennenex.core.login.customviews;

import android.view.View;
import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.nfl.R;

class CoverViewViewHolder {
    ImageView ivBackground;
    ImageView ivCover;
    ImageView ivLogo;
    ImageView ivLogoNflpa;

    CoverViewViewHolder(View view) {
        ivBackground = view.findViewById(R.id.cover_iv_background);
        ivCover = view.findViewById(R.id.cover_iv_smoke);
        ivLogo = view.findViewById(R.id.cover_iv_logo);
        ivLogoNflpa = view.findViewById(R.id.cover_iv_logo_nflpa);
        loadResources();
    }

    private void loadResources() {
        if(Config.configLicensedImages) {
            ivLogoNflpa.setImageResource(R.drawable.nflpa_logo_portada_nflpa);
        }
        ivLogoNflpa.setVisibility(View.INVISIBLE);
    }
}
