package ixderen.read.lib_common.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that ignores every event; subclasses override only the callbacks they need.
 */
public class BaseObserverImpl<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
