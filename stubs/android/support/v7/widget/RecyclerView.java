// Stands in for android.support.v7.widget.RecyclerView (recyclerview-v7): a vertical LinearLayout
// that shows every item of its adapter at once (no scrolling, no recycling), made through the
// adapter's holders, in rows of the layout manager's span count with equal-width columns.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<?> mAdapter;
    private LayoutManager mLayout;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        rebuild();
    }

    /** Accepted; every item is always shown here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Accepted; nothing here scrolls or animates. */
    public void setLayoutFrozen(boolean frozen) {
    }

    void rebuild() {
        removeAllViews();
        if (mAdapter != null && mLayout != null) {
            addItems(mAdapter, mLayout.mSpanCount);
        }
    }

    private <VH extends ViewHolder> void addItems(Adapter<VH> adapter, int spanCount) {
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (position % spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spanCount);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Every holder is created with view type 0, because this adapter has no
            // getItemViewType; the library asks the adapter's getItemViewType for each position.
            VH holder = adapter.onCreateViewHolder(this, 0);
            holder.mPosition = position;
            adapter.onBindViewHolder(holder, position);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LayoutParams cell = lp instanceof MarginLayoutParams
                    ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            cell.width = 0;
            cell.weight = 1;
            row.addView(holder.itemView, cell);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            // This rebuilds at once, creating and binding a fresh holder for every item, whereas
            // the library defers the update to its next layout and reuses holders.
            if (mRecyclerView != null) {
                mRecyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        int mSpanCount = 1;
    }
}
