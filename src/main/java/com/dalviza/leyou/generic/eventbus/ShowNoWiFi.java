/*
 * Field-less marker event; only its type tells a receiver what happened.
 */
package com.dalviza.leyou.generic.eventbus;

public class ShowNoWiFi {
    //播放器，打开非移动网提示
    public ShowNoWiFi(){}
}
