/*
 * RecyclerView holder that remembers each child view after its first lookup by id, keeping them in
 * a SparseArray.
 */
package singapore.alpha.recycler.tlibrary.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Finds child views of the item view once and keeps them.
 */
public class CachedViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public CachedViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A missing id stores null, so later calls look it up again.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked. Asking for the wrong type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }
}
