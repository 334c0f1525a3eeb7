/*
 * Loads a franchise shield, "shield_<id>.png" resolved through Config.cdn, into an ImageView, with
 * Config.id_franquicia as the default id.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageOptions;

public class ShieldDownloader {
    private ImageOptions imgOptions;

    /**
     * Built once per instance with memory and disk caching on, then reused for every load from
     * this instance.
     */
    public ShieldDownloader() {
        imgOptions = new ImageOptions();
        imgOptions.setCacheOnDisk(true);
        imgOptions.setCacheOnMemory(true);
    }

    public void setImage(ImageView img, int id_franquicia)
	{
        String url = getUrl(id_franquicia);
        ImageDownloader.getInstance().setImageCache(url, img, imgOptions);
	}

    public void setImage(ImageView img)
    {
        setImage(img, Config.id_franquicia);
    }

    public String getUrl(int id_franquicia)
    {
        String originalName = "shield_" + id_franquicia;
        String realName = originalName + ".png";
        return Config.cdn.getFullName(realName);
    }
}
