/*
 * Gives a fragment a presenter: subclasses build it in createPresenter, which runs at the start of
 * onCreateView before the base view is created, and the presenter is detached in onDestroy.
 */
package com.torrora.android.sdk.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrora.android.sdk.base.BaseFragmentCore

abstract class MvpFragment<V, P : Presenter<V>> : BaseFragmentCore() {
    /**
     * Reading this before onCreateView throws, because it is lateinit.
     */
    protected lateinit var mPresenter: P

    protected abstract fun createPresenter(): P

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mPresenter = createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
