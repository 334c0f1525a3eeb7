package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

import java.util.Locale;

/**
 * The franchise player shown on the home screen.
 */
public class PlayerDownloader {

    public void setImage(ImageView img)
    {
        ImageDownloader.getInstance().setImageCache(getUrl(), img);
    }

    public String getUrl()
    {
        return getUrl(Config.id_franquicia);
    }

    /**
     * The id is padded to two digits like the home background, e.g. id 3 gives
     * bucket + ".home_player_03.png".
     */
    public String getUrl(int id_franquicia)
    {
        return ImageDownloader.getInstance().getUrl(false) + ".home_player_" + String.format(Locale.US, "%02d", id_franquicia) + ".png";
    }
}
