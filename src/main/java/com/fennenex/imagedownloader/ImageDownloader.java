package com.fennenex.imagedownloader;

import android.content.Context;
import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.DecoratorDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.imagedownloader.downloaders.HeaderShieldDownloader;
import com.fennenex.imagedownloader.downloaders.HomeLeagueLogoDownloader;
import com.fennenex.imagedownloader.downloaders.LevelDownloader;
import com.fennenex.imagedownloader.downloaders.PlayerDownloader;
import com.fennenex.imagedownloader.downloaders.RivalsSearchIconDownloader;
import com.fennenex.imagedownloader.downloaders.RivalsShieldDownloader;
import com.fennenex.imagedownloader.downloaders.ShieldDownloader;
import com.fennenex.imagedownloader.downloaders.ShirtDownloader;
import com.fennenex.imagedownloader.downloaders.SummerHeaderDownloader;
import com.fennenex.imagedownloader.managers.ImageDownloadManager;
import com.fennenex.imagedownloader.managers.ImageDownloadManagerUILImpl;

import java.util.List;

/**
 * Entry point for every image the game shows: loads urls into views through the
 * ImageDownloadManager (Universal Image Loader), builds the CDN bucket urls, and hands out the
 * downloaders that know each kind of image's file name.
 */
public class ImageDownloader {

    /**
     * Tag of the player image requests, so lists can pause them while they scroll.
     */
    public static final String TAG_PLAYER = "TAG_PLAYER";

    private static ImageDownloader instance;

    private final ImageDownloadManager imageDownloadManager;

    private final ShirtDownloader downloaderShirt = new ShirtDownloader.Front();
    private final ShirtDownloader downloaderBackShirt = new ShirtDownloader.Back();
    private final BackgroundDownloader downloaderBg = new BackgroundDownloader();
    private final EmployeeDownloader downloaderEmployee = new EmployeeDownloader();
    private final ShieldDownloader downloaderShield = new ShieldDownloader();
    private final RivalsShieldDownloader downloaderRivalsShield = new RivalsShieldDownloader();
    private final RivalsSearchIconDownloader downloaderRivalsSearchIcon = new RivalsSearchIconDownloader();
    private final DecoratorDownloader downloaderDecorator = new DecoratorDownloader();
    private final LevelDownloader downloaderLevel = new LevelDownloader();
    private final PlayerDownloader downloaderPlayer = new PlayerDownloader();
    private final HeaderShieldDownloader downloaderHeaderShield = new HeaderShieldDownloader();
    private final HomeLeagueLogoDownloader homeLeagueLogoDownloader = new HomeLeagueLogoDownloader();
    private final SummerHeaderDownloader downloaderSummerHeader = new SummerHeaderDownloader();

    private ImageDownloader() {
        imageDownloadManager = new ImageDownloadManagerUILImpl();
    }

    public static synchronized ImageDownloader getInstance() {
        if (instance == null)
            instance = new ImageDownloader();
        return instance;
    }

    /**
     * Must run once before any image is loaded.
     */
    public void initialize(Context context) {
        imageDownloadManager.initialize(context);
    }

    public ImageDownloadManager getImageDownloaderManager() {
        return imageDownloadManager;
    }

    public void setImageCache(String url, ImageView img) {
        setImageCache(url, img, null, new ImageOptions());
    }

    /**
     * Shows a drawable of the app through the same loader, so it replaces any pending download
     * for the view.
     */
    public void setImageCache(int resource, ImageView img) {
        imageDownloadManager.loadResource(img, resource);
    }

    public void setImageCache(String url, ImageView img, ImageOptions options) {
        setImageCache(url, img, null, options);
    }

    public void setImageCache(String url, ImageView img, ImageDownloadManager.ImageDownloadListener listener, ImageOptions options) {
        if (options.isFitAndCenterCrop())
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageDownloadManager.loadImage(img, url, listener, options);
    }

    /**
     * Fills the cache with the urls one by one; onProgress runs after each of them.
     */
    public void downloadImages(Context context, List<String> imageUrls, Runnable onProgress) {
        imageDownloadManager.downloadImages(context, imageUrls, onProgress);
    }

    /**
     * CDN bucket for the device images: base url + image prefix; the sub-prefix is added for the
     * handheld set. File names are appended as "." + name.
     */
    public String getUrl(boolean isHandheld) {
        return getUrl(Config.img_prefix, isHandheld);
    }

    public String getUrl() {
        return getUrl(false);
    }

    /**
     * Same as getUrl(boolean) with another prefix, e.g. "ipad" for the tablet images.
     */
    public String getUrl(String prefix, boolean isHandheld) {
        return Config.config_cdn_base_url + prefix + (isHandheld ? Config.img_subprefix : "");
    }

    public ShirtDownloader getDownloaderShirt() {
        return downloaderShirt;
    }

    public ShirtDownloader getDownloaderBackShirt() {
        return downloaderBackShirt;
    }

    public BackgroundDownloader getDownloaderBg() {
        return downloaderBg;
    }

    public EmployeeDownloader getDownloaderEmployee() {
        return downloaderEmployee;
    }

    public ShieldDownloader getDownloaderShield() {
        return downloaderShield;
    }

    public RivalsShieldDownloader getDownloaderRivalsShield() {
        return downloaderRivalsShield;
    }

    public RivalsSearchIconDownloader getDownloaderRivalsSearchIcon() {
        return downloaderRivalsSearchIcon;
    }

    public DecoratorDownloader getDownloaderDecorator() {
        return downloaderDecorator;
    }

    public LevelDownloader getDownloaderLevel() {
        return downloaderLevel;
    }

    public PlayerDownloader getDownloaderPlayer() {
        return downloaderPlayer;
    }

    public HeaderShieldDownloader getDownloaderHeaderShield() {
        return downloaderHeaderShield;
    }

    public HomeLeagueLogoDownloader getHomeLeagueLogoDownloader() {
        return homeLeagueLogoDownloader;
    }

    public SummerHeaderDownloader getDownloaderSummerHeader() {
        return downloaderSummerHeader;
    }
}
