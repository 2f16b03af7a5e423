package com.dalrania.android.log;

public final class RxHelper {

    /**
     * Subscribe the task on one scheduler and observe the result on another
     *
     * @param observable the task
     * @param next       the next action if success
     * @param error      for dealing with the error if failed
     * @param <T>        the result type
     * @return the subscription result
     */
    public static <T> io.reactivex.disposables.Disposable subscribeAsync(io.reactivex.Observable<T> observable,
                                                io.reactivex.functions.Consumer<T> next,
                                                io.reactivex.functions.Consumer<Throwable> error) {
        // The returned handle has the same type that DisposableHolder keeps.
        return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    /**
     * On error, the exception is logged by {@link ErrorLogConsumer}.
     */
    public static <T> io.reactivex.disposables.Disposable subscribeAsync(io.reactivex.Observable<T> observable,
                                                io.reactivex.functions.Consumer<T> next) {
        // Errors go to ErrorLogConsumer, so a failure is only logged and is never passed to the
        // caller.
        return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(next, new ErrorLogConsumer());
    }

    /**
     * Subscribe without handling the result.
     */
    public static <T> io.reactivex.disposables.Disposable subscribeAsync(io.reactivex.Observable<T> observable) {
        // No consumers are supplied; the chain ends with the no-argument subscribe().
        return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

}
