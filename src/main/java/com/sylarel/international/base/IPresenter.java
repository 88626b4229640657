package com.sylarel.international.base;

/**
 * Presenter side of the MVP contracts.
 */
public interface IPresenter<V> {

    void attachView(V view);

    void detachView();
}
