/*
 * Callback for a tapped list row, given the view and its adapter position.
 */
package singapore.alpha.recycler.tlibrary.view;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
