package com.dalviza.leyou.generic.bean.video;

import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailBean {
    private DataBean data;

    public static class DataBean {
        private VideoBean video;
        private GameBean game;
        private List<RelatedInfoBean> related_info;//相关视频

        public static class VideoBean {
            private String icon;
            private String title;
            private List<String> tag;
            private String play_time;//秒
            private String content;//html
            private String favorite_num;
            private String url;//iframe
            private String remark;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }

            public String getPlay_time() {
                return play_time;
            }

            public void setPlay_time(String play_time) {
                this.play_time = play_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getFavorite_num() {
                return favorite_num;
            }

            public void setFavorite_num(String favorite_num) {
                this.favorite_num = favorite_num;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        public static class GameBean {
            private String icon;
            private String translate_name;
            private List<String> tag;
            private String game_id;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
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

            public String getGame_id() {
                return game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }
        }

        public static class RelatedInfoBean {
            private String video_id;
            private String icon;
            private String title;
            private List<String> tag;
            private String play_time;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }

            public String getPlay_time() {
                return play_time;
            }

            public void setPlay_time(String play_time) {
                this.play_time = play_time;
            }
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public GameBean getGame() {
            return game;
        }

        public void setGame(GameBean game) {
            this.game = game;
        }

        public List<RelatedInfoBean> getRelated_info() {
            return related_info;
        }

        public void setRelated_info(List<RelatedInfoBean> related_info) {
            this.related_info = related_info;
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
