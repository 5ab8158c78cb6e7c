/*
 * Singleton voice player built around one MediaPlayer that is created when first needed. playVoice
 * resets the player and prepares the source synchronously, optionally seeks, then starts a
 * background thread that posts codes to the handler. Code 19 starts playback once, then code 16
 * every second reports position and duration to the listener until isRun is cleared. Player
 * callbacks post 17 on completion and 18 on error, so listener calls and error cleanup run on the
 * handler's thread. stop releases the player and drops the listener, so the listener must be set
 * again after each stop.
 */
package com.rallerel.library.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MediaPlayTools {
    private static final String TAG = "MediaPlayTools";
    private static MediaPlayTools mInstance;
    /**
     * Created by playVoice and set back to null by stop; every other access checks it for null
     * first.
     */
    private MediaPlayer mediaPlayer = null;
    private String urlPath = "";
    private boolean calling = false;
    private OnVoicePlayCompletionListener mListener;


    private MediaPlayTools() {
    }

    public static synchronized MediaPlayTools getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayTools();
        }
        return mInstance;
    }


    /**
     * 播放录音
     */
    public void playVoice(final String urlPath, int position) {
        this.urlPath = urlPath;
        // Listeners are attached only here, when a new player is built on the first call or after
        // stop.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setOnCompletionListener();
            setOnErrorListener();
        }
        try {
            // reset brings a reused player back to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(urlPath);
            // prepare blocks the calling thread until the source is ready; a failure here lands in
            // the catch below.
            mediaPlayer.prepare();
            // The position is in milliseconds; zero or a negative value plays from the start.
            if (position > 0) {
                mediaPlayer.seekTo(position);
            }
            thread();
        } catch (Exception e) {
            e.printStackTrace();
            // The listener is told about the error before stop clears it.
            if (mListener != null)
                mListener.error();
            stop();
            Log.e(TAG, "[MediaPlayTools - play ] playImp : fail, exception = "
                    + e.getMessage());
        }
    }

    /**
     * Written by callers and the handler and read by the polling thread, hence volatile; clearing
     * it ends the loop within about a second.
     */
    volatile boolean isRun;

    void thread() {
        isRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Playback is started through the handler, so start runs on the handler's thread
                // rather than on this worker.
                handler.sendEmptyMessage(19);
                while (isRun) {
                    try {
                        handler.sendEmptyMessage(16);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * 停止播放
     */
    public void stop() {
        try {
            // Cleared first so the polling thread stops posting progress for a player that is
            // about to be released.
            isRun = false;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The listener is dropped as well, so callbacks after stop reach nobody until a new
            // one is set.
            if (mListener != null)
                mListener = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.v(TAG, "[MediaPlayTools - stop]stop File[" + urlPath
                    + "] ErrMsg[" + e.getStackTrace() + "]");
        }
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        return false;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
        // Pausing also ends the polling thread; nothing in this class resumes, so playback goes on
        // only through another playVoice call, which can pass the saved position.
        isRun = false;
    }

    /**
     * 设置播放完成监听器
     */
    private void setOnCompletionListener() {
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "[MediaPlayTools - setOnCompletionListener] Play file["
                        + urlPath + "] com");
                handler.sendEmptyMessage(17);
                Log.d("Progress:", "========onCompletion========");
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.d("Progress:", "========onSeekComplete========");
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Log.d("Progress:", "缓存进度" + percent + "%");
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the singleton.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 18) {
                if (mListener != null)
                    mListener.error();
                stop();
            } else if (msg.what == 17) {
                isRun = false;
                if (mListener != null)
                    mListener.completion();
            } else if (msg.what == 16) {
                if (mediaPlayer != null && mListener != null)
                    mListener.onSeek(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            } else if (msg.what == 19) {
                if (mediaPlayer != null)
                    mediaPlayer.start();
            }
        }

    };

    /**
     * 设置播放错误监听器
     */
    private void setOnErrorListener() {
        mediaPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.sendEmptyMessage(18);
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion callback.
                return true;
            }
        });
    }


    public interface OnVoicePlayCompletionListener {
        void completion();

        /**
         * Receives position and duration in milliseconds, about once per second while playing.
         */
        void onSeek(int position, int duration);

        void error();
    }


    /**
     * Returns this for chaining; set it again after each stop, since stop clears it.
     */
    public MediaPlayTools setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        this.mListener = listener;
        return this;
    }
}
