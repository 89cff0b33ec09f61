package unnamed;

import java.util.List;

/**
 * The shape of assets/quote.json: {"quoteList": ["...", ...]}.
 */
public final class QuoteData {
    private List<String> quoteList;

    public final List<String> getQuoteList() {
        return quoteList;
    }
}
