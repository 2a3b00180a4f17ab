// Stand-in for vrlib's MDVRLibrary (360 renderer): draws nothing; keeps the modes, serves the providers and callbacks, routes GL-view taps.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.texture.MD360BitmapTexture;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    private static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int DISPLAY_MODE_NORMAL = 101;
    private static final int PROJECTION_MODE_SPHERE = 201;

    private int mDisplayMode;
    private int mInteractiveMode;
    private int mProjectionMode;
    private final INotSupportCallback mNotSupportCallback;
    private final MDTouchHelper mTouchHelper;
    private final View mGlView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private boolean mDestroyed;

    private MDVRLibrary(final Builder b, View glView) {
        mDisplayMode = b.displayMode;
        mInteractiveMode = b.interactiveMode;
        mProjectionMode = b.projectionMode;
        mNotSupportCallback = b.notSupportCallback;
        mGlView = glView;
        mTouchHelper = new MDTouchHelper(b.activity);
        mTouchHelper.addClickListener(b.gestureListener);
        mGlView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTouchHelper.handleTouchEvent(event);
            }
        });
        checkInteractiveSupport(b.activity);
        if (b.bitmapProvider != null) {
            b.bitmapProvider.onProvideBitmap(new MD360BitmapTexture.Callback() {
                @Override
                public void texture(Bitmap bitmap) {
                }
            });
        }
        if (b.surfaceReadyCallback != null) {
            // As the renderer would, the surface is handed over once the view is set up.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mDestroyed) return;
                    mSurfaceTexture = new SurfaceTexture(0);
                    mSurface = new Surface(mSurfaceTexture);
                    b.surfaceReadyCallback.onSurfaceReady(mSurface);
                }
            });
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private void checkInteractiveSupport(Context context) {
        if (mInteractiveMode == INTERACTIVE_MODE_TOUCH || mNotSupportCallback == null) return;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null || sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            mNotSupportCallback.onNotSupport(mInteractiveMode);
        }
    }

    public int getProjectionMode() {
        return mProjectionMode;
    }

    public int getInteractiveMode() {
        return mInteractiveMode;
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
        mProjectionMode = mode;
    }

    public void switchInteractiveMode(Activity activity, int mode) {
        mInteractiveMode = mode;
        checkInteractiveSupport(activity);
    }

    public void switchDisplayMode(Activity activity, int mode) {
        mDisplayMode = mode;
    }

    public void onTextureResize(float width, float height) {
    }

    /**
     * This and onPause are empty here, while vrlib resumes and pauses its GL view and its motion
     * sensors in these calls.
     */
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void onDestroy() {
        mDestroyed = true;
        mGlView.setOnTouchListener(null);
        if (mSurface != null) {
            mSurface.release();
            mSurfaceTexture.release();
            mSurface = null;
        }
    }

    public MDTouchHelper getTouchHelper() {
        return mTouchHelper;
    }

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private int projectionMode = PROJECTION_MODE_SPHERE;
        private IBitmapProvider bitmapProvider;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private INotSupportCallback notSupportCallback;
        private IGestureListener gestureListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder projectionMode(int mode) {
            projectionMode = mode;
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            bitmapProvider = provider;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            notSupportCallback = callback;
            return this;
        }

        public Builder listenGesture(IGestureListener listener) {
            gestureListener = listener;
            return this;
        }

        /**
         * The flag is ignored here, while vrlib uses it to turn pinch zoom on or off.
         */
        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        /**
         * The config is ignored here, while vrlib applies it to the barrel distortion of its
         * split-screen view.
         */
        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            return this;
        }

        public MDVRLibrary build(int glViewId) {
            return new MDVRLibrary(this, activity.findViewById(glViewId));
        }
    }
}
