/*
 * Checks the category screen started with extra category "Tools". After the connectivity
 * broadcast, it must show that category's four apps in two rows of two. Clicking the second item
 * must open that app's store page.
 */
package brasalia.dslrcameraeffect.splashexit.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.BackendTest;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

public class ActivityCatwiseMoreTest extends BackendTest {

    @Test
    public void postsItsCategoryAndShowsItsAppsInTwoColumns() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCatwiseMore.class).putExtra("category", "Tools");
        ActivityCatwiseMore activity = Robolectric.buildActivity(ActivityCatwiseMore.class, intent).setup().get();
        ViewGroup grid = activity.findViewById(R.id.catwise_recycle_view);
        connectivityChanged(activity);
        // Two rows with two cells in the first means two columns, and the shared category list
        // must hold all 4 apps.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(2, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        assertEquals(4, Globals.categoryAppListArrayList.size());
        items(grid).get(1).performClick();
        assertEquals("market://details?id=com.example.batterysaver", nextViewed(activity));
    }
}
