/*
 * A mutable folder record that holds its files in an ArrayList.
 */
package com.raldator.watermark_business.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A group of media files; two folders are the same folder when their paths are equal.
 */
public class MediaSelectorFolder {
    public String path;
    public String name;
    public String coverPath;
    public List<MediaSelectorFile> files = new ArrayList<>();
    public boolean isAllPhotos;
    public boolean isAllVideos;

    @Override
    public boolean equals(Object o) {
        // Only path counts: folders with the same path are equal whatever their files or names, so
        // a set or map keeps only one of them, and two null paths are equal.
        return o instanceof MediaSelectorFolder && Objects.equals(path, ((MediaSelectorFolder) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
