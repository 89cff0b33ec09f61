/*
 * Shows a scrollable list of quotes read from the bundled quote.json asset and hands the tapped
 * quote back to the calling activity. onCreateView builds the view, then onViewCreated parses the
 * asset with Gson into quoteList and attaches a QuoteAdapter that reads that same list through the
 * outer instance. Tapping a row puts the quote in an Intent under "selected_quote", sets it as the
 * activity's result with code -1 and finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bg.birthdayframes.ui.activity.BackgroundActivity;
import com.bg.familyframes.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class QuoteListFragment extends BaseFragment {
    private RecyclerView listAllTemplate;
    /**
     * Backing data for QuoteAdapter; the adapter reads it live, so its size is the row count.
     */
    ArrayList<String> quoteList = new ArrayList<>();

    public QuoteListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("Sample Wishes");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_list, container, false);
        listAllTemplate = (RecyclerView) view.findViewById(R.id.listAllTemplate);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listAllTemplate.setLayoutManager(layoutManager);

        String jsonString = AssetReader.readAsset(getActivity(), "quote.json");
        Gson gson = new Gson();

        QuoteData quoteData = gson.fromJson(jsonString, QuoteData.class);

        // When parsing gives null or no quote list, the list keeps what it held, which is empty on
        // first display, and the adapter shows no rows.
        if (quoteData != null && quoteData.getQuoteList() != null) {
            // Clearing first keeps quotes from doubling when the view is recreated while this
            // fragment instance survives.
            quoteList.clear();
            quoteList.addAll(quoteData.getQuoteList());
        }

        QuoteAdapter adapter = new QuoteAdapter();
        listAllTemplate.setAdapter(adapter);
    }

    public final class QuoteAdapter extends RecyclerView.Adapter {

        QuoteAdapter() {
        }

        @Override
        public int getItemCount() {
            return QuoteListFragment.this.quoteList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a QuoteViewHolder.
            QuoteAdapter.QuoteViewHolder holder = (QuoteAdapter.QuoteViewHolder) viewHolder;
            // Captured as final so the click listener sends the quote bound to this row at bind
            // time.
            final String quote = QuoteListFragment.this.quoteList.get(position);
            holder.quoteText.setText(quote);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuoteListFragment.this.getActivity(), BackgroundActivity.class);
                    intent.putExtra("selected_quote", quote);
                    // -1 is Activity.RESULT_OK, so the caller's onActivityResult sees success
                    // along with the quote extra.
                    QuoteListFragment.this.getActivity().setResult(-1, intent);
                    QuoteListFragment.this.getActivity().finish();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_template_list, parent, false);
            return new QuoteAdapter.QuoteViewHolder(contactView);
        }

        final class QuoteViewHolder extends RecyclerView.ViewHolder {
            private TextView quoteText;

            public QuoteViewHolder(View itemView) {
                super(itemView);
                this.quoteText = (TextView) itemView.findViewById(R.id.txtQuote);
            }

        }
    }
}
