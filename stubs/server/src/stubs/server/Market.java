// Stand-in for the quote server's market data: a small universe read from data/stocks.csv (each stock
// with the sectors it is a member of) with a deterministic price for the day (change in -10%..+10%
// from a hash of code and date).
package stubs.server;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;

final class Market {
    static final class Stock {
        String code, name, group; int marketType; double prev; long volBase;
        List<String> sectors;   // codes of the sector (bk) rows the stock is a member of
        double price, open, high, low; long volume;
        double pct() { return prev == 0 ? 0 : (price - prev) * 100 / prev; }
    }

    final List<Stock> all = new ArrayList<>();
    final Map<String, Stock> byCode = new HashMap<>();

    Market(Path csv) throws IOException {
        long day = LocalDate.now().toEpochDay();
        for (String line : Files.readAllLines(csv, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(",");
            Stock s = new Stock();
            s.code = f[0]; s.name = f[1]; s.group = f[2]; s.marketType = Integer.parseInt(f[3]);
            s.prev = Double.parseDouble(f[4]); s.volBase = Long.parseLong(f[5]);
            s.sectors = f.length > 6 ? Arrays.asList(f[6].split("\\|")) : Collections.emptyList();
            Random r = new Random(s.code.hashCode() * 31L + day);
            s.price = round(s.prev * (1 + (r.nextInt(2001) - 1000) / 10000.0));
            s.open = round(s.prev * (1 + (r.nextInt(601) - 300) / 10000.0));
            s.high = Math.max(Math.max(s.price, s.open), round(s.prev * (1 + r.nextInt(500) / 10000.0 + Math.max(0, s.pct()) / 100)));
            s.low = Math.min(Math.min(s.price, s.open), round(s.prev * (1 - r.nextInt(500) / 10000.0 + Math.min(0, s.pct()) / 100)));
            s.volume = s.volBase / 2 + r.nextInt((int) Math.max(1, s.volBase));
            all.add(s); byCode.put(s.code, s);
        }
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String fmt(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    /** Cell text for a data id (see notes §1.5); null = id unknown. */
    static String value(Stock s, int id) {
        switch (id) {
            case 4: case 5: case 59: case 34561: return s.code;
            case 55: case 34563: return s.name;
            case 10: case 34564: return fmt(s.price);
            case 6: case 34312: return fmt(s.prev);
            case 7: return fmt(s.open);
            case 8: return fmt(s.high);
            case 9: return fmt(s.low);
            case 13: return fmt(s.volume * 100.0 / (s.volBase * 50.0)) + "%";
            case 19: return fmt(s.volume * s.price / 100.0);
            case 49: return String.valueOf(s.volume);
            case 34818: case 34313: case 34315: return fmt(s.pct()) + (id == 34315 ? "%" : "");
            case 34318: case 34820: case 34821: case 34823: case 34387: return fmt(s.price - s.prev);
            case 48: return fmt((s.price - s.open) * 100 / s.open * 5 / 240); // 涨速: the last 5 of the day's 240 minutes from open to price
            case 34822: case 34311: case 34819: return fmt((s.high - s.low) * 100 / s.prev);
            case 34338: return String.valueOf(s.marketType);
            case 34370: case 34385: return fmt(s.pct() / 3);
            case 66: case 73: return s.group;
            default: return null;
        }
    }

    /** Numeric sort key of a column (text value without %, else 0). */
    static double sortKey(Stock s, int id) {
        String v = value(s, id);
        try { return v == null ? 0 : Double.parseDouble(v.replace("%", "")); } catch (NumberFormatException e) { return 0; }
    }

    /** RGB colour: red up, green down, white flat; -1 for text columns. */
    static int color(Stock s, int id) {
        if (id == 4 || id == 5 || id == 55 || id == 59 || id == 66 || id == 73 || id == 34338) return -1;
        double d = s.price - s.prev;
        return d > 0 ? 0xFF0000 : d < 0 ? 0x00A800 : 0xFFFFFF;
    }
}
