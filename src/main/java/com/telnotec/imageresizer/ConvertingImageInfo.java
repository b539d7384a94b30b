/*
 * Immutable record pairing a list position with an image's path, orientation and timestamp, each
 * fixed once in the constructor.
 */
package com.telnotec.imageresizer;

public final class ConvertingImageInfo {
    public final int position;
    public final String imagePath;
    public final int imageOrientation;
    public final long dateInMillis;
    public ConvertingImageInfo(int position, String imagePath, int imageOrientation, long dateInMillis) {
        this.position = position;
        this.imagePath = imagePath;
        this.imageOrientation = imageOrientation;
        this.dateInMillis = dateInMillis;
    }
}
