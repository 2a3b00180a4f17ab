/*
 * Mutable data holder of thirteen string fields, each reached through a plain getter and setter
 * with no checks or conversion. Every field stays null until its setter is called, and setters
 * store null or empty strings unchanged, so readers must handle missing values themselves. Getter
 * and setter names follow the snake_case field names, so renaming a field means renaming its
 * accessors too.
 */
package com.dalviza.leyou.generic.bean;

/**
 * 描述：基础bean
 */

public class BaseBean {
    /**
     * All fields, ids and times included, are kept as raw strings; nothing here parses, trims or
     * validates them.
     */
    private String game_id;
    private String translate_name;
    private String cover;//海报
    /**
     * Stored as text rather than a date type, so any ordering or formatting is left to whoever
     * reads it.
     */
    private String play_time;//上线时间
    private String remark;//简述
    private String video_id;//视频id
    private String block_id;
    private String block_type;
    private String title;
    private String icon;//封面；缩略图
    /**
     * Stored independently of skip_content_id; nothing here ensures the two are set together.
     */
    private String skip_type;//跳转类型
    private String skip_content_id;//内容id
    /**
     * Also plain text like play_time, with no format enforced.
     */
    private String editor_time;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getTranslate_name() {
        return translate_name;
    }

    public void setTranslate_name(String translate_name) {
        this.translate_name = translate_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public String getBlock_type() {
        return block_type;
    }

    public void setBlock_type(String block_type) {
        this.block_type = block_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSkip_type() {
        return skip_type;
    }

    public void setSkip_type(String skip_type) {
        this.skip_type = skip_type;
    }

    public String getSkip_content_id() {
        return skip_content_id;
    }

    public void setSkip_content_id(String skip_content_id) {
        this.skip_content_id = skip_content_id;
    }

    public String getEditor_time() {
        return editor_time;
    }

    public void setEditor_time(String editor_time) {
        this.editor_time = editor_time;
    }
}
