// Stand-in for the maker's media library (not served), written from its callers: one picture or video.
package com.quexin.pickmedialib;

public class MediaModel {

    private final String path;
    private final String name;
    /** Display text, e.g. "01:05"; empty for a picture. */
    private final String duration;
    /** Display text, e.g. "20.0 MB". */
    private final String size;
    private final String mimeType;
    private final int width;
    private final int height;
    /** Bytes. */
    private final long sizeV;
    /** Milliseconds. */
    private final long durationV;
    /** MediaUtils.FLAG_PICTURE or MediaUtils.FLAG_VIDEO. */
    private final int flag;

    public MediaModel(String path, String name, String duration, String size, String mimeType,
                      int width, int height, long sizeV, long durationV, int flag) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.sizeV = sizeV;
        this.durationV = durationV;
        this.flag = flag;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSizeV() {
        return sizeV;
    }

    public long getDurationV() {
        return durationV;
    }

    public int getFlag() {
        return flag;
    }
}
