/*
 * Loads a franchise banner of a given type into an ImageView, with the name resolved through
 * Config.cdn.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

public class SummerBannerDownloader {
    public void setImage(ImageView img, int idFranquicia, int type)
    {
        String url = getUrl(idFranquicia, type);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    public void setImage(ImageView img, int type)
    {
        setImage(img, Config.id_franquicia, type);
    }

    public String getUrl(int idFranquicia, int type)
    {
        // Type comes before the franchise, so type 2 and franchise 5 give
        // "franchise.banner_2_5.png".
        String originalName = "franchise.banner_" + type + "_" + idFranquicia;
        String realName = originalName + ".png";
        return Config.cdn.getFullName(realName);
    }
}
