/*
 * Loads a team's subheader image into an ImageView through Config.cdn, with Config.id_franquicia
 * as the default team.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

public class SummerSubheaderDownloader {
    public void setImage(ImageView img, int id_team)
    {
        String url = getUrl(id_team);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    public void setImage(ImageView img)
    {
        setImage(img, Config.id_franquicia);
    }

    public String getUrl(int id_team)
    {
        // Team 5 gives "franchise.subheader_team_5.png", and Cdn puts its own "." in front of the
        // whole name.
        String originalName = "franchise.subheader_team_"+id_team ;
        String realName = originalName + ".png";
        return Config.cdn.getFullName(realName);
    }
}
