/*
 * Holds a video collection response: header icon, title and intro strings, plus a list of video
 * items with tags. Its layout matches GameCollDataBean, but the item type is declared separately,
 * so a list of one cannot be assigned to the other.
 */
package com.dalviza.leyou.generic.bean.video;

import com.dalviza.leyou.generic.bean.BaseBean;

import java.util.List;

/**
 * 视频专题
 */
public class VideoCollDataBean {
    /**
     * Null until set; getData returns it unchecked.
     */
    private DataBean data;

    public static class DataBean {
        private String special_icon;
        private String special_title;
        private String special_intro;
        private List<ListBean> list;

        /**
         * Its own BaseBean subclass with a tag list, not shared with game or news items.
         */
        public static class ListBean extends BaseBean {
            private List<String> tag;

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }
        }

        public String getSpecial_icon() {
            return special_icon;
        }

        public void setSpecial_icon(String special_icon) {
            this.special_icon = special_icon;
        }

        public String getSpecial_title() {
            return special_title;
        }

        public void setSpecial_title(String special_title) {
            this.special_title = special_title;
        }

        public String getSpecial_intro() {
            return special_intro;
        }

        public void setSpecial_intro(String special_intro) {
            this.special_intro = special_intro;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
