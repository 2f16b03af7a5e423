package com.dalrania.android.log;

import java.util.ArrayList;

public final class DisposableHolder {
    public ArrayList<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();

    /**
     * Calls dispose() on each entry, then empties the list so a second call finds nothing.
     */
    public final void disposeAll() {
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }
}
