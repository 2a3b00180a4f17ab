// Stand-in for vrlib's touch helper: single taps on the GL view go to the click listeners.
package com.asha.vrlib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class MDTouchHelper {
    private final List<MDVRLibrary.IGestureListener> mClickListeners = new ArrayList<>();
    private final GestureDetector mDetector;

    MDTouchHelper(Context context) {
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (MDVRLibrary.IGestureListener l : new ArrayList<>(mClickListeners)) {
                    l.onClick(e);
                }
                return true;
            }
        });
    }

    /**
     * Only single taps are recognized here, while vrlib's own touch helper also turns drags and
     * pinches into view rotation and zoom.
     */
    boolean handleTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    public void addClickListener(MDVRLibrary.IGestureListener listener) {
        if (listener != null) mClickListeners.add(listener);
    }

    public void removeClickListener(MDVRLibrary.IGestureListener listener) {
        mClickListeners.remove(listener);
    }
}
