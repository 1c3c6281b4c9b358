/*
 * Holds one view reference that subclasses read through getView and that detachView clears; after
 * that, getView returns null.
 */
package com.torrora.android.sdk.mvp;

/**
 * Presenter基类，提供接口让子类覆写实现业务
 */
public abstract class Presenter<V> {
    private V view;

    /**
     * 构造方法，传入View引用
     */
    public Presenter(V view) {
        this.view = view;
    }

    /**
     * 解除View引用，防止内存泄漏
     */
    public final void detachView() {
        this.view = null;
    }

    /**
     * 获取View对象
     * @return V
     */
    protected final V getView() {
        return view;
    }
}
