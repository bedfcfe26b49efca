package com.ralbetec.jalnoren.persist.core.sp;

/**
 * 代理持久化存储器
 *
 * @see AbstractSharePreference
 * @see #delegate
 * @see #getStorage()
 */
public final class DelegatingPersist extends AbstractSharePreference {
    /**
     * 代理类
     */
    public final AbstractSharePreference delegate;

    /**
     * 构造函数
     *
     * @param delegate delegate
     */
    public DelegatingPersist(AbstractSharePreference delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean isCommit() {
        // This always commits, while reading and writing through the delegate's storage. The same
        // data can therefore be written synchronously.
        return true;
    }

    @Override
    public final SpStorage getStorage() {
        // The storage is looked up on each call, never cached here.
        return delegate.getStorage();
    }
}
