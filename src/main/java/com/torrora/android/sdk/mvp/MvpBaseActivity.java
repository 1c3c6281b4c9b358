/*
 * Abstract activity base that asks the subclass for its presenter in onCreate and, in onDestroy,
 * detaches the presenter's view so later presenter calls to getView return null.
 */
package com.torrora.android.sdk.mvp;

import android.os.Bundle;

import com.torrora.android.sdk.base.BaseActivity;

/**
 * acvtity支持MVP的抽象层
 */
public abstract class MvpBaseActivity<P extends Presenter> extends BaseActivity {
    /**
     * presenter
     */
    protected P presenter;

    /**
     * 抽象方法，创建具体的presenter对象
     * @return P
     */
    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so presenter is still null during anything super.onCreate
        // triggers.
        this.presenter = createPresenter(); //创建presenter对象
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against createPresenter having returned null.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
