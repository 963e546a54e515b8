package app.resources;

/**
 * The app's build constants. The Baidu Open Platform keys are the placeholders the code expects;
 * no real keys are configured, so the Baidu sign-in is the stand-in the README names.
 */
public final class BuildConfig {
    public static final String BAIDU_APP_KEY = "YOUR_BAIDU_APP_KEY";
    public static final String BAIDU_SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";

    private BuildConfig() {
    }
}
