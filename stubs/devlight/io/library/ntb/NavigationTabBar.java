// Stands in for devlight.io.library.ntb.NavigationTabBar (NavigationTabBar): a row of tabs, each
// with its model's badge, icon (the selected icon when selected) and title. No animation.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {
    private final List<Model> mModels = new ArrayList<>();
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTitles = new ArrayList<>();
    private OnTabBarSelectedIndexListener mListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private int mIndex;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public List<Model> getModels() {
        return mModels;
    }

    public void setModels(List<Model> models) {
        removeAllViews();
        mModels.clear();
        mIcons.clear();
        mTitles.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            Model model = models.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // The badge view is made for every tab here, where the library draws badges only when
            // the bar is set as badged.
            model.mBadge = new TextView(getContext());
            model.mBadge.setText(model.mBadgeTitle);
            model.mBadge.setTextSize(9);
            model.mBadge.setTextColor(Color.WHITE);
            model.mBadge.setBackgroundColor(Color.RED);
            model.mBadge.setVisibility(model.mBadgeShown ? VISIBLE : INVISIBLE);
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            // The title is always shown here, where the library shows titles only when the bar is
            // set as titled.
            title.setText(model.mTitle);
            title.setTextSize(11);
            title.setGravity(Gravity.CENTER);
            tab.addView(model.mBadge);
            tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (mListener != null) {
                        mListener.onStartTabSelected(mModels.get(index), index);
                        mListener.onEndTabSelected(mModels.get(index), index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mModels.add(model);
            mIcons.add(icon);
            mTitles.add(title);
        }
        select(mIndex);
    }

    /** Selects index without calling the listener. */
    public void setModelIndex(int index, boolean isForce) {
        select(index);
    }

    private void select(int index) {
        mIndex = index;
        for (int i = 0; i < mModels.size(); i++) {
            Model model = mModels.get(i);
            boolean selected = i == index;
            // Icons are shown as given; the library by default tints them with its active and
            // inactive colours.
            mIcons.get(i).setImageDrawable(selected && model.mSelectedIcon != null ? model.mSelectedIcon : model.mIcon);
            mTitles.get(i).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        mListener = listener;
    }

    /** Kept only; without a pager attached nothing calls it. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable mIcon;
        private Drawable mSelectedIcon;
        private String mTitle;
        private String mBadgeTitle;
        private boolean mBadgeShown;
        private TextView mBadge;

        Model(Builder builder) {
            mIcon = builder.mIcon;
            mSelectedIcon = builder.mSelectedIcon;
            mTitle = builder.mTitle;
            mBadgeTitle = builder.mBadgeTitle;
        }

        public void showBadge() {
            setBadgeShown(true);
        }

        public void hideBadge() {
            setBadgeShown(false);
        }

        private void setBadgeShown(boolean shown) {
            mBadgeShown = shown;
            if (mBadge != null) {
                mBadge.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public static class Builder {
            private final Drawable mIcon;
            private Drawable mSelectedIcon;
            private String mTitle;
            private String mBadgeTitle;

            /** The colour tints the real bar's pointer; nothing here draws it. */
            public Builder(Drawable icon, int color) {
                mIcon = icon;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                mSelectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                mTitle = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                mBadgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
