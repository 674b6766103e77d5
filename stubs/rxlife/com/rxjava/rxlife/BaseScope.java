// Replacement for rxlife (not served): a scope bound to a LifecycleOwner. Subscriptions made
// through RxLife.as(scope) are disposed when the owner reaches ON_DESTROY. Presenters extend it.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseScope implements LifecycleEventObserver {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseScope(LifecycleOwner owner) {
        if (owner == null) {
            return;
        }
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            disposables.dispose();
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            lifecycle.addObserver(this);
        } else {
            // Lifecycle observers may only be added on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    disposables.dispose();
                } else {
                    lifecycle.addObserver(this);
                }
            });
        }
    }

    /** Keeps d until the scope ends; after the end d is disposed at once. */
    void add(Disposable d) {
        disposables.add(d);
    }

    void remove(Disposable d) {
        disposables.delete(d);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            disposables.dispose();
        }
    }
}
