package tools.track;

import android.app.Application;

/**
 * Base of the trackers: holds the application they were started with.
 */
public class ContextHolder {

    protected final Application application;

    public ContextHolder(Application application) {
        this.application = application;
    }
}
