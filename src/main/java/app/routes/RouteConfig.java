/*
 * Holds a list of routes, each with a name, a path that must begin and end with '/', an exact flag
 * and a Source. ContextSource is the Source that carries an Android Context wrapped in AppContext.
 */
package app.routes;

import android.content.Context;

import app.routes.context.AppContext;

import java.util.List;

public final class RouteConfig {

    public final List<Route> routes;

    public RouteConfig(List<Route> list) {
        this.routes = list;
    }

    public interface Source {
    }

    public static class Route {
        public final String name;
        public final String path;
        public final boolean exact;
        public final Source source;

        public Route(String name, String path, boolean exact, Source source) {
            // The empty check runs first so charAt(0) cannot throw; "/home/" passes, while "",
            // "home/" and "/home" are rejected.
            if (path.isEmpty() || path.charAt(0) != '/') {
                throw new IllegalArgumentException("Path should start with a slash '/'.");
            } else if (!path.endsWith("/")) {
                throw new IllegalArgumentException("Path should end with a slash '/'");
            } else {
                this.name = name;
                this.path = path;
                this.exact = exact;
                this.source = source;
            }
        }
    }

    public static final class ContextSource implements Source {
        public AppContext context;

        public ContextSource(Context context) {
            this.context = new AppContext(context);
        }
    }
}
