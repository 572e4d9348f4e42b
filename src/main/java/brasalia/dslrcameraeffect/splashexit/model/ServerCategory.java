/*
 * Plain holder for a server category's name and image string, read and written through getters and
 * setters; both fields stay null until their setters are called.
 */
package brasalia.dslrcameraeffect.splashexit.model;

public class ServerCategory {

    private String serverCategoryName;
    private String serverCategoryImage;

    public String getServerCategoryImage() {
        return serverCategoryImage;
    }

    public void setServerCategoryImage(String serverCategoryImage) {
        this.serverCategoryImage = serverCategoryImage;
    }

    public String getServerCategoryName() {
        return serverCategoryName;
    }

    public void setServerCategoryName(String serverCategoryName) {
        this.serverCategoryName = serverCategoryName;
    }
}
