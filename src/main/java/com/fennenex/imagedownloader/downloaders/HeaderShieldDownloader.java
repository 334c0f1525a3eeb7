package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

/**
 * The franchise logo of the screen headers; the initial load caches the same file.
 */
public class HeaderShieldDownloader {

    public void setImage(ImageView img)
    {
        setImage(img, Config.id_franquicia);
    }

    public void setImage(ImageView img, int id_franquicia)
    {
        String url = getUrl(id_franquicia);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    /**
     * Ids below 10 are padded to two digits: 7 gives "home_subheader_logo_07.png", resolved through
     * Config.cdn.
     */
    public String getUrl(int id_franquicia)
    {
        String realName = "home_subheader_logo_" + (id_franquicia < 10 ? "0" : "") + id_franquicia + ".png";
        return Config.cdn.getFullName(realName);
    }
}
