/*
 * Fragment page whose whole view is a centred TextView showing the title given to getInstance; it
 * inflates no layout and holds no other state.
 */
package brasalia.dslrcameraeffect.splashexit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A placeholder page that shows only its title.
 */
public class SimpleCardFragment extends Fragment {
    private String mTitle;

    /**
     * The title goes straight into the field of the new instance, and a null title gives an empty
     * text view.
     */
    public static SimpleCardFragment getInstance(String title) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        fragment.mTitle = title;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(mTitle);
        return text;
    }
}
