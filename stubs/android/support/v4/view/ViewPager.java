// Stands in for android.support.v4.view.ViewPager (support-v4): shows the adapter's page for the
// current item (no swiping) and tells its listeners when the page changes. As in the library, no page
// is built before the pager's first layout.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private boolean mLaidOut;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mCurItem = 0;
        if (mLaidOut) {
            showCurrent();
        }
    }

    public void setCurrentItem(int item) {
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        if (mLaidOut) {
            showCurrent();
        }
        // Only onPageSelected is ever called here, whereas the library also reports onPageScrolled
        // and onPageScrollStateChanged.
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mLaidOut) {
            mLaidOut = true;
            showCurrent();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void showCurrent() {
        removeAllViews();
        // Here a current item past the adapter's count leaves the pager empty, whereas the library
        // clamps setCurrentItem into range.
        if (mAdapter != null && mCurItem < mAdapter.getCount()) {
            mAdapter.instantiateItem(this, mCurItem);
        }
    }
}
