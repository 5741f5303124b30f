/*
 * Holds one floor entry's display data: name, image, URL, titles, contents, sort, type and sharing
 * details. Name, image and url are read and written through accessors, and toString shows the rest
 * along with them.
 */
package com.lanvovia.fj.mobileclient.model;

public class FloorEntity {
    /**
     * Defaults to -1 instead of Java's 0, and toString prints that value while nothing has changed
     * it.
     */
    private int imageId = -1;
    private String sharingLink;
    private int customId;
    private int sort;
    private String name;
    private String imageIndex;
    private String image;
    private int type;
    private String sharingContent;
    private String url;
    private String bigTitle;
    private String contents;
    private int jumps;
    private String smallTitle;
    /**
     * Defaults to 1, not 0, so a fresh object already reports typeId=1.
     */
    private int typeId = 1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Labels the title fields as big_title and small_title while the fields are named bigTitle
        // and smallTitle, so the printed labels do not match the field names.
        return "FloorEntity [sharingLink=" + sharingLink + ", customId="
                + customId + ", sort=" + sort + ", jumps=" + jumps
                + ", contents=" + contents + ", name=" + name + ", imageIndex="
                + imageIndex + ", image=" + image + ", type=" + type
                + ", sharingContent=" + sharingContent + ", url=" + url
                + ", big_title=" + bigTitle + ", small_title=" + smallTitle
                + ", imageId=" + imageId + ", typeId=" + typeId + "]";
    }

}
