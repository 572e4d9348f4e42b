// Stands in for android.support.v4.app.Fragment (support-v4): a small fragment whose lifecycle its
// FragmentManager drives. The platform android.app.Fragment cannot serve, as its final
// getActivity() returns android.app.Activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mActivity;
    String mTag;
    View mView;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    /** Fragments here are never nested. */
    public Fragment getParentFragment() {
        return null;
    }

    public void startActivity(Intent intent) {
        // Detached, this throws NullPointerException; the library throws IllegalStateException.
        mActivity.startActivity(intent);
    }

    public void onAttach(Activity activity) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }
}
