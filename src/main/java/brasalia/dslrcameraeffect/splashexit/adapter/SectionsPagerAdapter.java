/*
 * Feeds a tabbed ViewPager three pages: featured, top and category app lists. getCount takes the
 * page count from the fragment list passed in, getItem builds the fragment for a position, and
 * getPageTitle reads the tab label from the titles array.
 */
package brasalia.dslrcameraeffect.splashexit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import brasalia.dslrcameraeffect.splashexit.fragment.FragmentCatwiseApps;
import brasalia.dslrcameraeffect.splashexit.fragment.FragmentFeatureApps;
import brasalia.dslrcameraeffect.splashexit.fragment.FragmentTopApps;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The constructor always replaces these default labels with the caller's array.
     */
    private String mTitles_3[] = {"FEATURED", "TOP", "CATEGORY"};

    /**
     * getPageTitle indexes titles_3 directly, so it needs at least as many entries as fragments.
     */
    public SectionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String titles_3[]) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles_3 = titles_3;

    }

    @Override
    public int getCount() {
        return this.mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // This builds a new fragment for positions 0, 1 and 2 and returns null for any other
        // position. FragmentPagerAdapter calls it only when its FragmentManager has no fragment
        // yet for that page.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragmentFeatureApps();
                break;
            case 1:
                fragment = new FragmentTopApps();
                break;
            case 2:
                fragment = new FragmentCatwiseApps();
                break;
        }
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles_3[position];
    }
}
