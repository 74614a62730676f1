/*
 * Builds the scratch card's view model with its repository, both created on the application, and
 * is shared process-wide as one lazily created instance.
 */
package com.jr.module_ggl.mvvm.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jr.module_ggl.mvvm.repository.GglRepository;
import com.jr.module_ggl.mvvm.viewmodel.GglViewModel;

public class GglModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile GglModelFactory instance;
    private final Application application;

    private GglModelFactory(Application application) {
        this.application = application;
    }

    public static GglModelFactory getInstance(Application application) {
        // Double-checked locking on the volatile field; the application passed by later calls is
        // ignored once the instance exists.
        if (instance == null) {
            synchronized (GglModelFactory.class) {
                if (instance == null) {
                    instance = new GglModelFactory(application);
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts GglViewModel or any supertype of it; every other class throws.
        if (modelClass.isAssignableFrom(GglViewModel.class)) {
            return (T) new GglViewModel(application, new GglRepository(application));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
