package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

/**
 * The league logo of a franchise, as shown in the home screen's league widgets.
 */
public class HomeLeagueLogoDownloader {

    public void setImage(ImageView img, int idFranquicia)
    {
        String url = getUrl(idFranquicia);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    /**
     * Example: franchise 5 gives "home_logo_league_left_5.png", resolved through Config.cdn (the
     * same file the lineup screen shows).
     */
    public String getUrl(int idFranquicia)
    {
        String realName = "home_logo_league_left_" + idFranquicia + ".png";
        return Config.cdn.getFullName(realName);
    }
}
