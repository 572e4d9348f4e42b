// Stands in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): one item per row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** Accepted; the app lays out vertically only, which is all RecyclerView does here. */
    public void setOrientation(int orientation) {
    }
}
