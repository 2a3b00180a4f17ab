// Stand-in for vrlib's MD360BitmapTexture: only its Callback, through which a bitmap provider hands over the texture.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

public class MD360BitmapTexture {
    public interface Callback {
        void texture(Bitmap bitmap);
    }
}
