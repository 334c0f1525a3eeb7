/*
 * Immutable pair of image names, one for a background and one for a logo, set only in the
 * constructor.
 */
package com.fennenex.imagedownloader;

import java.io.Serializable;

public class CoverImageName implements Serializable{

    private String backgroundName;
    private String logoName;

    /**
     * Fixed, so Java serialization can still read stored instances after the class is recompiled.
     */
    private static final long serialVersionUID = 7630587735688931437L;

    public CoverImageName(String backgroundName, String logoName) {
        this.backgroundName = backgroundName;
        this.logoName = logoName;
    }

    public String getBackgroundName() {
        return backgroundName;
    }

    public String getLogoName() {
        return logoName;
    }


}
