/*
 * Event holding an update's download url, force-update flag and message; the constructor takes
 * forceUpdate before downUrl.
 */
package com.dalviza.leyou.generic.eventbus;

public class VersionNumber {
    public String downUrl;
    public String forceUpdate;//是否强制更新
    public String update_msg;//更新信息

    public VersionNumber(String forceUpdate, String downUrl, String update_msg){
        this.forceUpdate = forceUpdate;
        this.downUrl = downUrl;
        this.update_msg = update_msg;
    }
}
