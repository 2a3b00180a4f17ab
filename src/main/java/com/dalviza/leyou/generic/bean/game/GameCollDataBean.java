package com.dalviza.leyou.generic.bean.game;

import java.util.List;

/**
 * 游戏专题：专题图、标题、简介和一页游戏
 */
public class GameCollDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String special_icon;
        private String special_title;
        private String special_intro;
        private List<ListBean> list;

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

        public static class ListBean {
            private String game_id;
            private String cover;
            private String translate_name;
            private List<String> tag;

            public String getGame_id() {
                return game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getTranslate_name() {
                return translate_name;
            }

            public void setTranslate_name(String translate_name) {
                this.translate_name = translate_name;
            }

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }
        }
    }
}
