package brasalia.dslrcameraeffect.splashexit.model;

/**
 * One promoted app of the splash or exit list: its name, link and icon, as plain strings.
 */
public class AppList {

    /**
     * Setters store values as given, null included; nothing checks that appUrl or appImage are
     * links.
     */
    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
