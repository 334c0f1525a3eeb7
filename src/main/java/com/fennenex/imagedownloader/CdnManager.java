/*
 * Persists a Cdn as Gson JSON in the default SharedPreferences, together with a boolean switch for
 * licensed images. loadCdn falls back to a Cdn with empty fields when nothing is stored or the
 * stored text cannot be read back.
 */
package com.fennenex.imagedownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class CdnManager {

    private static final String KEY_CDN_PREF = "KEY_CDN_PREF";
    private static final String KEY_LICENSED_IMAGES_PREF = "key_licensed_images_pref";

    private SharedPreferences sharedPreferences;
    private Gson gson;

    public CdnManager(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();
    }

    /**
     * A null Cdn is ignored, so any previously stored one stays in place; apply() writes in the
     * background.
     */
    public void saveCdn(Cdn cdn) {
        if(cdn == null) {
            return;
        }
        String json = gson.toJson(cdn);
        sharedPreferences.edit().putString(KEY_CDN_PREF, json).apply();
    }

    public Cdn loadCdn() {
        // With nothing stored, the default is "", for which Gson returns null, and that case also
        // yields the empty Cdn.
        String json = sharedPreferences.getString(KEY_CDN_PREF, "");
        try {
            Cdn cdnEntity = gson.fromJson(json, Cdn.class);
            return cdnEntity == null ? new Cdn("", "", "") : cdnEntity;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new Cdn("", "", "");
        }
    }

    public void saveLicensedImages(boolean isActive) {
        sharedPreferences.edit().putBoolean(KEY_LICENSED_IMAGES_PREF, isActive).apply();
    }

    public boolean getLicensedImages() {
        // Returns false until saveLicensedImages has been called.
        return sharedPreferences.getBoolean(KEY_LICENSED_IMAGES_PREF, false);
    }

}
