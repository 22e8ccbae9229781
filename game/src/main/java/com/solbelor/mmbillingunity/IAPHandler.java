/*
 * Shows each message's obj as a long toast on the context's main looper, whichever thread built
 * the handler; a null obj shows as "null".
 */
package com.solbelor.mmbillingunity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Shows the result text that IAPListener puts on its messages. */
public class IAPHandler extends Handler {
    private final Context context;

    public IAPHandler(Context context) {
        super(context.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(this.context, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
    }
}
