/*
 * Maps a screen Section and a franchise id to the URL of that screen's background image, then
 * loads it into an ImageView through the ImageDownloader singleton. getUrl also replaces the
 * imageOptions field with fresh options, crop-enabled for LevelUp. setImage calls getUrl first and
 * then hands that field to the loader, so the options match the section just resolved. The shorter
 * setImage overloads fill in Config.id_franquicia, Section.Home or a null listener and end in the
 * four-argument one.
 */
package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageOptions;
import com.fennenex.imagedownloader.managers.ImageDownloadManager;

import java.util.Locale;

public class BackgroundDownloader {
    /**
     * Options for the next load, rewritten by every getUrl call; null until getUrl first runs.
     */
    ImageOptions imageOptions;
    public enum Section { Home, Team, Transfers, Franchise, Lineup, ImprovePlayer, City, Game, LevelUp, Sprints, Welcome, League, Games, StarterPack, FreeAgents, Tournament, HireCoach, FriendsFans, Bank, HireMktDirector, Jobs}

    public void setImage(ImageView img)
    {
        setImage(img, Section.Home, Config.id_franquicia);
    }

    public void setImage(ImageView img, Section section)
    {
        setImage(img, section, Config.id_franquicia, null);
    }

    public void setImage(ImageView img, Section section, ImageDownloadManager.ImageDownloadListener listener)
    {
        setImage(img, section, Config.id_franquicia, listener);
    }

    public void setImage(ImageView img, Section section, int id_franquicia)
    {
        setImage(img, section, id_franquicia, null);
    }

    public void setImage(ImageView img, Section section, int id_franquicia, ImageDownloadManager.ImageDownloadListener listener)
	{
        String url = getUrl(section, id_franquicia);

        // Picks the loader overload by whether a listener was given; both receive the options
        // getUrl has just set.
        if (listener != null)
            ImageDownloader.getInstance().setImageCache(url, img, listener, imageOptions);
        else
            ImageDownloader.getInstance().setImageCache(url, img, imageOptions);
    }

    public String getUrl(Section section, int id_franquicia)
    {
        // Reset on every call so a crop set for LevelUp does not carry over to a later section.
        imageOptions = new ImageOptions();

        switch(section)
        {
            case Home:
                // Home, Team, Transfers and Franchise pad the id to two digits with Locale.US, so
                // id 7 gives ".home_background_07.jpg". The later cases use the bare id, so Game
                // with id 7 gives ".match_background_7.jpg".
                return ImageDownloader.getInstance().getUrl(false) + ".home_background_"+ String.format(Locale.US, "%02d", id_franquicia) + ".jpg";

            case Team:
            case HireCoach:
                return ImageDownloader.getInstance().getUrl(false) + ".team_background_"+ String.format(Locale.US, "%02d", id_franquicia) + ".jpg";

            case Transfers:
                return ImageDownloader.getInstance().getUrl(false) + ".transfers_background_"+ String.format(Locale.US, "%02d", id_franquicia) + ".jpg";

            case Franchise:
            case HireMktDirector:
                return ImageDownloader.getInstance().getUrl(false) + ".finances_background_"+ String.format(Locale.US, "%02d", id_franquicia) + ".jpg";

            case Lineup:
                // Lineup and City choose their base by Config.is_mobile; otherwise the base comes
                // from getUrl with "ipad".
                if(Config.is_mobile)
                    return ImageDownloader.getInstance().getUrl(false) + ".3.5inch.lineup_background_" + id_franquicia + ".jpg";
                else
                    return ImageDownloader.getInstance().getUrl("ipad", false ) + ".lineup_background_" + id_franquicia + ".jpg";

            case ImprovePlayer:
                return ImageDownloader.getInstance().getUrl(false) + ".improve_background_" + id_franquicia + ".jpg";

            case City:
                if(Config.is_mobile)
                    return ImageDownloader.getInstance().getUrl(false) + ".ciudad_personalizada_" + id_franquicia + ".png";
                else
                    return ImageDownloader.getInstance().getUrl("ipad", false) + ".ciudad_personalizada_" + id_franquicia + ".png";

            case Game:
                return ImageDownloader.getInstance().getUrl(false) + ".match_background_" + id_franquicia + ".jpg";
            case LevelUp:
                // Only LevelUp changes the options, asking the loader to fit and center-crop the
                // image.
                imageOptions.setFitAndCenterCrop(true);

                return ImageDownloader.getInstance().getUrl(false) + ".bg_levelup_" + id_franquicia + ".jpg";
            case Sprints:
                return ImageDownloader.getInstance().getUrl(true) + ".match_background_" + id_franquicia + ".jpg";
            // These six sections share one image, ".menu_background_home_<id>.jpg", on the
            // getUrl(true) base.
            case Welcome:
            case League:
            case Games:
            case StarterPack:
            case FreeAgents:
            case Tournament:
                return ImageDownloader.getInstance().getUrl(true) + ".menu_background_home_" + id_franquicia + ".jpg";

            case FriendsFans:
            case Bank:
                imageOptions = new ImageOptions();
                return ImageDownloader.getInstance().getUrl(true) + ".menu_background_franchise_" + id_franquicia + ".jpg";

            case Jobs:
                imageOptions = new ImageOptions();
                return ImageDownloader.getInstance().getUrl(true) + ".jobs_background_" + id_franquicia + ".jpg";

            default:
                imageOptions = new ImageOptions();
                return "";
        }
    }
}
