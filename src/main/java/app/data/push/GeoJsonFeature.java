/*
 * Wraps a GeoJSON object with a group and a name, and parses its optional "style" member into a
 * GeoStyle whose values the getters pass on. Identity rests on a single hash computed once from
 * the group, the name and the JSON text. equals compares only that hash.
 */
package app.data.push;

import org.json.JSONObject;

public final class GeoJsonFeature implements GeoStyleSource {
    public final JSONObject geoJson;
    public final GeoStyle style;
    public final int hash;

    public final String group;

    public final String name;

    public GeoJsonFeature(JSONObject geoJson, String group, String name) {
        // optJSONObject gives null when "style" is missing or is not an object, and GeoStyle then
        // leaves every value null.
        JSONObject json = geoJson.optJSONObject("style");

        this.style = new GeoStyle(json);
        this.geoJson = geoJson;
        this.group = group;
        this.name = name;
        // Because the hash is fixed here, later changes to the JSONObject do not change equals or
        // hashCode; a null group or name is appended as the text "null".
        this.hash = new StringBuilder().append(this.group).append(this.name)
                .append(geoJson.toString())
                .toString()
                .hashCode();
    }

    @Override
    public Integer getStrokeColor() {
        return this.style.strokeColor;
    }

    @Override
    public Integer getFillColor() {
        return this.style.fillColor;
    }

    @Override
    public Double getStrokeOpacity() {
        return this.style.strokeOpacity;
    }

    @Override
    public Integer getStrokeWidth() {
        return this.style.strokeWidth;
    }

    @Override
    public Double getFillOpacity() {
        return this.style.fillOpacity;
    }

    @Override
    public Integer getZIndex() {
        return this.style.zIndex;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GeoJsonFeature && ((GeoJsonFeature)obj).hash == this.hash;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
