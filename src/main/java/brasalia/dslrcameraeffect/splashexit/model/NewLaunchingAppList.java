/*
 * Plain holder for one app entry with three strings: name, package name and image. Each sits
 * behind a getter and setter that store values as given, and every field is null until its setter
 * runs.
 */
package brasalia.dslrcameraeffect.splashexit.model;

/**
 * One newly launched app: its name, package and icon, as plain strings.
 */
public class NewLaunchingAppList {

    private String appName;
    private String appPackageName;
    private String appImage;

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

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
