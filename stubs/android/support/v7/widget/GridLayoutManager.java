// Stands in for android.support.v7.widget.GridLayoutManager (recyclerview-v7): rows of spanCount items.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // A span below 1 is kept; the library throws IllegalArgumentException.
        mSpanCount = spanCount;
    }
}
