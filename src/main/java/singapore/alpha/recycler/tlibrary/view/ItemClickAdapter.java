package singapore.alpha.recycler.tlibrary.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Subclasses bind each row in bindListeners; calling super there makes the whole row report
 * clicks to the listener.
 */
public abstract class ItemClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindListeners(final CachedViewHolder holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }
}
