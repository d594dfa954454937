package app.display.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes a screen's view model with the screen's arguments, through the model's constructor that
 * takes the application and the arguments (the push message list's model is made so).
 */
public class AppViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Bundle arguments;

    public AppViewModelFactory(Application application, Bundle arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + modelClass.getName(), e);
        }
    }
}
