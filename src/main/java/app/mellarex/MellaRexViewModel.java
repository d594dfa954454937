/*
 * Holds the shared floor state: the floor list and the current selection, as LiveData that the
 * inline chooser and its bottom sheet observe.
 */
package app.mellarex;

import app.data.push.Floor;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel for the MellaRex
 */
public class MellaRexViewModel extends ViewModel {
    public final MutableLiveData<List<Floor>> floors = new MutableLiveData<>();
    public final MutableLiveData<Floor> selectedFloor = new MutableLiveData<>();
}
