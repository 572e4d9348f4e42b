package brasalia.dslrcameraeffect.splashexit.model;

/**
 * One app of a featured, top or server category list: its name, package and banner, as plain strings.
 */
public class CategoryAppList {

    /**
     * Setters store values as given, null included; nothing checks the package name or the banner.
     */
    private String appName;
    private String appPackageName;
    private String appBanner;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public void setAppBanner(String appBanner) {
        this.appBanner = appBanner;
    }
}
