/*
 * Holds one game's detail response. data.game carries every field of the game as plain getters and
 * setters, and data.related_info lists other games typed as collection items. Nothing here
 * validates or converts values; all text, sizes and dates are kept as strings, and only
 * download_type is numeric.
 */
package com.dalviza.leyou.generic.bean.game;

import java.util.List;

/**
 * 游戏详情：游戏信息和相关游戏
 */
public class GameDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The game itself; null until set, so readers must check it before use.
         */
        private GameBean game;
        /**
         * Related games share the collection item type: BaseBean fields plus a tag list.
         */
        private List<RelatedInfoBean> related_info;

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

        public static class GameBean {
            /**
             * Screenshot entries as strings, in list order; null until set.
             */
            private List<String> screenshot;
            private String icon;
            private String icon_type;
            private String translate_name;
            /**
             * Tag strings for the game, independent of the tags on related items.
             */
            private List<String> tag;
            /**
             * platform_type, device_type, video_type and peripheral_type are free strings; no set
             * of allowed values is enforced here.
             */
            private String platform_type;
            private String device_type;
            private String video_type;
            private String peripheral_type;
            private String producer;
            /**
             * time_to_market is kept as an unparsed string, so any date parsing or formatting is
             * left to whoever reads the bean.
             */
            private String time_to_market;
            /**
             * prize is a string, not a number; any arithmetic on it needs the caller to parse it.
             */
            private String prize;
            private String introduce;
            /**
             * download_url and size are plain strings; no check is made that the address is well
             * formed or that size is numeric.
             */
            private String download_url;
            private String size;
            /**
             * The only numeric field. It defaults to 0 when never set, so 0 cannot be told apart
             * from absent.
             */
            private int download_type;
            /**
             * Free-text remark, kept apart from the BaseBean remark that related items carry.
             */
            private String remark;

            /**
             * Returns the stored list itself, so changes made by the caller show up in this bean.
             */
            public List<String> getScreenshot() {
                return screenshot;
            }

            public void setScreenshot(List<String> screenshot) {
                this.screenshot = screenshot;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon_type() {
                return icon_type;
            }

            public void setIcon_type(String icon_type) {
                this.icon_type = icon_type;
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

            public String getPlatform_type() {
                return platform_type;
            }

            public void setPlatform_type(String platform_type) {
                this.platform_type = platform_type;
            }

            public String getDevice_type() {
                return device_type;
            }

            public void setDevice_type(String device_type) {
                this.device_type = device_type;
            }

            public String getVideo_type() {
                return video_type;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            public String getPeripheral_type() {
                return peripheral_type;
            }

            public void setPeripheral_type(String peripheral_type) {
                this.peripheral_type = peripheral_type;
            }

            public String getProducer() {
                return producer;
            }

            public void setProducer(String producer) {
                this.producer = producer;
            }

            public String getTime_to_market() {
                return time_to_market;
            }

            public void setTime_to_market(String time_to_market) {
                this.time_to_market = time_to_market;
            }

            public String getPrize() {
                return prize;
            }

            public void setPrize(String prize) {
                this.prize = prize;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getDownload_url() {
                return download_url;
            }

            public void setDownload_url(String download_url) {
                this.download_url = download_url;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public int getDownload_type() {
                return download_type;
            }

            public void setDownload_type(int download_type) {
                this.download_type = download_type;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        /**
         * 相关游戏，字段与专题列表项相同
         */
        public static class RelatedInfoBean extends GameCollDataBean.DataBean.ListBean {
        }
    }
}
