/*
 * Supplies one tab for the tab layout library's CustomTabEntity using only a title; both icon
 * methods return 0 rather than a drawable resource id.
 */
package brasalia.dslrcameraeffect.splashexit.model;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {

    public String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }

}
