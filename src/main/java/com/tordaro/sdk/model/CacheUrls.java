/*
 * Groups five lists of domains by kind and measures them together. getSize takes the length of the
 * longest list and isEmpty is true only when that length is zero, so a caller can walk the indexes
 * from 0 up to getSize and try one domain of each kind at each index. The setters keep the list
 * they are given rather than a copy, so later changes to that list show up here.
 */
package com.tordaro.sdk.model;

import java.util.List;

/**
 * The known domains of each kind, gathered to retry the domains one index at a time.
 */
public class CacheUrls {

    /**
     * Any of these lists may be null; sizeOf counts a null list as zero, so a missing kind never
     * shortens or breaks the size.
     */
    private List<String> cacheFaces;
    private List<String> cacheAdnotifys;
    private List<String> cacheBdlogss;
    private List<String> cacheImages;
    private List<String> cachePosters;

    public List<String> getCacheFaces() {
        return cacheFaces;
    }

    public void setCacheFaces(List<String> cacheFaces) {
        this.cacheFaces = cacheFaces;
    }

    public List<String> getCacheAdnotifys() {
        return cacheAdnotifys;
    }

    public void setCacheAdnotifys(List<String> cacheAdnotifys) {
        this.cacheAdnotifys = cacheAdnotifys;
    }

    public List<String> getCacheBdlogss() {
        return cacheBdlogss;
    }

    public void setCacheBdlogss(List<String> cacheBdlogss) {
        this.cacheBdlogss = cacheBdlogss;
    }

    public List<String> getCacheImages() {
        return cacheImages;
    }

    public void setCacheImages(List<String> cacheImages) {
        this.cacheImages = cacheImages;
    }

    public List<String> getCachePosters() {
        return cachePosters;
    }

    public void setCachePosters(List<String> cachePosters) {
        this.cachePosters = cachePosters;
    }

    /**
     * True when every list is null or empty.
     */
    public boolean isEmpty() {
        return getSize() == 0;
    }

    /**
     * The size of the largest list.
     */
    public int getSize() {
        // Starts at zero so five null lists give 0. For example, with 3 faces, 1 image and the
        // rest null, the result is 3.
        int size = 0;
        size = Math.max(size, sizeOf(cacheFaces));
        size = Math.max(size, sizeOf(cacheAdnotifys));
        size = Math.max(size, sizeOf(cacheBdlogss));
        size = Math.max(size, sizeOf(cacheImages));
        size = Math.max(size, sizeOf(cachePosters));
        return size;
    }

    /**
     * Null-safe length, shared by every step of getSize.
     */
    private static int sizeOf(List<String> list) {
        return list == null ? 0 : list.size();
    }
}
