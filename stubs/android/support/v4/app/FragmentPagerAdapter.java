// Stands in for android.support.v4.app.FragmentPagerAdapter (support-v4): each page is the fragment
// from getItem(position), made and added to the manager once per position; as this pager keeps no
// page off screen, the fragment makes its view anew each time its page is shown.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = getItem(position);
            mFragments.put(position, fragment);
            mFragmentManager.addFragment(fragment, container);
        } else {
            fragment.mView = fragment.onCreateView(LayoutInflater.from(container.getContext()), container, null);
        }
        if (fragment.mView != null) {
            container.addView(fragment.mView);
        }
        return fragment;
    }
}
