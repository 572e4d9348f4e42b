package brasalia.dslrcameraeffect.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brasalia.dslrcameraeffect.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensWithTabBarPanelAndControls() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int id : new int[]{R.id.ntb_horizontal, R.id.rl_ad1, R.id.ll_skip, R.id.ll_privacypolicy, R.id.moreapps}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ad3).getVisibility());
    }
}
