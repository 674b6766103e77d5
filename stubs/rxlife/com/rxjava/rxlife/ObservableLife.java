// Replacement for rxlife (not served): an Observable bound to a scope. Once the scope ends, the
// upstream is disposed and the observer gets no further events.
package com.rxjava.rxlife;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final BaseScope scope;

    ObservableLife(Observable<T> upstream, BaseScope scope) {
        this.upstream = upstream;
        this.scope = scope;
    }

    /**
     * Only the Observer form of subscribe is offered, whereas rxlife's ObservableLife also takes
     * Consumer callbacks.
     */
    public void subscribe(Observer<? super T> observer) {
        upstream.subscribe(new LifeObserver<>(observer, scope));
    }

    private static final class LifeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

        private final Observer<? super T> downstream;
        private final BaseScope scope;

        LifeObserver(Observer<? super T> downstream, BaseScope scope) {
            this.downstream = downstream;
            this.scope = scope;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                scope.add(this);
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!isDisposed()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!isDisposed()) {
                lazySet(DisposableHelper.DISPOSED);
                scope.remove(this);
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                lazySet(DisposableHelper.DISPOSED);
                scope.remove(this);
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }
    }
}
