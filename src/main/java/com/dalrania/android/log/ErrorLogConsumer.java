package com.dalrania.android.log;

/**
 * Logs the error through {@link Logger#logException}
 */
public class ErrorLogConsumer implements io.reactivex.functions.Consumer<Throwable> {

    /**
     * Logs with no extras, so the output ends in "[]". The throwable is not rethrown.
     */
    @Override
    public void accept(Throwable throwable) throws Exception {
        Logger.logException(throwable);
    }
}
