// Stand-in for com.zszmsdk's commonView.ZszmProgressBarController (not served): written from this app's callers.
package com.zszmsdk.commonView;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * Moves a ProgressBar up by step every interval ms until 100, reporting each value, then calls
 * onStop once. start() ticks at once and also resumes after pause().
 */
public class ZszmProgressBarController {
    private static final int MAX = 100;

    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int progress = 0;
    private int step = 1;
    private int interval = 100;
    private boolean paused = false;
    private OnProgressChangedListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (paused) {
                return;
            }
            progress = Math.min(progress + step, MAX);
            progressBar.setProgress(progress);
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
            if (progress >= MAX) {
                if (listener != null) {
                    listener.onStop();
                }
            } else if (!paused) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, interval);
            }
        }
    };

    public ZszmProgressBarController(ProgressBar progressBar) {
        this.progressBar = progressBar;
        progressBar.setMax(MAX);
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void start() {
        paused = false;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);

        void onStop();
    }
}
