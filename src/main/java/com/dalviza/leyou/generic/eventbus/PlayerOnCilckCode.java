/*
 * Event object carrying one int click code, given at construction and kept in a public field.
 */
package com.dalviza.leyou.generic.eventbus;

/**
 * 描述：播放器是否在onclick中得事件
 */

public class PlayerOnCilckCode {
    public int onClickCode;

    public PlayerOnCilckCode(int onClickCode){
        this.onClickCode = onClickCode;
    }
}
