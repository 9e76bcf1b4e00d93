// Starts the stand-in servers on loopback: the quote/trade server (QuoteTradeServer), the HTTP
// back-ends (HttpBackends) and the SOAP points service (SoapPoints). Ports come from args
// (quote http soap) or from the app's settings file src/main/assets/server.properties.
package stubs.server;

import java.io.*;
import java.nio.file.*;
import java.util.Properties;

public final class Main {
    private static QuoteTradeServer quote;
    private static HttpBackends http;
    private static SoapPoints soap;

    /** Starts all three (port 0 = any free port) and returns the bound ports {quote, http, soap}. */
    public static synchronized int[] start(Path stocksCsv, int quotePort, int httpPort, int soapPort) throws IOException {
        stop();
        Market market = new Market(stocksCsv);
        FinanceData.init(stocksCsv.toAbsolutePath().getParent());
        // each is kept once it listens, so that stop() after a failed start stops the ones that run
        QuoteTradeServer q = new QuoteTradeServer(market);
        HttpBackends h = new HttpBackends(market);
        SoapPoints s = new SoapPoints();
        int[] ports = new int[3];
        ports[0] = q.start(quotePort); quote = q;
        h.jdz.sms = q.sms; h.jdz.cards = q.cards;   // a trial's card is texted, and the trade login takes it
        ports[1] = h.start(httpPort); http = h;
        ports[2] = s.start(soapPort); soap = s;
        return ports;
    }

    /** Test hook: marks a pay order as paid (billing answers unpaid otherwise). */
    public static void setPaid(String orderNumber) { HttpBackends.paidOrders.add(orderNumber); }

    /** Test hook: the text last sent to a phone (a verification code, an experience card), what its owner would read, or null. */
    public static String getSms(String phone) { return quote.sms.get(phone); }

    /** Test hook: the stored feedback texts, each {account, content}. */
    public static java.util.List<String[]> getFeedbacks() { return http.feedbacks; }

    public static synchronized void stop() throws IOException {
        if (quote != null) quote.stop();
        if (http != null) http.stop();
        if (soap != null) soap.stop();
        quote = null; http = null; soap = null;
        HttpBackends.paidOrders.clear();
    }

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        Path settings = Paths.get("src/main/assets/server.properties");
        if (Files.exists(settings)) try (Reader r = Files.newBufferedReader(settings)) { p.load(r); }
        int q = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(p.getProperty("quote.port", "9610"));
        int h = args.length > 1 ? Integer.parseInt(args[1]) : Integer.parseInt(p.getProperty("http.port", "9680"));
        int s = args.length > 2 ? Integer.parseInt(args[2]) : Integer.parseInt(p.getProperty("soap.port", "9690"));
        int[] ports = start(Paths.get(System.getProperty("stocks", "stubs/server/data/stocks.csv")), q, h, s);
        System.out.println("quote/trade tcp 127.0.0.1:" + ports[0] + "  http 127.0.0.1:" + ports[1] + "  soap 127.0.0.1:" + ports[2]);
        Thread.currentThread().join();
    }
}
