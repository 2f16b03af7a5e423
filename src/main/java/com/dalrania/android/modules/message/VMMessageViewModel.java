/*
 * Keeps one MessageLoader alive across configuration changes; the factory passes in the activity
 * that first created the model as the loader's owner.
 */
package com.dalrania.android.modules.message;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

public class VMMessageViewModel extends AndroidViewModel {

    /**
     * Package-visible so the activity can replace loader.owner and call refreshIfNeeded after
     * recreation.
     */
    MessageLoader loader;

    public VMMessageViewModel(@NonNull Application application, LifecycleOwner owner) {
        super(application);

        loader = new MessageLoader(owner);
    }

    //================================================================================
    // Factory
    //================================================================================

    /**
     * Creates {@link VMMessageViewModel}s
     */
    public static final class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application application;

        /**
         * Holds the activity that built this factory; it matters only for the first create call
         * for that activity.
         */
        private final LifecycleOwner owner;

        public Factory(@NonNull Application application, LifecycleOwner owner) {
            this.application = application;
            this.owner = owner;
        }

        /**
         * Ignores modelClass and always builds a VMMessageViewModel, so the caller's cast holds
         * only when that class is requested.
         */
        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new VMMessageViewModel(application, owner);
        }
    }
}
