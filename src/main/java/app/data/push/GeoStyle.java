/*
 * Reads drawing style values from a GeoJSON style object into nullable fields. Stroke width and
 * z-index become integers, stroke and fill opacity become doubles, and stroke and fill colours are
 * parsed by Color.parseColor into colour ints. A null object leaves every field null.
 */
package app.data.push;

import android.graphics.Color;

import app.coroutine.util.CoroutineUtils;

import org.json.JSONObject;

public final class GeoStyle implements GeoStyleSource {
    public final Integer strokeColor;
    public final Integer fillColor;
    public final Double strokeOpacity;
    public final Double fillOpacity;
    public final Integer strokeWidth;
    public final Integer zIndex;

    public GeoStyle(JSONObject geoJson) {
        strokeWidth = geoJson != null ? CoroutineUtils.getIntegerOrNull(geoJson, "stroke-width") : null;

        Integer tempstrel;
        if (geoJson != null) {
            // optString returns an empty string when "stroke" is missing, and that empty string is
            // turned into null so no colour is parsed.
            String str2 = geoJson.optString("stroke");
            String str = str2 != null && str2.length() == 0 ? null : str2;
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot read; that exception escapes the
            // constructor.
            tempstrel = str != null ? Color.parseColor(str) : null;
        } else {
            tempstrel = null;
        }
        strokeColor = tempstrel;

        strokeOpacity = geoJson != null ? CoroutineUtils.getDoubleOrNull(geoJson, "stroke-opacity") : null;

        String str5 = null;
        if (geoJson != null) {
            str5 = geoJson.optString("fill");
        }
        // Fill follows the same rule as stroke: an empty or absent value becomes null, and any
        // other text must be a colour Color.parseColor understands.
        if (str5 != null) {

            String str2 = str5.length() == 0 ? null : str5;
            fillColor = str2 != null ? Color.parseColor(str2) : null;
        } else {
            fillColor = null;
        }

        fillOpacity = geoJson != null ? CoroutineUtils.getDoubleOrNull(geoJson, "fill-opacity") : null;
        zIndex = geoJson != null ? CoroutineUtils.getIntegerOrNull(geoJson, "z-index") : null;

    }

    @Override
    public Integer getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public Integer getFillColor() {
        return this.fillColor;
    }

    @Override
    public Double getStrokeOpacity() {
        return this.strokeOpacity;
    }

    @Override
    public Integer getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public Double getFillOpacity() {
        return this.fillOpacity;
    }

    @Override
    public Integer getZIndex() {
        return this.zIndex;
    }
}
