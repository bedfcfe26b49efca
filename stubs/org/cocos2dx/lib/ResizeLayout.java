// Stand-in for the Cocos2d-x engine's Java layer (org.cocos2dx.lib, as the app's engine build
// ships it, not served by any registry): the layout the engine view is built on.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.engine.template.BaseEngineView;

public abstract class ResizeLayout extends BaseEngineView {

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
