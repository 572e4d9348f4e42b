/*
 * Checks that the app-list and category parsers return either a whole list or null, never a
 * partial one.
 */
package brasalia.dslrcameraeffect.splashexit.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Test;

public class ParserTest {

    @Test
    public void listsAreAllOrNothing() throws Exception {
        String whole = "{\"application_name\":\"A\",\"application_link\":\"l\",\"icon_link\":\"i\",\"package_name\":\"p\","
                + "\"banner\":\"b\",\"server_category_name\":\"c\",\"server_category_banner\":\"b\"}";
        // The second object has only application_name, so parsing fails partway through, and every
        // parser must return null for the whole array.
        JSONArray broken = new JSONArray("[" + whole + ",{\"application_name\":\"B\"}]");
        AppListJSONParser parser = new AppListJSONParser();
        assertNull(parser.SetAppListPropertiesFromJSONArray(broken));
        assertNull(parser.SetServerCategoryPropertiesFromJSONArray(broken));
        assertNull(parser.SetFeatureCategoryPropertiesFromJSONArray(broken));
        assertNull(parser.SetTopsCategoryPropertiesFromJSONArray(broken));
        assertNull(parser.SetNewLaunchingCategoryPropertiesFromJSONArray(broken));
        assertNull(new CategoryJSONParser().SetCategoryAppListPropertiesFromJSONArray(broken));
        // Two complete entries give a list of two items.
        assertEquals(2, parser.SetAppListPropertiesFromJSONArray(new JSONArray("[" + whole + "," + whole + "]")).size());
        // An empty array gives an empty list, not null.
        assertEquals(0, parser.SetAppListPropertiesFromJSONArray(new JSONArray()).size());
    }
}
