/*
 * Plays the app's raw audio resources through MediaPlayer instances held by one process-wide
 * object. Two long-running tracks keep their player in a field so repeated calls reuse it, and a
 * completion listener turns them into loops; short effects get a new player per call that releases
 * itself when done. Every player is set up in the same order: open the raw resource descriptor,
 * setDataSource, prepare, start, then close the descriptor. The hosting screen should forward
 * onStop and onResume, and call release when the tracks are done with, which clears both fields.
 */
package com.jr.frame.common.activity

import android.media.MediaPlayer
import android.util.Log
import com.jr.frame.common.R
import com.jr.utils.Utils

object SoundPlayer {
    fun playGuessIdiomBgm() {
        // The first call builds and starts a player; later calls only call start on the stored
        // one, so the resource is opened once per player lifetime.
        if (null == bgmPlayer) {
            bgmPlayer = MediaPlayer()
            val fileDescriptor = try {
                Utils.getAppContext().getResources().openRawResourceFd(R.raw.bgm_guess_idiom)
            } catch (e: Exception) {
                Utils.getAppContext().getResources().openRawResourceFd(R.raw.bgm_guess_idiom)
            }
            bgmPlayer?.apply {
                setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset,
                    fileDescriptor.length
                )
                if (!isPlaying) {
                    // prepare is synchronous, so the calling thread waits until the resource is
                    // loaded; setDataSource has to run before it or there is nothing to prepare.
                    prepare()
                    start()
                }

                setOnCompletionListener(BgmLoopListener)
            }
            // The descriptor is only needed while setDataSource runs, so it is closed once the
            // player is set up.
            fileDescriptor.close()
        } else {
            bgmPlayer?.start()
        }
    }

    /**
     * On the first completion it restarts the track and turns on looping, so later passes repeat
     * without coming back here.
     */
    private object BgmLoopListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            mp.start()
            mp.isLooping = true
        }
    }

    private object SportsLoopListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            mp.start()
            mp.isLooping = true
        }
    }

    /**
     * Null means no player exists yet; release resets both to null so the next play call builds a
     * fresh one.
     */
    private var bgmPlayer: MediaPlayer? = null
    private var sportsPlayer: MediaPlayer? = null

    fun playEveryDaySports() {
        if (null == sportsPlayer) {
            sportsPlayer = MediaPlayer()
            val fileDescriptor = try {
                Utils.getAppContext().getResources().openRawResourceFd(R.raw.every_day_sports)
            } catch (e: Exception) {
                Utils.getAppContext().getResources().openRawResourceFd(R.raw.every_day_sports)
            }
            sportsPlayer?.apply {
                setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset,
                    fileDescriptor.length
                )
                if (!isPlaying) {
                    prepare()
                    start()
                }
                setOnCompletionListener(SportsLoopListener)
            }
            fileDescriptor.close()
        } else {
            sportsPlayer?.start()
        }
    }

    fun playGuessIdiomError() {
        val player = MediaPlayer()
        val fileDescriptor = try {
            Utils.getAppContext().getResources().openRawResourceFd(R.raw.bgm_guess_idiom_error)
        } catch (e: Exception) {
            Utils.getAppContext().getResources().openRawResourceFd(R.raw.bgm_guess_idiom_error)
        }
        player.apply {
            setDataSource(
                fileDescriptor.fileDescriptor,
                fileDescriptor.startOffset,
                fileDescriptor.length
            )
            if (!isPlaying) {
                prepare()
                start()
            }
            // No field references this player, so it frees itself on completion; overlapping calls
            // each get their own player and play side by side.
            setOnCompletionListener { it.release() }
        }
        fileDescriptor.close()
    }

    fun playGuessIdiomSelect() {
        val player = MediaPlayer()
        val fileDescriptor = try {
            Utils.getAppContext().getResources().openRawResourceFd(R.raw.bgm_guess_idiom_select)
        } catch (e: Exception) {
            Utils.getAppContext().getResources().openRawResourceFd(R.raw.bgm_guess_idiom_select)
        }
        player.apply {
            setDataSource(
                fileDescriptor.fileDescriptor,
                fileDescriptor.startOffset,
                fileDescriptor.length
            )
            if (!isPlaying) {
                prepare()
                start()
            }
            setOnCompletionListener { it.release() }
        }
        fileDescriptor.close()
    }

    fun playDrinkWater() {
        val player = MediaPlayer()
        val fileDescriptor = try {
            Utils.getAppContext().getResources().openRawResourceFd(R.raw.drink_water)
        } catch (e: Exception) {
            Utils.getAppContext().getResources().openRawResourceFd(R.raw.drink_water)
        }
        player.apply {
            setDataSource(
                fileDescriptor.fileDescriptor,
                fileDescriptor.startOffset,
                fileDescriptor.length
            )
            if (!isPlaying) {
                prepare()
                start()
            }
            setOnCompletionListener { it.release() }
        }
        fileDescriptor.close()
    }

    fun release() {
        // Releasing and nulling each field makes later onResume and onStop calls skip that track.
        bgmPlayer?.release()
        bgmPlayer = null

        sportsPlayer?.release()
        sportsPlayer = null
    }

    fun onResume() {
        Log.e("cj-------->", "onResume")
        bgmPlayer?.apply {
            if (!isPlaying) {
                // A stopped player must be prepared again before start, which pairs with the stop
                // calls in onStop.
                bgmPlayer?.prepare()
                bgmPlayer?.start()
            }
        }
        sportsPlayer?.apply {
            if (!isPlaying) {
                sportsPlayer?.prepare()
                sportsPlayer?.start()
            }
        }
    }

    fun onStop() {
        Log.e("cj-------->", "onStop")
        bgmPlayer?.stop()
        sportsPlayer?.stop()
    }
}
