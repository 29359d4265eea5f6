/*
 * Main-thread handler that passes each message to its owner through a weak reference. Queued or
 * delayed messages therefore don't keep the owner alive, and they are dropped once it is
 * collected.
 */
package com.melvozo.master.quickshot.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mOwner;

    public WeakHandler(IHandler owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler owner = mOwner.get();
        if (owner != null) {
            owner.handleMsg(msg);
        }
    }
}
