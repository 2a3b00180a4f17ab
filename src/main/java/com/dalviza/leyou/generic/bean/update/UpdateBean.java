/*
 * Holds an app update response with a message, a force flag and a download address, all as
 * strings. force_update is text rather than a boolean, so whoever reads it decides which values
 * mean a forced update; every field is null until set.
 */
package com.dalviza.leyou.generic.bean.update;

public class UpdateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String update_msg;
        private String force_update;
        private String down_url;

        public String getUpdate_msg() {
            return update_msg;
        }

        public void setUpdate_msg(String update_msg) {
            this.update_msg = update_msg;
        }

        public String getForce_update() {
            return force_update;
        }

        public void setForce_update(String force_update) {
            this.force_update = force_update;
        }

        public String getDown_url() {
            return down_url;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }
    }
}
