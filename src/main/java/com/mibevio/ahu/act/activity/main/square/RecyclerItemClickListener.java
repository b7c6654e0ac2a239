/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks with the touched
 * child and its adapter position. It watches events in onInterceptTouchEvent, records the
 * RecyclerView there, and feeds each event to a GestureDetector. The gesture callbacks then find
 * the child under the touch point.
 */
package com.mibevio.ahu.act.activity.main.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目的点击与长按
 */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Created once per listener; its callbacks read recyclerView, which holds the view seen on the
     * latest intercepted event.
     */
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the child by the tap coordinates; a tap in empty space between or after
                // rows finds no child and fires nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position comes from the adapter, not the layout, so it can be
                    // RecyclerView.NO_POSITION for a child whose adapter position is not known
                    // yet.
                    listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return child != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // recyclerView must be stored before the event reaches the detector, because the gesture
        // callbacks read it synchronously.
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the touch, so the RecyclerView still scrolls and its
        // children still get the same events.
        return false;
    }
}
