/*
 * Handler that holds its target only through a SoftReference and passes each message to
 * handleMessage(T, Message) only while that target is still reachable. Once the collector clears
 * the target, messages are dropped silently.
 */
package com.bm.xsg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 *
 * @param <T>
 *            需要使用{@link SoftReference}引用的对象类型。
 */
public class BaseHandler<T> extends Handler {
    private final SoftReference<T> reference;

    public BaseHandler(T t) {
        super();
        reference = new SoftReference<T>(t);
    }

    public BaseHandler(T t, Callback callback) {
        super(callback);
        reference = new SoftReference<T>(t);
    }

    public BaseHandler(T t, Looper looper) {
        super(looper);
        reference = new SoftReference<T>(t);
    }

    public BaseHandler(T t, Looper looper, Callback callback) {
        super(looper, callback);
        reference = new SoftReference<T>(t);
    }

    /**
     * Final, so subclasses override the two-argument form, which is called only with a non-null
     * target.
     */
    public final void handleMessage(Message msg) {
        T t = reference.get();
        if (null != t) {
            this.handleMessage(t, msg);
        }
    }

    /**
     * <p>
     * 默认不处理任何消息。
     * </p>
     * <p>
     * 需要处理消息，请overwrite此函数。
     * </p>
     *
     * @param msg
     *            Message
     */
    public void handleMessage(T t, Message msg) {

    }
}
