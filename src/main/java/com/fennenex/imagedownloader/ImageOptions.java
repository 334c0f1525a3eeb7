package com.fennenex.imagedownloader;

/**
 * Per-request options for ImageDownloader.setImageCache. Without a fail or placeholder resource
 * (-1) the view keeps what it shows; caching is on unless turned off.
 */
public class ImageOptions {
    private int resFail = -1;
    private int resPlaceholder = -1;
    private boolean cacheOnDisk = true;
    private boolean cacheOnMemory = true;
    private boolean fitAndCenterCrop = false;

    public int getResFail() {
        return resFail;
    }

    public int getResPlaceholder() {
        return resPlaceholder;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public ImageOptions setCacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
        return this;
    }

    public boolean isCacheOnMemory() {
        return cacheOnMemory;
    }

    public ImageOptions setCacheOnMemory(boolean cacheOnMemory) {
        this.cacheOnMemory = cacheOnMemory;
        return this;
    }

    public boolean isFitAndCenterCrop() {
        return fitAndCenterCrop;
    }

    /**
     * The image fills the view, cropped at its centre.
     */
    public ImageOptions setFitAndCenterCrop(boolean fitAndCenterCrop) {
        this.fitAndCenterCrop = fitAndCenterCrop;
        return this;
    }
}
