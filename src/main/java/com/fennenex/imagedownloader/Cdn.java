/*
 * Turns image names into full URLs from a base URL, a prefix and an optional handheld subprefix.
 * It also carries a cover image name pair, which stays null until set.
 */
package com.fennenex.imagedownloader;

import android.text.TextUtils;

public class Cdn {

    private static final String PROTOCOL = "http";
    private String baseUrl;
    private String prefix;
    private String subprefix;
    private CoverImageName coverImageName;

    public Cdn(String baseUrl, String prefix, String subprefix) {
        this.baseUrl = baseUrl;
        this.prefix = prefix;
        this.subprefix = subprefix;
    }

    public CoverImageName getCoverImageName() {
        return coverImageName;
    }

    public void setCoverImageName(CoverImageName coverImageName) {
        this.coverImageName = coverImageName;
    }

    public String getFullName(String imgName) {
        return getFullName(imgName, false);
    }

    /**
     * Names that are empty, start with "http" (which covers "https") or already start with baseUrl
     * come back unchanged. Any other name becomes baseUrl + prefix + (subprefix if handheld) + "."
     * + name. With "B/", "p", "s" and "shield_3.png", handheld gives "B/ps.shield_3.png".
     */
    public String getFullName(String imgName, boolean isHandheld) {
        if(TextUtils.isEmpty(imgName)) {
            return imgName;
        } else if(imgName.startsWith(PROTOCOL)) {
            return imgName;
        } else if (TextUtils.isEmpty(imgName) || !imgName.startsWith(baseUrl)) {
            return String.format("%s%s%s.%s", baseUrl, prefix, isHandheld ? subprefix : "", imgName);
        } else {
            return imgName;
        }
    }

    public String getImageResName(int resImage){
        return String.format("drawable://%s", resImage);
    }
}
