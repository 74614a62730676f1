/*
 * Builds the main module's view models from one shared factory. getInstance creates a single
 * instance holding the Application. create matches the requested class against three known view
 * models and pairs each with a newly constructed model of its own. A ViewModelProvider given this
 * factory calls create only when it has no cached view model for that key.
 */
package com.jr.core.main.mvvm.factory;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jr.core.main.mvvm.viewmodel.GuideViewModel;
import com.jr.core.main.mvvm.viewmodel.MainViewModel;
import com.jr.core.main.mvvm.viewmodel.SplashViewModel;
import com.jr.core.main.mvvm.viewmodel2.BaseApiViewModel;
import com.jr.core.main.mvvm.viewmodel2.GuideViewModel2;
import com.jr.core.main.mvvm.viewmodel2.LaunchViewModel;

public class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @SuppressLint("StaticFieldLeak")
    private static volatile MainViewModelFactory instance;
    private final Application application;

    /**
     * Double-checked locking on the volatile field. Only the first caller's Application is kept;
     * arguments passed on later calls are ignored.
     */
    public static MainViewModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (MainViewModelFactory.class) {
                if (instance == null) {
                    instance = new MainViewModelFactory(application);
                }
            }
        }
        return instance;
    }

    private MainViewModelFactory(Application application) {
        this.application = application;
    }

    /**
     * Clears the singleton so the next getInstance call builds a new factory around the
     * Application it is given.
     */
    @VisibleForTesting
    public static void resetInstance() {
        instance = null;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so a request for a shared base class is
        // answered by this first branch. Each call builds a new model object, so no model is
        // shared between view models.
        if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            return (T) new SplashViewModel(application, new LaunchViewModel(application));
        }
        if (modelClass.isAssignableFrom(GuideViewModel.class)) {
            return (T) new GuideViewModel(application, new GuideViewModel2(application));
        }
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(application, new BaseApiViewModel(application));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
