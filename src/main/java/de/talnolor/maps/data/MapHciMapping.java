/*
 * Holds three private string-keyed maps (config names to string lists, map modes and overlays)
 * that can be read only through getters. There are no setters or constructor arguments, so the
 * maps stay null unless something outside this class assigns the private fields.
 */
package de.talnolor.maps.data;

import de.talnolor.proguard.KeepFields;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

@KeepFields
public final class MapHciMapping {

    public static final String NATIVE_MAP = "NATIVE";
    public static final String NATIVE_SATELLITE = "NATIVE_SATELLITE";

    public final Map<String, List<String>> getConfigNames() {
        return this.configNames;
    }

    public final Map<String, String> getMapModes() {
        return this.mapModes;
    }

    public final Map<String, String> getOverlays() {
        return this.overlays;
    }

    private Map<String, List<String>> configNames;
    private Map<String, String> mapModes;
    private Map<String, String> overlays;
    /**
     * Companion has no members, and its constructor ignores its marker argument, so passing null
     * is enough.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
        }
    }
}
