/*
 * Previews fonts in a RecyclerView: each row shows a FontItem's text in its typeface. The row at
 * selectedPosition gets the color_10per_black background, and all other rows stay transparent.
 * When a listener is set, a tap reports the position, records it as selected and redraws every row
 * so the old highlight clears. selectedPosition is public, so callers can preset or reset the
 * highlight; -1 highlights no row.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bg.familyframes.R;

import java.util.ArrayList;

public final class FontAdapter extends RecyclerView.Adapter {

    public EventSink listener;
    Context context;
    AssetManager assetManager;
    private ArrayList<FontItem> fonts;
    /**
     * -1 matches no adapter position, so nothing starts highlighted.
     */
    public int selectedPosition = -1;


    public FontAdapter(final Context context, final ArrayList<FontItem> fontList) {
        this.fonts = new ArrayList<>();
        this.context = context;
        this.fonts = fontList;
        this.assetManager = context.getAssets();
    }

    @Override
    public final int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FontAdapter.FontViewHolder fontHolder = (FontAdapter.FontViewHolder) holder;
        final FontItem font = this.fonts.get(position);
        fontHolder.previewText.setText(font.text);
        fontHolder.previewText.setTypeface(font.typeface);
        // Both branches set the background, so a recycled row never keeps a stale highlight.
        if(selectedPosition==position){
            fontHolder.previewText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_10per_black));
        } else{
            fontHolder.previewText.setBackgroundColor(Color.TRANSPARENT);
        }
        fontHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(final View v) {
                // With no listener set, a tap changes nothing, not even the selection or
                // highlight.
                if (listener != null) {
                    listener.dispatchEvent(fontHolder.getAdapterPosition());
                    // Paints the tapped row at once; notifyDataSetChanged then rebinds all rows
                    // from the new selectedPosition.
                    fontHolder.previewText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_10per_black));
                    selectedPosition = fontHolder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int typeView) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_text, parent, false);
        final FontAdapter.FontViewHolder holder = new FontAdapter.FontViewHolder(view);
        return holder;
    }

    final class FontViewHolder extends RecyclerView.ViewHolder {
        TextView previewText;

        public FontViewHolder(final View view) {
            super(view);
            this.previewText = view.findViewById(R.id.previewText);
        }
    }

}
