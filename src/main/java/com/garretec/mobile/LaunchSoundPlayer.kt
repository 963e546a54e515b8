/*
 * Plays the launch sound at most once per process. play sets a flag, skips playback unless the
 * ringer mode is normal, then builds a MediaPlayer from a raw resource, prepares it, records it in
 * currentPlayer and starts it. releasePlayer and handleError both clear currentPlayer and release
 * the player they are given.
 */
package com.garretec.mobile

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import timber.log.Timber
import app.resources.MiscRes

/**
 * 启动音播放管理：
 * - 仅在 RINGER_MODE_NORMAL 时播放
 * - 单次播放标记
 * - MediaPlayer 监听完成/错误后释放资源
 */
object LaunchSoundPlayer {
    private const val TAG = "LaunchSoundPlayer"

    @Volatile
    private var played: Boolean = false

    @Volatile
    private var currentPlayer: MediaPlayer? = null

    @JvmStatic
    fun play(context: GarretecMobileApp) {
        if (played) {
            Timber.Forest.apply {
                tag(TAG)
                i("启动音已播放过，跳过本次调用")
            }
            return
        }
        // The flag is set before the ringer check and before the player is created. So a silent
        // launch or a failed playback still counts as played, and later calls never retry.
        played = true

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            Timber.Forest.apply {
                tag(TAG)
                i("当前为静音/震动模式 ringerMode=%d，跳过启动音", audioManager.ringerMode)
            }
            return
        }

        var player: MediaPlayer? = null
        try {
            Timber.Forest.apply {
                tag(TAG)
                i("启动音资源已定位 launch_sound.mp3，开始创建播放器")
            }
            player = MediaPlayer()
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
            )
            // 通过 fd + offset + length 读取 raw 资源 launch_sound
            val fd = context.resources.openRawResourceFd(MiscRes.launch_sound)
            // use closes the descriptor after setDataSource, whether that call returns or throws.
            fd.use { afd ->
                player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            player.setOnCompletionListener(LaunchSoundCompletionListener())
            player.setOnErrorListener(LaunchSoundErrorListener())
            player.prepare()
            // This is assigned only after prepare() succeeds, so a failure up to that point leaves
            // currentPlayer untouched.
            currentPlayer = player
            player.start()
            Timber.Forest.apply {
                tag(TAG)
                i("启动音已播放")
            }
        } catch (e: Exception) {
            Timber.Forest.apply {
                tag(TAG)
                e(e, "启动音播放失败")
            }
            // The field is cleared only if it holds this attempt's player, which happens only when
            // start() threw after the assignment.
            if (currentPlayer === player) {
                currentPlayer = null
            }
            // player is still null if the MediaPlayer constructor threw. runCatching keeps a
            // failing release() from escaping the catch block.
            runCatching { player?.release() }
        }
    }

    @JvmStatic
    fun releasePlayer(player: MediaPlayer) {
        Timber.Forest.apply {
            tag(TAG)
            i("启动音播放完成，释放播放器")
        }
        // The field is cleared whichever player it currently holds.
        currentPlayer = null
        runCatching { player.release() }
    }

    @JvmStatic
    fun handleError(player: MediaPlayer, what: Int, extra: Int) {
        Timber.Forest.apply {
            tag(TAG)
            e("启动音播放错误 what=%d extra=%d", what, extra)
        }
        currentPlayer = null
        runCatching { player.release() }
    }
}
