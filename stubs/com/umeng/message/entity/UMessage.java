// Stand-in for the push SDK's UMessage: a push message; custom holds the app's own payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
