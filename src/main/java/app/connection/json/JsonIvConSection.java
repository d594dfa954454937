/*
 * Stores a Leg as a Gson JsonObject tagged "IVCS". One constructor copies a Leg's type, hidden
 * flag, mode, icon and both styles into members. The other wraps existing JSON after checking the
 * tag. Getters read those members back and replace absent icons or styles with defaults. Realtime,
 * walk, block and path-segment queries return fixed values.
 */
package app.connection.json;

import de.talnolor.data.TalnolorDataTypes;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Icon;
import app.data.push.Leg;
import app.data.push.PathSegment;
import app.data.push.Route;
import app.data.push.Style;
import b.a.u.delegate.DefaultLineStyle;
import b.a.u.delegate.IconStyle;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.IVGisType;

import java.util.Vector;

public class JsonIvConSection extends JsonConnectionBase implements Leg
{
  /**
   * Cache filled on the first getIcon call; because it is public, a value set from outside is
   * returned as-is and 'style' is no longer read.
   */
  public Icon icon;

  public JsonIvConSection(JsonObject obj)
  {
    super(obj);
    // Gson's getAsJsonPrimitive returns null for a missing member, so JSON without 'class' throws
    // NullPointerException here rather than the IllegalArgumentException below.
    if (!"IVCS".equals(obj.getAsJsonPrimitive("class").getAsString()))
      throw new IllegalArgumentException("JsonIVConSection: invalid 'class' value");
  }

  public JsonIvConSection(Leg in)
  {
    super(in);

    json.addProperty("class", "IVCS");
    JsonElement gisTypeJson = gson.toJsonTree(in.getType(), TalnolorDataTypes.IVGisType.class);
    json.add("gisType", gisTypeJson == null ? JsonNull.INSTANCE : gisTypeJson);
    json.addProperty("hidden", in.isPrivate());
    AboDatabase.putIconByKey(json, "gisContext", in.getMode());
    JsonElement styleJson = gson.toJsonTree(in.getIcon(), Icon.class);
    json.add("style", styleJson == null ? JsonNull.INSTANCE : styleJson);
    JsonElement overviewStyleJson = gson.toJsonTree(in.getOverviewStyle(), Style.class);
    json.add("overviewStyle", overviewStyleJson == null ? JsonNull.INSTANCE : overviewStyleJson);
    JsonElement detailStyleJson = gson.toJsonTree(in.getDetailStyle(), Style.class);
    json.add("detailStyle", detailStyleJson == null ? JsonNull.INSTANCE : detailStyleJson);
  }

  public Icon getIcon()
  {
    if (icon == null)
    {
      // When 'style' is absent the fallback is a fresh IconStyle, so getIcon never returns null.
      icon = ConnectionJson.getOptionalIcon(json, "style");
      if (icon == null)
        icon = new IconStyle();
    }
    return icon;
  }

  public boolean isRealtime()
  {
    return false;
  }

  public boolean isOnTime()
  {
    return false;
  }

  public boolean isWalk()
  {
    return false;
  }

  public String getMode()
  {
    return json.has("gisContext") ? json.get("gisContext").getAsString() : null;
  }

  public Style getDetailStyle()
  {
    // Nothing is cached here: each call re-reads the member or builds a new DefaultLineStyle, and
    // the fallback takes the raw 'style' icon, which may be null, not getIcon's IconStyle default.
    Style style = ConnectionJson.getOptionalStyle(json, "detailStyle");
    if (style == null)
    {
      DefaultLineStyle defaultStyle = new DefaultLineStyle(ConnectionJson.getOptionalIcon(json, "style"));
      defaultStyle.lineStyle = CoroutineUtils.getLineStyle(this);
      style = defaultStyle;
    }
    return style;
  }

  public Style getOverviewStyle()
  {
    Style style = ConnectionJson.getOptionalStyle(json, "overviewStyle");
    if (style == null)
    {
      DefaultLineStyle defaultStyle = new DefaultLineStyle(ConnectionJson.getOptionalIcon(json, "style"));
      defaultStyle.lineStyle = CoroutineUtils.getLineStyle(this);
      style = defaultStyle;
    }
    return style;
  }

  public TalnolorDataTypes.IVGisType getType()
  {
    return gson.fromJson(json.get("gisType"), TalnolorDataTypes.IVGisType.class);
  }

  public Route getBlock()
  {
    return null;
  }

  /**
   * No path geometry is kept: this returns null, setPathSegments drops its argument and
   * hasPathSegments answers false, which is the check that tells callers to expect null.
   */
  public Vector<PathSegment> getPathSegments()
  {
    return null;
  }

  public void setPathSegments(Vector<PathSegment> vector)
  {
    // The IVCS json store does not support storing path segments
    // Just ignore this call
  }

  public boolean hasPathSegments()
  {
    return false;
  }

  public boolean isPrivate()
  {
    // Needs a 'hidden' member; the Leg constructor always writes one, but JSON lacking it throws
    // here.
    return json.getAsJsonPrimitive("hidden").getAsBoolean();
  }
}
