package app.display;

public class SharedHolder {

    /**
     * instance of the Shared Holder
     */
    public static SharedHolder instance;

    /**
     * Get the instance of the shared holder
     *
     * @return Instance of Shared Holder
     */
    public static SharedHolder getInstance() {
        // Created on the first call and reused afterwards. The public field can also be replaced
        // directly.
        if (null == SharedHolder.instance) {
            SharedHolder.instance = new SharedHolder();
        }
        return SharedHolder.instance;
    }

    /**
     * The current time in milliseconds, as the app's history and refresh times take it.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }


}
