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
    public static <T> io.reactivex.disposables.b subscribeAsync(io.reactivex.f<T> observable,
                                                io.reactivex.b.d<T> next,
                                                io.reactivex.b.d<Throwable> error) {
        // The returned handle has the same type that DisposableHolder keeps.
        return observable
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a())
                .a(next, error);
    }

    /**
     * On error, the exception is logged by {@link ErrorLogConsumer}.
     */
    public static <T> io.reactivex.disposables.b subscribeAsync(io.reactivex.f<T> observable,
                                                io.reactivex.b.d<T> next) {
        // Errors go to ErrorLogConsumer, so a failure is only logged and is never passed to the
        // caller.
        return observable
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a())
                .a(next, new ErrorLogConsumer());
    }

    /**
     * Subscribe without handling the result.
     */
    public static <T> io.reactivex.disposables.b subscribeAsync(io.reactivex.f<T> observable) {
        // No consumers are supplied; the chain ends with the no-argument a().
        return observable
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a())
                .a();
    }

}
