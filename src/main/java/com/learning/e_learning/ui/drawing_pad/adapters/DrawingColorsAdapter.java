/*
 * Feeds a RecyclerView a fixed palette of hex color strings, one swatch per entry. Binding paints
 * the swatch's background with the parsed color and sets a click listener. That listener parses
 * the same string again and hands the int color to OnColorPickListener. The order of the array is
 * the order of the swatches.
 */
package com.learning.e_learning.ui.drawing_pad.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.ui.drawing_pad.listener.OnColorPickListener;

public class DrawingColorsAdapter extends RecyclerView.Adapter<DrawingColorsAdapter.ViewHolder> {

    private OnColorPickListener onColorPickListener;

    public DrawingColorsAdapter(OnColorPickListener onColorPickListener) {
        this.onColorPickListener = onColorPickListener;
    }

    /**
     * Each entry must be accepted by Color.parseColor, as #RRGGBB or as #AARRGGBB with alpha
     * first. An unparsable entry throws IllegalArgumentException when its swatch is bound.
     */
    private String[] colors = {
            "#000000",
            "#ffffff",
            "#16235A",
            "#213A9E",
            "#5180B2",
            "#646469",
            "#7F8082",
            "#9D9CA3",
            "#007940",
            "#009A41",
            "#FF6400",
            "#F50000",
            "#9A000D",
            "#FF0082",
            "#FF7EB9",
            "#A171B9",
            "#640091",
            "#007370",
            "#4B1C00",
            "#ffFFFF00",
            "#009FE3",
            "#ffe779",
            "#00e8f2",
            "#3c514b",
            "#D08D00"
    };

    @NonNull
    @Override
    public DrawingColorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DrawingColorsAdapter.
                ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_drawing_pad_colors, null));
    }

    @Override
    public void onBindViewHolder(@NonNull DrawingColorsAdapter.ViewHolder holder, int position) {
        holder.onBind(colors[position]);
    }

    @Override
    public int getItemCount() {
        // The array is filled at construction, so this returns its 25 entries.
        return colors != null && colors.length > 0 ? colors.length : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutColor = itemView.findViewById(R.id.layout_color);
        }

        public void onBind(String color) {
            //noinspection ConstantConditions
            ((GradientDrawable) layoutColor.getBackground().mutate()).setColor(Color.parseColor(color));

            // The listener is replaced on every bind, so a recycled holder reports its new color
            // and not the one it showed before.
            itemView.setOnClickListener(view -> {
                if (onColorPickListener != null)
                    onColorPickListener.onColorPick(Color.parseColor(color));
            });
        }
    }
}
