// Stand-in for vrlib's BarrelDistortionConfig: the glasses-mode lens settings (ignored; nothing is drawn).
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        return this;
    }
}
