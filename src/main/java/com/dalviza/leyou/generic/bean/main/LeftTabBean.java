/*
 * Holds a list of tab entries and a default position, both exactly as set by the caller with no
 * defaults or checks. Each entry carries string id, title, url and two icon strings, plus two int
 * icon fields that start at 0 when never set.
 */
package com.dalviza.leyou.generic.bean.main;

import java.util.List;

public class LeftTabBean {

    /**
     * A string, not an int, so any reader using it as a position in list must parse it and guard
     * against values outside the list size.
     */
    private String default_pos;
    /**
     * Null until set, and getList returns this same reference, so changes made through it show in
     * the bean.
     */
    private List<ListBean> list;

    public String getDefault_pos() {
        return default_pos;
    }

    public void setDefault_pos(String default_pos) {
        this.default_pos = default_pos;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private String title;
        private String icon_default;
        private String icon_click;
        private String url;

        /**
         * Separate from the icon_default and icon_click strings; both ints are 0 until their
         * setters run.
         */
        private int click_icon;
        private int default_icon;

        public int getClick_icon() {
            return click_icon;
        }

        public void setClick_icon(int click_icon) {
            this.click_icon = click_icon;
        }

        public int getDefault_icon() {
            return default_icon;
        }

        public void setDefault_icon(int default_icon) {
            this.default_icon = default_icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon_default() {
            return icon_default;
        }

        public void setIcon_default(String icon_default) {
            this.icon_default = icon_default;
        }

        public String getIcon_click() {
            return icon_click;
        }

        public void setIcon_click(String icon_click) {
            this.icon_click = icon_click;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
