package com.donkingliang.imageselector.entry;

/**
 * Stand-in for ImageSelector's Image (com.donkingliang.imageselector, not served): a picked image,
 * its file path and MIME type.
 */
public class Image {

    private String path;
    private String mimeType;

    public Image(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }
}
