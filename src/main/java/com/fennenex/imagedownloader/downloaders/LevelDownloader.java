/*
 * Shows a player's level badge: getUrl builds the badge file name from the level and resolves it
 * through Config.cdn. setImage then hands that address and the view to the shared ImageDownloader
 * cache loader.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

/**
 * The player level badge.
 */
public class LevelDownloader {

    public void setImage(ImageView img, int level)
    {
        // Uses the same address getUrl returns to callers, so the view loads that exact file.
        String url = getUrl(level);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    /**
     * Example: level 3 gives "icon_level_2016_3.png", resolved through Config.cdn.
     */
    public String getUrl(int level)
    {
        String realName = "icon_level_2016_" + level + ".png";
        return Config.cdn.getFullName(realName);
    }
}
