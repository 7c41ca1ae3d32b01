/*
 * Feeds the home grid: each HomeItems becomes an inflated rv_item_home row with its title and
 * drawable, and a tap on either the image or the title is passed to the listener given in the
 * constructor. Items are matched across submitList calls by title alone.
 */
package com.learning.e_learning.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.HomeItems;

public final class HomeAdapter extends ListAdapter<HomeItems, HomeAdapter.HomeViewHolder> {

    /**
     * Implemented by HomeActivity to receive the tapped tile.
     */
    public interface RecyclerViewClickListener{
        void recyclerViewListClicked(HomeItems homeItems);
    }
    private Context context;
    /**
     * Both checks compare only titles, so an item whose drawable changes but title stays the same
     * counts as unchanged and its icon is not rebound; titles should also be unique within one
     * list.
     */
    private static final DiffUtil.ItemCallback<HomeItems> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<HomeItems>() {
                @Override
                public boolean areItemsTheSame(HomeItems oldItem, HomeItems newItem) {
                    return oldItem.getTitle().equals(newItem.getTitle());
                }
                @Override
                public boolean areContentsTheSame(HomeItems oldItem, HomeItems newItem) {
                    return oldItem.getTitle().equals(newItem.getTitle());
                }
            };

    private RecyclerViewClickListener recyclerViewClickListener;
    public HomeAdapter(Context context,RecyclerViewClickListener recyclerViewClickListener) {
        super(DIFF_CALLBACK);
        this.context=context;
        this.recyclerViewClickListener=recyclerViewClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_home,
                parent, false);
        return new HomeViewHolder(view);
    }

    /**
     * An inner class, not static, so onClick can reach the adapter's getItem and listener.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView image;
        TextView title;
        HomeViewHolder(View view) {
            super(view);
            image=view.findViewById(R.id.iv_home_item);
            title=view.findViewById(R.id.tv_home_title);
            // Only the image and title react to taps; other parts of the row layout do not.
            title.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        void bind(HomeItems homeItems) {
            title.setText(homeItems.getTitle());
            image.setImageResource(homeItems.getDrawableId());
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so the listener gets the tile currently shown in
            // this holder rather than the one it was first bound to.
            recyclerViewClickListener.recyclerViewListClicked(getItem(getAbsoluteAdapterPosition()));
        }
    }
}
