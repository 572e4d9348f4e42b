// Stands in for android.support.v4.app.FragmentManager (support-v4): keeps an activity's added
// fragments and moves them through the activity's lifecycle.
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private boolean mStarted;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : mAdded) {
            if (tag != null && tag.equals(fragment.mTag)) {
                return fragment;
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Attaches the fragment, makes its view when a container is given, then starts it if the activity is started. */
    void addFragment(Fragment fragment, ViewGroup container) {
        fragment.mActivity = mActivity;
        mAdded.add(fragment);
        // No onCreate is called between attach and view, unlike the library.
        fragment.onAttach(mActivity);
        if (container != null) {
            fragment.mView = fragment.onCreateView(LayoutInflater.from(container.getContext()), container, null);
        }
        if (mStarted) {
            fragment.onStart();
        }
    }

    void dispatchStart() {
        mStarted = true;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.onStart();
        }
    }

    void dispatchStop() {
        mStarted = false;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.onStop();
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.onDestroy();
            fragment.onDetach();
            fragment.mActivity = null;
        }
        mAdded.clear();
    }
}
