/*
 * Holds one list item: an id, title, subtitle, image URL, sort and count. Title, subtitle and
 * image URL are read and written, id and sort can only be set, and count has both accessors.
 */
package com.lanvovia.fj.mobileclient.model;

public class ItemEntity {

    /**
     * A long, so ids beyond the int range fit without overflow.
     */
    private long id;
    private String title;
    private String subtitle;
    private String imageUrl;
    private int sort;
    private int count;

    public String getTitle() {
        return title;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public int getCount() {
        return count;
    }

}
