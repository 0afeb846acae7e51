// Stand-in for com.bigtree.wslib's exo.EPlayer (not served): written from this app's callers.
package com.bigtree.wslib.exo

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * A media3 ExoPlayer shown in playerView. It follows the lifecycle of the view's owner (fragment
 * view or activity): paused on pause, resumed on resume unless the user paused it (handPause),
 * released on destroy.
 */
class EPlayer(private val playerView: PlayerView) {
    private val player: ExoPlayer = ExoPlayer.Builder(playerView.context).build()
    private val handler = Handler(Looper.getMainLooper())
    private var progressListener: ((position: Long, duration: Long) -> Unit)? = null
    private var userPaused = false
    private var resumeOnStart = false
    private var released = false

    private val ticker = object : Runnable {
        override fun run() {
            report()
            if (!released && player.isPlaying) handler.postDelayed(this, 200)
        }
    }

    init {
        playerView.player = player
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                handler.removeCallbacks(ticker)
                if (isPlaying) handler.post(ticker) else report()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) report()
            }

            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                report()
            }
        })
        val owner: LifecycleOwner? = playerView.findViewTreeLifecycleOwner() ?: playerView.context as? LifecycleOwner
        owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                if (released) return
                resumeOnStart = player.playWhenReady && !userPaused
                player.pause()
            }

            override fun onResume(owner: LifecycleOwner) {
                if (!released && resumeOnStart) player.play()
                resumeOnStart = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    /** Prepares the media at path (file path or uri); autoPlay starts it once ready. */
    fun ready(path: String, autoPlay: Boolean) {
        if (released) return
        userPaused = !autoPlay
        player.setMediaItem(MediaItem.fromUri(path))
        player.playWhenReady = autoPlay
        player.prepare()
    }

    /** Plays (from the start again when it had ended). */
    fun play() {
        if (released) return
        userPaused = false
        if (player.playbackState == Player.STATE_ENDED) player.seekTo(0)
        player.play()
    }

    /** A pause by the user: the player stays paused when the screen comes back. */
    fun handPause() {
        if (released) return
        userPaused = true
        player.pause()
    }

    val isPlaying: Boolean
        get() = !released && player.isPlaying

    /** Moves to positionMs. */
    fun seek(positionMs: Long) {
        if (!released) player.seekTo(positionMs)
    }

    fun addListener(listener: Player.Listener) {
        player.addListener(listener)
    }

    /** listener(position, duration) in ms: while playing (every 200 ms), when ready, after seeks. */
    fun setProgressListener(listener: (position: Long, duration: Long) -> Unit) {
        progressListener = listener
    }

    private fun report() {
        if (released) return
        val duration = player.duration
        if (duration == C.TIME_UNSET || duration <= 0) return
        progressListener?.invoke(player.currentPosition.coerceIn(0, duration), duration)
    }

    private fun release() {
        if (released) return
        released = true
        handler.removeCallbacks(ticker)
        playerView.player = null
        player.release()
    }
}
