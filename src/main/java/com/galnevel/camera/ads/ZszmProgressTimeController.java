/*
 * Counts up on a Handler timer, adding step every interval milliseconds until maxStep, and reports
 * each value and the finish through one listener. start posts the tick runnable at once. pause
 * sets a flag that makes the next tick return without reposting, which ends the chain. The setters
 * change state that later ticks read. The countdown dialog in NoteZsUtils drives its label this
 * way.
 */
package com.galnevel.camera.ads;

import android.os.Handler;

public class ZszmProgressTimeController {
    private int progress = 0;
    private boolean isPaused = false;
    private int interval = 100;
    private int step = 1;
    private int maxStep = 5;

    private OnProgressChangedListener progressListener;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * controller, so that thread must have a looper.
     */
    private Handler handler = new Handler();

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPaused) {
                progress += step;  // 按照 step 的步长进行递增
                if (progress > maxStep) {  // 如果超过了最大步数，则设置为最大步数
                    progress = maxStep;
                }
                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);  // 触发进度变化回调
                }
                // Reaching the cap ends the chain. With step 3 and max 4, the ticks report 3, then
                // 6 capped to 4, and the second tick fires onStop and posts nothing more.
                if (progress < maxStep) {
                    handler.postDelayed(this, interval);  // 继续执行
                }else {
                    if (progressListener != null) {
                        progressListener.onStop();  // 触发进度结束回调
                    }
                }
            }
        }
    };

    // 开始或继续
    public void start() {
        // Resuming continues from the current progress rather than zero. Calling start after a
        // finish reports maxStep and onStop again at once, because progress stays capped.
        isPaused = false;
        // 防止重复点击导致多个 Runnable 叠加
        handler.removeCallbacks(progressRunnable); // 防止重复开启任务
        handler.post(progressRunnable);
    }

    // 暂停
    public void pause() {
        // A tick that is already posted still runs but returns without reposting, so no further
        // ticks occur until start is called again.
        isPaused = true;
    }

    // 重置
    public void reset() {
        // Reset leaves the timer paused. The reset callback reports 0, and counting resumes from
        // there only after start is called.
        pause();
        progress = 0;
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);  // 重置时触发回调
        }
    }

    // 设置步长
    public void setStep(int step) {
        this.step = step;
    }

    // 设置更新间隔
    public void setInterval(int interval) {
        this.interval = interval;
    }

    // 设置最大步数
    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    // 获取当前进度
    public int getProgress() {
        return progress;
    }

    // 设置当前进度
    public void setProgress(int progress) {
        // The value is neither clamped to maxStep nor does it start the timer. A value above
        // maxStep makes the next tick cap it and fire onStop.
        this.progress = progress;  // 立即更新进度
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);  // 触发进度变化回调
        }
    }

    // 设置进度变化监听器
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    // 定义进度变化回调接口
    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
        void onStop();
    }
}
