// Stand-in for the Cocos2d-x engine's Java layer (not served by any registry): the text field the
// game's surface view takes its text input from.
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditBox extends EditText {

    public Cocos2dxEditBox(Context context) {
        super(context);
    }
}
