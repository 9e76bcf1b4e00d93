/*
 * Steps the right panel's margin by params[0] every 15 ms on a background thread and publishes
 * each step, which onProgressUpdate applies on the UI thread. When the margin leaves the range
 * between the left-layout offset and the scroll offset, the loop stops and returns that bound.
 * onPostExecute then applies the bound as the final margin. Before returning, the task sets the
 * left layout's visibility flag and clears the scrolling flag.
 */
package com.evtanix.optimize;

import android.os.AsyncTask;

import com.evtanix.android.component.huaxin.SlidingLayout;

// 在后台逐步调整右侧布局的rightMargin，实现滑动动画
public class SlidingLayoutAnimTask extends AsyncTask<Integer, Integer, Integer> {
    final SlidingLayout layout;

    public SlidingLayoutAnimTask(SlidingLayout layout) {
        this.layout = layout;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int rightMargin = SlidingLayout.getRightLayoutParams(layout).rightMargin;
        int endOffset = 0;

        while (true) {
            // Example with a start of 0, a step of -30, a left offset of -300 and a scroll offset
            // of 0: margins -30 through -300 are published. The step to -330 falls below -300, so
            // the result is clamped to -300 and the left layout is marked visible.
            rightMargin += params[0];

            if (rightMargin < SlidingLayout.getLeftLayoutOffset(layout)) {
                endOffset = SlidingLayout.getLeftLayoutOffset(layout);
                break;
            } else if (rightMargin > SlidingLayout.getScrollOffset(layout)) {
                endOffset = SlidingLayout.getScrollOffset(layout);
                break;
            }

            publishProgress(rightMargin);
            SlidingLayout.pause(layout, 15L);
        }

        // The sign of the step decides the final state: a positive step hides the left layout, and
        // zero or a negative step shows it.
        if (params[0] > 0) {
            SlidingLayout.setLeftLayoutVisible(layout, false);
        } else {
            SlidingLayout.setLeftLayoutVisible(layout, true);
        }
        
        // The flag is cleared here on the background thread, before onPostExecute applies the
        // final margin.
        SlidingLayout.setScrolling(layout, false);
        
        return endOffset;
    }

    @Override
    protected void onPostExecute(Integer result) {
        applyFinalMargin(result);
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        applyMargin(values);
    }
    
    protected void applyFinalMargin(Integer result) {
        // The bound is written into the same LayoutParams object and reapplied, so the panel ends
        // exactly at the limit rather than at the last published step.
        SlidingLayout.getRightLayoutParams(layout).rightMargin = result;
        SlidingLayout.getRightLayout(layout).setLayoutParams(SlidingLayout.getRightLayoutParams(layout));
    }
    
    protected void applyMargin(Integer... values) {
        SlidingLayout.getRightLayoutParams(layout).rightMargin = values[0];
        SlidingLayout.getRightLayout(layout).setLayoutParams(
            SlidingLayout.getRightLayoutParams(layout));
        // Runs after every intermediate step but not after the final one.
        SlidingLayout.unpressScrollEvent(layout);
    }
}
