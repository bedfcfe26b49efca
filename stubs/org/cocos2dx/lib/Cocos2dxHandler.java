// Stand-in for the Cocos2d-x engine's Java layer (not served by any registry): shows the dialogs
// a game asks for (1: message, 2: text entry) on the main thread.
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

public class Cocos2dxHandler extends Handler {
    private final Context context;

    public Cocos2dxHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof DialogMessage) {
            DialogMessage m = (DialogMessage) msg.obj;
            new AlertDialog.Builder(context).setTitle(m.title).setMessage(m.message)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else if (msg.what == 2 && msg.obj instanceof EditBoxMessage) {
            EditBoxMessage m = (EditBoxMessage) msg.obj;
            EditText input = new EditText(context);
            input.setText(m.content);
            // The OK button has no listener, and inputMode, inputFlag, returnType and maxLength go
            // unused, so the typed text reaches nothing. Cocos2d-x's edit-box dialog applies those
            // settings and passes the text back to the engine.
            new AlertDialog.Builder(context).setTitle(m.title).setView(input)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public static class DialogMessage {
        public String title;
        public String message;

        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    public static class EditBoxMessage {
        public String title;
        public String content;
        public int inputMode;
        public int inputFlag;
        public int returnType;
        public int maxLength;

        public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
            this.title = title;
            this.content = content;
            this.inputMode = inputMode;
            this.inputFlag = inputFlag;
            this.returnType = returnType;
            this.maxLength = maxLength;
        }
    }
}
