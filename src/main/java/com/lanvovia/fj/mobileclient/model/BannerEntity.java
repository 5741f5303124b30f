/*
 * Holds the data of one banner entry: images, id, sharing link and text, target URL, activity
 * title, sort, status and area number. Instances are filled one field at a time through setters,
 * nothing checks the values, and toString shows every field.
 */
package com.lanvovia.fj.mobileclient.model;

public class BannerEntity {
    private String img;
    private int id;
    /**
     * Defaults to the empty string, so getSharingLink returns "" rather than null until a setter
     * puts in another value.
     */
    private String sharingLink = "";
    private String desc;
    /**
     * Also defaults to the empty string, so toString prints an unset sharing content as blank
     * instead of null.
     */
    private String sharingContent = "";
    private String imageUrl;
    private String url;
    private String activityTitle;
    private int Order;
    private int sort;
    private int status;
    private String areaNum;

    public String getImg() {
        return img;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public String getSharingLink() {
        return sharingLink;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }
    public String getDesc() {
        return sharingContent;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getSharingContent() {
        return url;
    }
    public void setSharingContent(String sharingContent) {
        this.sharingContent = sharingContent;
    }
    /**
     * Reads the imageUrl field, since the class has no field of its own for a share image;
     * setImageUrl therefore decides what this returns.
     */
    public String getShareImg() {
        return imageUrl;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getActivityTitle() {
        return activityTitle;
    }
    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
    public void setAreaNum(String areaNum) {
        this.areaNum = areaNum;
    }
    @Override
    public String toString() {
        // Prints all twelve fields, including sort, status and areaNum, which this class exposes
        // only through setters.
        return "BannerEntity [img=" + img + ", id=" + id + ", sharingLink="
                + sharingLink + ", desc=" + desc + ", sharingContent="
                + sharingContent + ", imageUrl=" + imageUrl + ", url=" + url
                + ", activityTitle=" + activityTitle
                + ", Order=" + Order + ", sort=" + sort + ", status=" + status
                + ", areaNum=" + areaNum + "]";
    }

}
