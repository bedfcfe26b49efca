/*
 * Shows a seek bar that picks the web view's text zoom from eight fixed steps and remembers the
 * choice. Bar positions 0 to 7 map to the BrowserFontSize constants in declaration order. Moving
 * the bar applies that percent to the fragment's web view and saves it. On creation the saved
 * value is turned back into a bar position, so the bar opens where it was left.
 */
package com.ralbetec.android.browser.interactive;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.business.WebViewFragment;
import com.ralbetec.android.browser.pojo.BrowserFontSize;

public class FontSizeChangeLayout extends LinearLayout {

    private WebViewFragment fragment;
    private SeekBar seekBar;

    /**
     * The fragment's context becomes this view's context, and the fragment is kept so each change
     * can reach its web view.
     */
    public FontSizeChangeLayout(WebViewFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.browser_change_fontsize_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
        seekBar = findViewById(R.id.change_font_size_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position n selects the constant whose percent is 80 + 10·n, e.g. 3 → LARGER →
                // setTextZoom(110); any other position falls to default and changes nothing.
                switch (progress) {
                    case 0:
                        setFontSize(BrowserFontSize.SMALLEST);
                        break;
                    case 1:
                        setFontSize(BrowserFontSize.SMALLER);
                        break;
                    case 2:
                        setFontSize(BrowserFontSize.NORMAL);
                        break;
                    case 3:
                        setFontSize(BrowserFontSize.LARGER);
                        break;
                    case 4:
                        setFontSize(BrowserFontSize.LARGEST);
                        break;
                    case 5:
                        setFontSize(BrowserFontSize.LARGESTPLUS);
                        break;
                    case 6:
                        setFontSize(BrowserFontSize.LARGESTPPLUS);
                        break;
                    case 7:
                        setFontSize(BrowserFontSize.LARGESTPPPLUS);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener is already attached, so when setProgress changes the bar position it fires
        // onProgressChanged, which re-applies and re-saves the same value, e.g. stored 120 →
        // position 4; a stored value matching no constant leaves the bar at its layout default and
        // the zoom untouched.
        int value = BrowserFontSize.getFontSize();
        if (BrowserFontSize.SMALLEST.getValue() == value) {
            seekBar.setProgress(0);
        } else if (BrowserFontSize.SMALLER.getValue() == value) {
            seekBar.setProgress(1);
        } else if (BrowserFontSize.NORMAL.getValue() == value) {
            seekBar.setProgress(2);
        } else if (BrowserFontSize.LARGER.getValue() == value) {
            seekBar.setProgress(3);
        } else if (BrowserFontSize.LARGEST.getValue() == value) {
            seekBar.setProgress(4);
        } else if (BrowserFontSize.LARGESTPLUS.getValue() == value) {
            seekBar.setProgress(5);
        } else if (BrowserFontSize.LARGESTPPLUS.getValue() == value) {
            seekBar.setProgress(6);
        } else if (BrowserFontSize.LARGESTPPPLUS.getValue() == value) {
            seekBar.setProgress(7);
        }

    }

    /**
     * Applies the zoom at once and persists the raw percent, which the next getFontSize call reads
     * back.
     */
    private void setFontSize(BrowserFontSize value) {
        fragment.getWebView().setTextZoom(value.getValue());
        BrowserFontSize.saveFontSize(value.getValue());
    }


}
