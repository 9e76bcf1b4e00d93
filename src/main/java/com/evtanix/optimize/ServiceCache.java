/*
 * Caches four QuoteData objects, fetched lazily from AppHolder.getQuote with id 2811 or 2812, and
 * picks one for a base service and function. getFunctionComponent matches the function id, or the
 * flag its registered ActionCallback reports, against 2811 and 2812. Base services 6629 and 6626
 * use the quote pair and 6627 uses the trade pair. The cached objects are static, so they outlive
 * any one instance; release destroys them and drops the singleton.
 */
package com.evtanix.optimize;

public class ServiceCache {

    private static QuoteData quoteServiceA = null;
    private static QuoteData quoteServiceB = null;
    private static QuoteData tradeServiceA = null;
    private static QuoteData tradeServiceB = null;

    /**
     * Captured once in the constructor; queryFunctionFlag looks actions up in it.
     */
    protected StockDataSource dataCenter;

    private static ServiceCache instance = null;

    private ServiceCache() {
        dataCenter = AppHolder.getStockDataSource();
    }

    /**
     * Returns 0 when no action is registered for the id, so then only the id itself can match 2811
     * or 2812.
     */
    private int queryFunctionFlag(int funiton) {
        int versionId = 0;
        ActionCallback action = (ActionCallback) dataCenter.getAction(funiton);
        if (action != null) {
            versionId = action.getFunctionFlag();
        }
        return versionId;
    }

    public static synchronized ServiceCache getInstance() {
        if (instance == null) {
            instance = new ServiceCache();
        }
        return instance;
    }

    /**
     * Destroys each cached object before clearing it; the next getInstance builds a fresh
     * instance, and the getters fetch new objects on demand.
     */
    public static synchronized void release() {
        if (quoteServiceA != null) {
            quoteServiceA.destroy();
            quoteServiceA = null;
        }
        if (quoteServiceB != null) {
            quoteServiceB.destroy();
            quoteServiceB = null;
        }
        if (tradeServiceA != null) {
            tradeServiceA.destroy();
            tradeServiceA = null;
        }
        if (tradeServiceB != null) {
            tradeServiceB.destroy();
            tradeServiceB = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Fetched on first use and reused until release or refreshServices clears it.
     */
    private QuoteData getQuoteServiceA() {
        if (quoteServiceA == null) {
            quoteServiceA = (QuoteData) AppHolder.getQuote(2811);
        }
        return quoteServiceA;
    }

    private QuoteData getQuoteServiceB() {
        if (quoteServiceB == null) {
            quoteServiceB = (QuoteData) AppHolder.getQuote(2812);
        }
        return quoteServiceB;
    }

    private QuoteData getTradeServiceA() {
        if (tradeServiceA == null) {
            tradeServiceA = (QuoteData) (AppHolder.getQuote(2811));
        }
        return tradeServiceA;
    }

    private QuoteData getTradeServiceB() {
        if (tradeServiceB == null) {
            tradeServiceB = (QuoteData) (AppHolder.getQuote(2812));
        }
        return tradeServiceB;
    }

    /**
     * The function id is tested before the flag, so function 2811 wins even when its flag is 2812.
     * For example, base 6627 with function 5000 whose action reports 2812 returns the second trade
     * object; an unknown base service or an unmatched pair returns null.
     */
    public QuoteData getFunctionComponent(int baseService, int function) {
        QuoteData mComponent = null;
        int flag = 0;
        switch (baseService) {
        case 6629:
            flag = queryFunctionFlag(function);
            if (function == 2811
                    || flag == 2811) {
                mComponent = getQuoteServiceA();
            }
            else if (function == 2812
                    || flag == 2812) {
                mComponent = getQuoteServiceB();
            }
            else {
                mComponent = null;
            }
            break;
        case 6627:
            flag = queryFunctionFlag(function);
            if (function == 2811
                    || flag == 2811) {
                mComponent = getTradeServiceA();
            }
            else if (function == 2812
                    || flag == 2812) {
                mComponent = getTradeServiceB();
            }
            else {
                mComponent = null;
            }
            break;
        case 6626:
            flag = queryFunctionFlag(function);
            if (function == 2811
                    || flag == 2811) {
                mComponent = getQuoteServiceA();
            }
            else if (function == 2812
                    || flag == 2812) {
                mComponent = getQuoteServiceB();
            }
            else {
                mComponent = null;
            }
            break;
        }
        return mComponent;
    }

    /**
     * Outside single-server mode all four objects must be cached; in single-server mode the two
     * quote objects are enough.
     */
    public boolean isReady() {

        return !AppUtils.isSingleServerMode()
                ? quoteServiceA != null && quoteServiceB != null
                        && tradeServiceB != null && tradeServiceA != null
                : quoteServiceA != null && quoteServiceB != null;
    }

    /**
     * Replaces the trade pair with fresh lookups; if either lookup throws, all four references are
     * cleared so the getters fetch them again.
     */
    public void refreshServices() {
        try {
            tradeServiceB = (QuoteData) (AppHolder.getQuote(2812));
            tradeServiceA = (QuoteData) (AppHolder.getQuote(2811));
        }
        catch (Exception e) {
            quoteServiceA = null;
            quoteServiceB = null;
            tradeServiceB = null;
            tradeServiceA = null;
        }
    }
}
