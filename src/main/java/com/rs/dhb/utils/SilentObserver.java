package com.rs.dhb.utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * onSubscribe 与 onComplete 为空实现的 Observer.
 *
 * @param <T>
 */
public abstract class SilentObserver<T> implements Observer<T> {

	/**
	 * Subclasses must implement onNext and onError. Subscription and completion are ignored.
	 */
	@Override
	public void onSubscribe(@NonNull Disposable d) {
	}

	@Override
	public void onComplete() {
	}
}
