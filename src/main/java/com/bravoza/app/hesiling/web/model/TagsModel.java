/*
 * Immutable record of one tag content from a content's tags array; the constructor takes all eight
 * values and the getters return them unchanged.
 */
package com.bravoza.app.hesiling.web.model;

/**
 * 内容 tags 数组里的一项：可以替换该内容播放的一个标签内容
 */
public class TagsModel {
    /**
     * Every field, including the time and id values, is kept as the string it was given; nothing
     * is parsed or checked here.
     */
    private String updated_at;
    private String id;
    private String actions;
    private String play_time;
    private String zip_url;
    private String pid;
    private String name;
    private String img;

    /**
     * Argument order must match updated_at, id, actions, play_time, zip_url, pid, name, img; all
     * are Strings, so swapped arguments still compile.
     */
    public TagsModel(String updated_at, String id, String actions, String play_time, String zip_url, String pid, String name, String img) {
        this.updated_at = updated_at;
        this.id = id;
        this.actions = actions;
        this.play_time = play_time;
        this.zip_url = zip_url;
        this.pid = pid;
        this.name = name;
        this.img = img;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getId() {
        return id;
    }

    public String getActions() {
        return actions;
    }

    public String getPlay_time() {
        return play_time;
    }

    public String getZip_url() {
        return zip_url;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
