/*
 * Shows color swatches in a RecyclerView. Each ColorItem's colorCode is parsed with
 * Color.parseColor and painted as the card background. A tap sends the holder's current adapter
 * position to the EventSink listener, if one is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bg.familyframes.R;

import java.util.ArrayList;

public final class ColorAdapter extends RecyclerView.Adapter {

    private ArrayList<ColorItem> colors;
    private Context context;
    public EventSink listener;

    public ColorAdapter(final Context context, final ArrayList<ColorItem> colorList) {
        this.colors = new ArrayList<>();
        this.context = context;
        // The caller's list is kept as is, replacing the empty list created just before.
        this.colors = colorList;
    }

    @Override
    public final int getItemCount() {
        return this.colors.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever builds ColorViewHolder.
        ColorAdapter.ColorViewHolder colorHolder = (ColorAdapter.ColorViewHolder) holder;
        final ColorItem color = this.colors.get(position);

        try {
            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; text it cannot parse
            // throws, and the swatch falls back to black.
            colorHolder.colorPreview.setCardBackgroundColor(Color.parseColor(color.colorCode));
        } catch (Exception e) {
            new StringBuilder("Error: ").append(e.getMessage()).append(" @ ").append(position);
            colorHolder.colorPreview.setCardBackgroundColor(Color.BLACK);
        }

        colorHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View v) {
                if (listener != null) {
                    new StringBuilder("Position: ").append(colorHolder.getAdapterPosition());
                    // The position is read at tap time, so it stays correct after items move.
                    listener.dispatchEvent(colorHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int typeView) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_color, parent, false);
        final ColorAdapter.ColorViewHolder holder = new ColorAdapter.ColorViewHolder(view);
        return holder;
    }

    final class ColorViewHolder extends RecyclerView.ViewHolder {
        private CardView colorPreview;

        public ColorViewHolder(final View view) {
            super(view);
            this.colorPreview = view.findViewById(R.id.previewColor);
        }
    }

}
