/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. A GestureDetector
 * classifies each gesture. Taps are reported from onInterceptTouchEvent and long presses from the
 * detector's onLongPress, each with the child view under the touch and its getChildPosition value.
 */
package in.drarerio.user.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    // Interface for the click callbacks
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(final Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        // Create the gesture detector. Notice the anonymous class
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on the finger-up of a tap makes gestureDetector.onTouchEvent
                // return true in onInterceptTouchEvent, which fires onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Handle the long press and invoke onItemLongClick
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A long press over empty space finds no child and is ignored.
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildPosition(child));
        }
        // Returning false never claims the gesture, so scrolling and the children's own touch
        // handling carry on while taps are observed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        // unused
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        // unused
    }
}
