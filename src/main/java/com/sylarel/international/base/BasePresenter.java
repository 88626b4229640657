package com.sylarel.international.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter: holds the attached view and the requests started for it, which are
 * unsubscribed when the view detaches.
 */
public class BasePresenter<V> implements IPresenter<V> {
    protected V mView;
    private CompositeSubscription mCompositeSubscription;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }
}
