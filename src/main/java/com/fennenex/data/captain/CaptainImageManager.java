/*
 * Converts a player level into a captain drawable resource id and caches it. The level is bucketed
 * by Config.config_max_levels_per_category, and the bucket index becomes a drawable name that is
 * resolved by reflection on R.drawable. Each index is resolved once and stored in a
 * SparseIntArray.
 */
package com.fennenex.data.captain;

import android.util.SparseIntArray;

import com.fennenex.data.Config;
import com.fennenex.nfl.R;

public class CaptainImageManager {
    private static final String IMAGE_NAME = "ico_planet_%s";
    private static final int EMPTY = -1000;
    private static volatile CaptainImageManager instance;

    private SparseIntArray data;

    public static CaptainImageManager getInstance() {
        if(instance == null) {
            instance = new CaptainImageManager();
        }

        return instance;
    }

    private CaptainImageManager() {
        data = new SparseIntArray();
    }

    public int get(int lvl) {
        int captainId = getCaptainId(lvl);

        // EMPTY marks an index never looked up. A failed lookup caches 0, so it is not retried.
        if(data.get(captainId, EMPTY) == EMPTY) {
            data.put(captainId, obtainResId(captainId));
        }

        return data.get(captainId);
    }

    private int obtainResId(int captainId) {
        // Indices below 10 get a leading zero: 3 gives ico_planet_03, while 12 gives
        // ico_planet_12.
        String imageName = String.format(IMAGE_NAME, captainId < 10 ? "0" + captainId : captainId + "");
        try {
            return R.drawable.class.getField(imageName).getInt(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return 0;
    }

    private int getCaptainId(int lvl) {
        // With 10 levels per category, levels 1 to 10 map to 0 and level 11 maps to 1. Level 0
        // also maps to 0, because integer division truncates toward zero.
        return (lvl - 1) / Config.config_max_levels_per_category;
    }
}
