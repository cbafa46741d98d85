package app.security2;

/** The app as the reporting client describes it: its label and its details. */
public final class AppInfo {
    /** The app's identity. */
    public static final class Details {
        public final String id;

        public Details(String id) {
            this.id = id;
        }
    }

    public final String name;
    public final Details details;

    public AppInfo(String name, Details details) {
        this.name = name;
        this.details = details;
    }
}
