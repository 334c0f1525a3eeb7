/*
 * Builds the URL of a rival's logo through Config.cdn and loads it into an ImageView.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

public class RivalsShieldDownloader {
    public void setImage(ImageView img, int rivalId)
    {
        setImage(img, rivalId, "");
    }

    public void setImage(ImageView img, int rivalId, String prefix)
	{
        String url = getUrl(rivalId, prefix);
        ImageDownloader.getInstance().setImageCache(url, img);
	}

    public String getUrl(int rivalId, String prefix)
    {
        // The prefix goes in front of the whole name, so "x_" and id 9 give
        // "x_matches_rival_logo_9.png"; the one-id setImage passes "".
        String originalName = prefix + "matches_rival_logo_" + rivalId;
        String realName = originalName + ".png";
        return Config.cdn.getFullName(realName);
    }
}
