// Stands in for android.support.v4.app.FragmentTransaction (support-v4): collects added fragments
// and hands them to the FragmentManager on commit (at once, not posted).
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Fragment> mAdds = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        fragment.mTag = tag;
        mAdds.add(fragment);
        return this;
    }

    public int commitAllowingStateLoss() {
        // A second commit adds the fragments again; the library throws IllegalStateException.
        for (Fragment fragment : mAdds) {
            mManager.addFragment(fragment, null);
        }
        return -1;
    }
}
