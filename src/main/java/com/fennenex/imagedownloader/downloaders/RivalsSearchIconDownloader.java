/*
 * Builds and loads a rival's search icon, choosing a conference shield, a division shield or a
 * plain rival icon, with the name resolved through Config.cdn.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

public class RivalsSearchIconDownloader {
    public void setImage(ImageView img, int rivalId, boolean showRivalsByConference, boolean showRivalsByDivision)
    {
        String url = getUrl(rivalId, showRivalsByConference, showRivalsByDivision);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    public String getUrl(int rivalId, boolean showRivalsByConference, boolean showRivalsByDivision)
    {
        String originalName;
        // Conference wins when both flags are set. With neither flag, id 9 gives
        // "matches_rival_icon_9.png" before Config.cdn adds its base.
        if (showRivalsByConference)
            originalName = "shield_conference_" + rivalId;
        else if (showRivalsByDivision)
            originalName = "shield_division_" + rivalId;
        else
            originalName = "matches_rival_icon_" + rivalId;
        String realName = originalName + ".png";
        return Config.cdn.getFullName(realName);
    }
}
