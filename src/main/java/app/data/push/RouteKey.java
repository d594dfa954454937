/*
 * Colon-separated key made of line, direction, stop, platform and an index. parse and toString
 * convert in both directions: an empty part is read as null, and null is written back as an empty
 * part.
 */
package app.data.push;

public class RouteKey {
    public String line;
    public String direction;
    public String stop;
    public String platform;
    public int index = -1;

    public static RouteKey parse(String str) {
        // split drops trailing empty strings, so all five parts are needed and the index must not
        // be empty. For example "U2:North::3:0" gives a null stop and index 0, while fewer parts
        // throw ArrayIndexOutOfBoundsException and a non-numeric index throws
        // NumberFormatException.
        String parts[] = str.split(":");
        RouteKey result = new RouteKey();
        result.line = parts[0].length() > 0 ? parts[0] : null;
        result.direction = parts[1].length() > 0 ? parts[1] : null;
        result.stop = parts[2].length() > 0 ? parts[2] : null;
        result.platform = parts[3].length() > 0 ? parts[3] : null;
        result.index = Integer.parseInt(parts[4]);
        return result;
    }

    @Override
    public String toString() {
        return (line != null ? line : "") + ":" + (direction != null ? direction : "") +
                ":" + (stop != null ? stop : "") + ":" + (platform != null ? platform : "") +
                ":" + index;
    }
}
