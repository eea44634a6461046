/*
 * Turns taps on RecyclerView items into onItemClick calls by passing each touch event to a gesture
 * detector. On a single tap up, the view under the touch point is looked up and its ViewHolder is
 * handed to the subclass. The listener never claims a gesture, so scrolling and the items' own
 * click handling keep working.
 */
package ctrip.android.livestream.view.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class LiveRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {


    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public LiveRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture to the RecyclerView and its children; the detector
        // only watches the events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    public abstract void onItemClick(RecyclerView.ViewHolder holder);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A tap on empty space with no item under it finds no child and is ignored.
            if (childView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                onItemClick(holder);
            }
            return true;
        }
    }
}
