/*
 * Sends every touch event to each shadow listener, in the order they were added, before the
 * FrameLayout's normal dispatch. Several observers therefore see the whole gesture even when a
 * child consumes it. The listeners' return values are ignored. Only super.dispatchTouchEvent
 * decides whether the event counts as handled.
 */
package puzzle.shroomycorp.com.puzzle.ui.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose touches also reach "shadow" listeners, besides the one OnTouchListener that
 * setOnTouchListener allows.
 */
public class ShadowFrameLayout extends FrameLayout {

    private final List<OnTouchListener> mShadowTouchListeners = new ArrayList<>();

    public ShadowFrameLayout(Context context) {
        super(context);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Listeners are never removed. Adding the same one twice makes it run twice per event.
     */
    public void addShadowTouchListener(OnTouchListener listener) {
        mShadowTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (OnTouchListener listener : mShadowTouchListeners) {
            listener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
