/*
 * Wraps a SeekBar with three text labels inflated from one layout: a tip label that slides along
 * the bar, and two labels showing the current and maximum positions as formatted durations. The
 * internal listener first forwards each seek bar event to the optional outside listener, then
 * updates the labels itself. Dragging sets isTracking, and while it is set setProgress ignores
 * calls, so outside progress updates do not pull the thumb away from the user's finger.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils;
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil;
import com.ralbetec.jalnoren.recommend.overseas.listen.R;

public class AudioPlaySeekBar extends FrameLayout {

    private SeekBar seekBar;
    private TextView tipView;
    private TextView tv_audio_current_process;
    private TextView tv_audio_duraction;
    private SeekBar.OnSeekBarChangeListener seekBarListener;

    public AudioPlaySeekBar(Context context) {
        this(context, null);
    }

    public AudioPlaySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlaySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain to this one, so every construction path
        // inflates the layout.
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views to this FrameLayout, so view is
        // this widget itself and the lookups search its children.
        View view = View.inflate(getContext(), R.layout.view_audio_play_seek_bar, this);
        seekBar = view.findViewById(R.id.audio_play_seek_bar);
        tipView = view.findViewById(R.id.audio_play_seek_bar_tv);//动态显示的进度数字
        tv_audio_current_process = view.findViewById(R.id.tv_audio_current_process);
        tv_audio_duraction = view.findViewById(R.id.tv_audio_duraction);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekBar, progress, fromUser);
                }
                // Runs on every change, whether from the user or from code, so the labels also
                // follow setProgress.
                updateLabels(seekBar, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
                isTracking = false;
                // Refreshes the labels once more with the final position after the drag ends.
                updateLabels(seekBar, seekBar.getProgress());
            }

            private void updateLabels(SeekBar seekBar, int progress) {
                //update timer text
                tv_audio_current_process.setText(TimeUtil.Companion.formatDuration(progress * 1000));
                tv_audio_duraction.setText(TimeUtil.Companion.formatDuration(seekBar.getMax() * 1000));

                float moveLength;

                // In right-to-left layouts the tip moves from the opposite side
                if (LayoutUtils.Companion.isRtlLayout()) {
                    // Here the fraction is the share of the bar still ahead: max 200 and progress
                    // 50 give 0.75, against 0.25 in left-to-right.
                    moveLength = (seekBar.getMax() - progress) * 1f / seekBar.getMax();
                } else {
                    moveLength = progress * 1f / seekBar.getMax();
                }

                // getMeasuredWidth is the enclosing widget's width, and subtracting the tip's own
                // width keeps the tip inside that span. A width of 1000, a tip of 100 and a
                // fraction of 0.25 put the tip at 225. Before measuring, both widths are 0, so the
                // tip stays at 0.
                moveLength = (getMeasuredWidth() - tipView.getMeasuredWidth()) * moveLength;

                tipView.setX(moveLength);
            }
        });
    }

    /**
     * Set between the start and the stop of a user drag, and read only by setProgress.
     */
    private boolean isTracking = false;

    /**
     * Returns 0 when the seek bar was not found in the layout.
     */
    public int getProgress() {
        if (seekBar != null) {
            return seekBar.getProgress();
        }
        return 0;
    }

    public void setMax(int max) {
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    /**
     * Only one outside listener is held: a new one replaces the old, and null removes it.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarListener = listener;
    }

    public void setProgress(int progress) {
        // Skipped while the user drags, so the dragged position is not overwritten.
        if (seekBar != null && !isTracking) {
            seekBar.setProgress(progress);
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(secondaryProgress);
        }
    }


}
