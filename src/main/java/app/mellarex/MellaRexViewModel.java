package app.mellarex;

import app.data.push.Connection2;

import java.util.List;

import r.p.f0;
import r.p.m0;

/**
 * ViewModel for the MellaRex
 */
public class MellaRexViewModel extends m0 {
    public final f0<List<Connection2>> floors = new f0<>();
    /**
     * The selection is stored apart from the list and matched to it only by toKey().
     */
    public final f0<Connection2> selectedFloor = new f0<>();
}
