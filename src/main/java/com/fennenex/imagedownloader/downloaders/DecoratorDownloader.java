package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

/**
 * The team crest decoration shown beside a team on scoreboards, standings and match rows. It
 * comes in a left and a right version so the two teams face each other.
 */
public class DecoratorDownloader {

    public void setImage(ImageView img, boolean left)
    {
        setImage(img, Config.id_franquicia, left);
    }

    public void setImage(ImageView img, int idTeam, boolean left)
    {
        // No prefix, so the team's normal crest is used.
        setImage(img, idTeam, left, "");
    }

    /**
     * A non-empty prefix (a team's vintage logo set) goes in front of the file name, as in
     * RivalsShieldDownloader.
     */
    public void setImage(ImageView img, int idTeam, boolean left, String prefix)
    {
        String url = getUrl(idTeam, left, prefix);
        ImageDownloader.getInstance().setImageCache(url, img);
    }

    /**
     * Example: team 4 on the left gives "team_decor_4_left.png", resolved through Config.cdn.
     */
    public String getUrl(int idTeam, boolean left, String prefix)
    {
        String originalName = (prefix == null ? "" : prefix) + "team_decor_" + idTeam + (left ? "_left" : "_right");
        String realName = originalName + ".png";
        return Config.cdn.getFullName(realName);
    }
}
