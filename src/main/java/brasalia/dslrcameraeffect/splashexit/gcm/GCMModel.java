/*
 * Plain data holder for one pushed app entry: message, banner, icon, store link, app name and a
 * time, all as strings, plus an integer priority. Each field sits behind a getter and setter that
 * do no checks.
 */
package brasalia.dslrcameraeffect.splashexit.gcm;

/**
 * One app of a push, as the listener service builds it and NotificationService reads it back; stored
 * through Gson, so its fields are its stored form.
 */
public class GCMModel {

    /**
     * The String fields stay null until they are set, and the setters store null or empty values
     * as given.
     */
    private String message;
    private String banner;
    private String icon;
    private String playlink;
    private String appname;
    /**
     * The time is kept as text; nothing here parses or validates it.
     */
    private String militime;
    /**
     * This is a primitive int, so an entry whose priority was never set reads 0.
     */
    private int priority;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlaylink() {
        return playlink;
    }

    public void setPlaylink(String playlink) {
        this.playlink = playlink;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getMilitime() {
        return militime;
    }

    public void setMilitime(String militime) {
        this.militime = militime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
