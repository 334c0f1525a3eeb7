package com.fennenex.busevents.improveplayer;

import android.os.Bundle;

/**
 * Posted sticky by the improve notification. The bundle carries "id_jugador", the player whose
 * level-up screen CommonActivity opens.
 */
public class UpdateImproveLayer {

    private Bundle bundle;

    public UpdateImproveLayer(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
