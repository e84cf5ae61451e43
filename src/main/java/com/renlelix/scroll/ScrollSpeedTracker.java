/*
 * Listens to list scrolling, estimates a speed in items per second from the time between changes
 * of the first visible item, and logs each scroll state change. The speed and timing fields
 * persist between callbacks.
 */
package com.renlelix.scroll;

import android.util.Log;
import android.widget.AbsListView;

public class ScrollSpeedTracker implements AbsListView.OnScrollListener{


    private long                                   lastTime       = 0;
    private double                                 scrollSpeed    = 0;
    private int                                    lastFirstVisibleItem = 0;
    private long timeDelta;
    private long currentTime;

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (lastFirstVisibleItem != firstVisibleItem) {

            currentTime = System.currentTimeMillis();
            timeDelta = currentTime - lastTime;
            // One item divided by the elapsed milliseconds, times 1000, gives items per second; a
            // 250 ms gap gives 4.0. On the first change lastTime is 0, so the gap is the whole
            // clock value and the speed is close to zero. A gap of 0 gives Infinity.
            scrollSpeed = (( 1.0  )/( timeDelta ))*(1000.0);
            lastFirstVisibleItem = firstVisibleItem;

            lastTime = currentTime;
        }
    }


    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Each state only writes a log line; nothing else changes.
        if(scrollState == SCROLL_STATE_IDLE) {

            Log.i("a", "scrolling stopped...");
        }

        else if(scrollState == SCROLL_STATE_FLING){

            Log.i("aasass>>>>>","fling");

        }

        else if(scrollState == SCROLL_STATE_TOUCH_SCROLL){

            Log.i("aasass>>>>>","scrolling");

        }
        else {
            Log.i("aasass>>>>>","What");
        }

    }

}
