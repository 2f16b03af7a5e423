package com.dalrania.android.log;

import java.util.ArrayList;

public final class DisposableHolder {
    public ArrayList<io.reactivex.disposables.b> disposables = new ArrayList<>();

    /**
     * Calls a() on each entry, then empties the list so a second call finds nothing.
     */
    public final void disposeAll() {
        for (io.reactivex.disposables.b disposable : disposables) {
            disposable.a();
        }
        disposables.clear();
    }
}
