/*
 * Bean for one headline article. CustomAdapter and RetailMeNotAdapter read its cover image, title,
 * label and source. It also holds an id and a date, and all six fields are plain strings with no
 * checks.
 */
package com.mibevio.ahu.act.activity.main.square;

/**
 * 头条文章
 */
public class CustomObject {

    private String coverImage;
    private String date;
    private String label;
    private String source;
    private String title;
    private String id;

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
