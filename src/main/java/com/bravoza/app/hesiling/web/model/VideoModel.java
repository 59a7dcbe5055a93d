/*
 * Immutable video entry holding its content id, its source URL and a placement rectangle given as
 * fractions of the page size. CustomLayout multiplies these fractions by the parent width and
 * height to get pixels.
 */
package com.bravoza.app.hesiling.web.model;

/**
 * video.json 里的一个视频：所属内容ID、地址，以及在页面上的位置和大小（占页面宽高的比例）
 */
public class VideoModel {
    private String content_id;
    private String url;
    /**
     * x and width scale with the parent width, y and height with the parent height; for example, a
     * width of 0.5 over 1920 pixels gives 960.
     */
    private double x;
    private double y;
    private double width;
    private double height;

    public VideoModel(String content_id, String url, double x, double y, double width, double height) {
        this.content_id = content_id;
        this.url = url;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getUrl() {
        return url;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
