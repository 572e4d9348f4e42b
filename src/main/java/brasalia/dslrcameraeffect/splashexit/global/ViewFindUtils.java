package brasalia.dslrcameraeffect.splashexit.global;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {

    /**
     * replacement of findviewbyid
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Finds a child view, caching it in a SparseArray stored as the parent's tag.
     */
    public static <T extends View> T hold(View parent, int id) {
        // The parent's tag must be unused or already this cache; any other tag object makes this
        // cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) parent.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            parent.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing id is stored as null and so looked up again on every call rather than cached.
        if (childView == null) {
            childView = parent.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
