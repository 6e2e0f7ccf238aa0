/*
 * An EditText that reports soft-keyboard key events to an optional View.OnKeyListener. Each input
 * connection the keyboard asks for is wrapped, so every key event it sends goes to the listener
 * first and is then passed on unchanged. A one-character backward delete is turned into DEL down
 * and up events, so the listener sees a backspace even from keyboards that delete text directly.
 * The listener's return value is ignored, so it can watch keys but cannot consume them.
 */
package com.ixrovan.qdy.app.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class SimpleEditText extends AppCompatEditText
{
    /**
     * Set through setSoftKeyListener; while it is null, key events go straight to the target
     * connection.
     */
    private View.OnKeyListener keyListener;

    public SimpleEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SimpleEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SimpleEditText(Context context)
    {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // Wraps the connection built by the superclass as mutable, so every connection handed to
        // the keyboard routes through KeyInputConnection.
        return new KeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setSoftKeyListener(View.OnKeyListener keyListener)
    {
        this.keyListener = keyListener;
    }

    public class KeyInputConnection extends InputConnectionWrapper
    {

        /**
         * Initializes a wrapper.
         *
         * @param target  the target InputConnection to whom our calls are
         *                delegated.
         * @param mutable set to true if the target is mutable, or false
         */
        public KeyInputConnection(InputConnection target, boolean mutable)
        {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength)
        {
            // Soft keyboards may delete a single character this way instead of sending DEL; turn it into key events
            if (beforeLength == 1 && afterLength == 0)
            {
                // Example: (1, 0) becomes two sendKeyEvent calls, and each one reaches the
                // listener. The && stops the UP event if the DOWN event is refused, so the result
                // is true only when both are accepted. Other sizes, such as (2, 0) or (1, 1), go
                // to the target unchanged.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event)
        {
            if (keyListener != null)
            {
                // The listener is called before delegation and its boolean result is dropped, so
                // the event is sent even if the listener handled it.
                keyListener.onKey(SimpleEditText.this, event.getKeyCode(), event);
            }
            return super.sendKeyEvent(event);
        }
    }
}
