package app.mellarex;

import app.data.push.Connection2;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel for the MellaRex
 */
public class MellaRexViewModel extends ViewModel {
    public final MutableLiveData<List<Connection2>> floors = new MutableLiveData<>();
    /**
     * The selection is stored apart from the list and matched to it only by toKey().
     */
    public final MutableLiveData<Connection2> selectedFloor = new MutableLiveData<>();
}
