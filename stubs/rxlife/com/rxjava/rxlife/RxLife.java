// Replacement for rxlife (not served): Observable.as(RxLife.as(owner or scope)) gives an
// ObservableLife whose subscription is disposed when the owner reaches ON_DESTROY.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> as(LifecycleOwner owner) {
        return as(new BaseScope(owner));
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> as(BaseScope scope) {
        return upstream -> new ObservableLife<>(upstream, scope);
    }
}
