/*
 * Immutable value holding one source image's id, path, orientation and timestamp together with a
 * desired size, each set once in the constructor.
 */
package com.telnotec.imageresizer;

public final class ThumbnailInfo {
    public final long originalImgId;
    public final String originalImgFilePath;

    public final int originalImgOrientation;
    public final long originalImgDateInMillis;
    /**
     * Taken as given; the constructor applies no range check.
     */
    public final int desireSize;
    public ThumbnailInfo(long originalImgId, String originalImgFilePath, int originalImgOrientation, long originalImgDateInMillis, int desireSize) {
        this.originalImgId = originalImgId;
        this.originalImgFilePath = originalImgFilePath;

        this.originalImgOrientation = originalImgOrientation;
        this.originalImgDateInMillis = originalImgDateInMillis;
        this.desireSize = desireSize;
    }
}
