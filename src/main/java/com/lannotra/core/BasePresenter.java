package com.lannotra.core;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the view and the presenter's running subscriptions; detach disposes them and drops the
 * view.
 */
public class BasePresenter<V extends BaseView> {
    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public void detach() {
        disposables.clear();
        view = null;
    }

    /** The same as detach. */
    public void release() {
        detach();
    }
}
