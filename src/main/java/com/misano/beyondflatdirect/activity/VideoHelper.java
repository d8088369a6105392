/*
 * A VideoView that can be forced to a fixed measured size and that mutes its audio once playback
 * is prepared. setVideoSize stores the size and asks for a new layout, and onMeasure then uses the
 * stored values instead of the parent's constraints.
 */
package com.misano.beyondflatdirect.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoHelper extends VideoView
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Set in onPrepared.
     */
    private MediaPlayer mediaPlayer;
    private int mVideoWidth, mVideoHeight;

    public VideoHelper(Context context) {
        super(context);
    }

    public VideoHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor registers the view as its own prepared and completion
        // listener, so only views built through it are muted.
        setOnPreparedListener(this);
        setOnCompletionListener(this);
    }

    public VideoHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height){
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero dimension falls back to the parent's measure spec. After setVideoSize(640, 360),
        // the view measures 640 by 360 whatever the spec says.
        int width = mVideoWidth == 0 ? getDefaultSize(mVideoWidth, widthMeasureSpec) : mVideoWidth;
        int height = mVideoHeight == 0 ? getDefaultSize(mVideoHeight, heightMeasureSpec) : mVideoHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        // Zero for both channels silences playback.
        mediaPlayer.setVolume(0,0);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }
}
