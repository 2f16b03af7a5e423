package com.dalrania.android.log;

/**
 * A consumer that ignores the value it receives.
 *
 * @param <T> the return data type
 */
public class NoOpConsumer<T> implements io.reactivex.functions.Consumer<T> {
    /**
     * The body is empty, so every value is dropped and nothing is thrown.
     */
    @Override
    public void accept(T t) throws Exception {
    }
}
