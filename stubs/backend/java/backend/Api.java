// Stand-in for the app's backend server: the endpoints, computed from the data files and in-memory state; not the real server.
package backend;

import static backend.Backend.list;
import static backend.Data.num;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Api {
    /** One request: the path after /v<N>/, raw form fields, uploaded files, and the parsed JsonData. */
    static final class Req {
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> p = new HashMap<>();
        int user, funcid;
    }

    /** A request the server can't serve: answered with status 1 and this message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) { super(msg, null, false, false); }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] FLAGS = {"word", "", "kouyu", "textbook", "tingli", "biji", "ganhuo", "kwjj", "jx",
            "erge", "video", "exer", "", "yinbiao", "pindu", "word2", "huiben", "zimu", "tongyao", "yufa"};

    final Data data;
    volatile int port;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    // In-memory state, lost on stop.
    private final Map<String, Integer> users = new HashMap<>();           // deviceid -> user id
    private final Map<String, LocalDateTime> paid = new HashMap<>();      // "user:book" -> pay time
    private final Map<Integer, int[]> favs = new LinkedHashMap<>();       // wordbook id -> {user, word}
    private final Map<String, int[]> stars = new HashMap<>();             // "user:word" -> task1..3 stars
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int nextUser = 1000, nextFav = 1, nextOrder = 1;

    Api(Data data) {
        this.data = data;
        // start chain, books, payment and orders
        on("Serve/userlogin2", this::login);
        on("bookdata/bookinfo2", this::bookInfo);
        on("Transform/book_status", r -> list(num(book(r), "id"), active(r.user, book(r))));
        on("bookdata/getbooktype", r -> rows(data.types.values(), t -> list(num(t, "id"), t.get("name"))));
        on("bookdata/getbooklist", this::bookList);
        on("bookdata/bookdetail", this::bookDetail);
        on("Ufiles/geturl", this::fileUrl);
        on("Ufiles/gethtml", r -> list(orFail(data.html(need(r, "filename")), "no such file")));
        on("Ufiles/getqcode", r -> {
            String f = data.app.getOrDefault("qcode", "contact.png");
            return list(url(f, "qcode=1") + "&filename=" + f, f, url(f, "qcode=1"));
        });
        on("Serve/appinfo", r -> list(data.app.get("name"), num(data.app, "version"), data.app.get("versionname"),
                data.app.get("content"), data.app.get("apk"), data.app.get("contact")));
        on("WXpay/querypay", r -> query(r, "wx", "SUCCESS", "NOTPAY", "NOTFOUND"));
        on("ALIpay/querypay", r -> query(r, "ali", "TRADE_SUCCESS", "WAIT_BUYER_PAY", "TRADE_NOT_EXIST"));
        on("WXpay/wxreqpay", r -> {
            Map<String, Object> o = order(r, "wx", "app");
            Map<String, Object> req = new LinkedHashMap<>();
            req.put("return_code", "SUCCESS");
            req.put("result_code", "SUCCESS");
            req.put("appid", "wx-stand-in");
            req.put("partnerid", "stand-in");
            req.put("prepayid", "prepay-" + o.get("no"));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", Integer.toHexString(o.get("no").hashCode()));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is a fixed string, and appid and partnerid above are fixed too,
            // whereas WeChat Pay's app payment request carries a signature computed over these
            // fields with the merchant key.
            req.put("sign", "unsigned");
            return list(0, "success", o.get("no"), req);
        });
        on("ALIpay/alireqpay", r -> {
            Map<String, Object> o = order(r, "ali", "app");
            // The order string has only these three parameters and no sign, whereas Alipay's app
            // payment order string also carries method, charset, timestamp, version, sign_type and
            // an RSA sign, with out_trade_no and total_amount placed inside biz_content.
            return list(o.get("no"), "app_id=stand-in&out_trade_no=" + o.get("no") + "&total_amount=" + o.get("amount"));
        });
        on("WXpay/getpaycode", r -> payCode(order(r, "wx", "qrcode")));
        on("ALIpay/getpaycode", r -> payCode(order(r, "ali", "qrcode")));
        on("userdata/getpays", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : orders)
                if ((int) o.get("user") == r.user) {
                    Map<String, String> b = data.books.get(String.valueOf(o.get("book")));
                    out.add(list(o.get("no"), o.get("book"), b.get("name") + " " + b.get("grade"), o.get("amount"),
                            o.get("channel"), o.get("kind"), o.get("time"), "NOTPAY"));
                }
            return out;
        });
        for (String p : new String[]{"WXpay/findpay", "WXpay/qrcode", "ALIpay/findaliauth", "ALIpay/findpay"})
            on(p, r -> { throw new Fail("not found"); });
        ApiExs.routes(this, this::on);
        // word area
        on("bookdata/wordunit2", this::wordUnits);
        on("bookdata/unitwordstudied", r -> {
            String unit = num(unit(r), "id") + "";
            return list(learned(r.user, unit), Data.where(data.words, "unit", unit).size());
        });
        on("bookdata/wordlist3", this::wordList);
        on("Transform/word_task", this::wordTask);
        on("wordbook/addword", this::addWord);
        on("wordbook/getwordbook", this::wordBook);
        on("Ufiles2/newdict", r -> ApiDict.newdict(data, need(r, "word"), w -> wordRow(w, r.user)));
        on("Picturedict/dicttranslate", r -> ApiDict.translate(data, need(r, "word"), need(r, "from"), this::url));
        on("bookdata/wordsimilar", r -> {
            Map<String, String> s = orFail(data.similar.get(need(r, "similarid")), "no such similar words");
            return list(s.get("title"), s.get("note"));
        });
        on("bookdata/wordgroup", r -> list(orFail(data.groups.get(need(r, "groupid")), "no such word group").get("entries")));
        on("Ufiles/audioscore", r -> {
            byte[] audio = r.files.get("AudioScore");
            if (audio == null) throw new Fail("missing param AudioScore");
            String text = r.params.getOrDefault("FileText", "");
            if (text.isBlank()) throw new Fail("missing param FileText");
            return list(String.format(java.util.Locale.ROOT, "%.1f", score(audio, text)));
        });
        on("game/gameunit", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> u : Data.where(data.units, "book", book(r).get("id"))) {
                int n = Data.where(data.words, "unit", u.get("id")).size();
                if (n > 0) out.add(list(out.size(), num(u, "id"), u.get("name"), 0, 0, n));
            }
            return out;
        });
        on("game/gameword", r -> rows(Data.where(data.words, "unit", unit(r).get("id")), w -> list(num(w, "id"),
                w.get("en"), w.get("zh"), w.get("phonetic"), w.get("audio0"), url(w.get("audio0"), "word=" + w.get("id")),
                w.get("photo"), url(w.get("photo"), "word=" + w.get("id")))));
        ApiText.routes(data, this::url).forEach(this::on);
        ApiKouyu.routes(data, this::url).forEach(this::on);
        ApiKewen.add(this);
    }

    void on(String path, Function<Req, Object> f) { routes.put(path.toLowerCase(), f); }

    /** The reply envelope [status, msg, funcid, nonce, payload] for one request. */
    synchronized String reply(Req r) {
        String nonce = "";
        try {
            String json = r.params.get("JsonData");
            if (json == null || json.isBlank()) throw new Fail("missing param JsonData");
            try {
                r.p = Json.parseObject(json);
            } catch (RuntimeException e) {
                throw new Fail("bad JsonData: " + e.getMessage());
            }
            nonce = r.p.getOrDefault("nonce", "");
            r.funcid = intParam(r, "funcid");
            r.user = r.p.getOrDefault("userid", "").isEmpty() ? 0 : intParam(r, "userid");
            Function<Req, Object> route = routes.get(r.path.toLowerCase());
            if (route == null) throw new Fail("unknown api");
            if (r.funcid > 100 && r.user <= 0) throw new Fail("missing param userid");
            return Json.write(list(0, "ok", r.funcid, nonce, route.apply(r)));
        } catch (Fail f) {
            return Json.write(list(1, f.getMessage(), r.funcid, nonce, list()));
        }
    }

    synchronized void setPaid(int userId, int bookId) {
        if (!data.books.containsKey(String.valueOf(bookId))) throw new IllegalArgumentException("no such book " + bookId);
        paid.put(userId + ":" + bookId, LocalDateTime.now());
    }

    // ---- helpers ----

    private static String need(Req r, String k) {
        String v = r.p.get(k);
        if (v == null || v.isEmpty()) throw new Fail("missing param " + k);
        return v;
    }

    private static int intParam(Req r, String k) {
        try {
            return Integer.parseInt(need(r, k).trim());
        } catch (NumberFormatException e) {
            throw new Fail("bad param " + k);
        }
    }

    private static <T> T orFail(T v, String msg) {
        if (v == null) throw new Fail(msg);
        return v;
    }

    Map<String, String> book(Req r) { return orFail(data.books.get(intParam(r, "bookid") + ""), "no such book"); }

    private Map<String, String> unit(Req r) { return orFail(data.units.get(intParam(r, "unitid") + ""), "no such unit"); }

    /** A media URL that already carries a query (the client appends &filename=...), or "" with no file. */
    String url(String file, String query) {
        return file == null || file.isEmpty() ? "" : "http://127.0.0.1:" + port + "/media/get?" + query;
    }

    private static <T> List<Object> rows(Iterable<T> items, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : items) out.add(f.apply(t));
        return out;
    }

    private int active(int user, Map<String, String> book) { return paid.containsKey(user + ":" + book.get("id")) ? 1 : 0; }

    private int[] stars(int user, String word) { return stars.computeIfAbsent(user + ":" + word, k -> new int[3]); }

    private int learned(int user, String unit) {
        int n = 0;
        for (Map<String, String> w : Data.where(data.words, "unit", unit))
            if (Arrays.stream(stars(user, w.get("id"))).anyMatch(s -> s > 0)) n++;
        return n;
    }

    // ---- start chain and books ----

    private Object login(Req r) {
        String device = need(r, "deviceid");
        int user = users.computeIfAbsent(device, d -> nextUser++);
        int newest = num(data.app, "version"), mine = 0;
        try {
            mine = Integer.parseInt(r.p.getOrDefault("appversion", "0"));
        } catch (NumberFormatException ignored) { }
        return newest > mine ? list(user, 1, data.app.get("content"), data.app.get("apk")) : list(user, 0, "", "");
    }

    private Object bookInfo(Req r) {
        Map<String, String> b = book(r);
        Object[] a = new Object[34];
        Arrays.fill(a, "");
        Map<String, Integer> flags = new HashMap<>();
        for (String kv : b.get("flags").split("\\s+"))
            if (kv.contains("=")) flags.put(kv.substring(0, kv.indexOf('=')), Integer.parseInt(kv.substring(kv.indexOf('=') + 1)));
        for (int i = 0; i < FLAGS.length; i++) a[i] = flags.getOrDefault(FLAGS[i], 0);
        a[20] = num(b, "type");
        a[22] = b.get("name");
        a[23] = b.get("grade");
        a[24] = b.get("photo");
        a[25] = url(b.get("photo"), "book=" + b.get("id"));
        a[26] = num(b, "price");
        a[27] = num(b, "sale_price");
        a[28] = b.get("ad_info");
        a[29] = b.get("detail");
        a[33] = active(r.user, b);
        return a;
    }

    private Object bookList(Req r) {
        String key = r.p.getOrDefault("bookname", "").trim().toLowerCase();
        List<Object> out = new ArrayList<>();
        for (Map<String, String> b : data.books.values()) {
            String type = data.types.get(b.get("type")).get("name");
            String hay = (b.get("name") + "\n" + b.get("grade") + "\n" + type + "\n" + b.get("name") + b.get("grade")).toLowerCase();
            if (hay.contains(key))
                out.add(list(num(b, "id"), b.get("name"), b.get("grade"), b.get("photo"), url(b.get("photo"), "book=" + b.get("id")),
                        num(b, "type"), type, b.get("publisher")));
        }
        return out;
    }

    private Object bookDetail(Req r) {
        Map<String, String> b = book(r);
        LocalDateTime t = paid.get(r.user + ":" + b.get("id"));
        return list(num(b, "id"), num(b, "price"), num(b, "sale_price"), b.get("detail"), b.get("ad_info"),
                t == null ? -1 : num(b, "sale_price"), t == null ? "" : TIME.format(t),
                t == null ? "" : t.plusYears(1).toLocalDate().toString());
    }

    private Object fileUrl(Req r) {
        String f = need(r, "filename");
        if (Media.type(f) == null) throw new Fail("no such file");
        return list(url(f, "file=1") + "&filename=" + URLEncoder.encode(f, StandardCharsets.UTF_8));
    }

    // ---- payment: orders are recorded, never paid; a book is paid only by Backend.setPaid ----

    private Map<String, Object> order(Req r, String channel, String kind) {
        Map<String, String> b = book(r);
        Map<String, Object> o = new LinkedHashMap<>();
        LocalDateTime now = LocalDateTime.now();
        o.put("no", "E" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(now) + String.format("%04d", nextOrder++));
        o.put("user", r.user);
        o.put("book", num(b, "id"));
        o.put("amount", num(b, "sale_price"));
        o.put("channel", channel);
        o.put("kind", kind);
        o.put("time", TIME.format(now));
        orders.add(o);
        return o;
    }

    private static Object payCode(Map<String, Object> o) {
        return list("stand-in-pay:" + o.get("channel") + ":" + o.get("no") + ":" + o.get("amount"), o.get("no"), o.get("amount"));
    }

    private Object query(Req r, String channel, String paidStatus, String unpaid, String none) {
        int book = num(book(r), "id");
        String trade = r.p.getOrDefault("tradeno", "");
        boolean found = false;
        for (Map<String, Object> o : orders)
            found |= (int) o.get("user") == r.user && (int) o.get("book") == book && o.get("channel").equals(channel)
                    && (trade.isEmpty() || o.get("no").equals(trade));
        if (!found && !trade.isEmpty()) throw new Fail("no such order");
        return list(!found ? none : paid.containsKey(r.user + ":" + book) ? paidStatus : unpaid, 0, "", "");
    }

    // ---- word area ----

    private Object wordUnits(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> u : Data.where(data.units, "book", book(r).get("id"))) {
            String id = u.get("id");
            int total = Data.where(data.words, "unit", id).size();
            if (total == 0) continue;
            out.add(list(out.size(), num(u, "id"), u.get("name"), "", u.get("name_zh"), learned(r.user, id), total,
                    0, 0, 0, 0, 0, u.get("photo"), url(u.get("photo"), "unit=" + id)));
        }
        return out;
    }

    private Object wordList(Req r) {
        Map<String, String> unit = unit(r);
        boolean withEx = !r.p.getOrDefault("exercise", "").isEmpty() && !r.p.get("exercise").equals("0");
        String types = r.p.getOrDefault("type", "(1,2,3,4,5,6)");
        int count = r.p.getOrDefault("count", "").matches("\\d+") ? Integer.parseInt(r.p.get("count")) : 0;
        List<Object> out = new ArrayList<>();
        for (Map<String, String> w : Data.where(data.words, "unit", unit.get("id"))) {
            List<Object> row = wordRow(w, r.user);
            List<Object> ex = new ArrayList<>();
            if (withEx) {
                for (Map<String, String> e : Data.where(data.exercises, "word", w.get("id")))
                    if (types.matches(".*\\b" + e.get("type") + "\\b.*")) ex.add(exerciseRow(e));
                if ("1".equals(r.p.get("random"))) Collections.shuffle(ex, new Random(num(w, "id") * 31L + r.user));
                if (count > 0 && ex.size() > count) ex = ex.subList(0, count);
            }
            row.set(42, ex);
            out.add(row);
        }
        return out;
    }

    /** The 44-entry word row of bookdata/wordlist3 (index 42, exercises, is filled by the caller). */
    private List<Object> wordRow(Map<String, String> w, int user) {
        String id = w.get("id"), q = "word=" + id;
        Object[] a = new Object[44];
        Arrays.fill(a, 0);
        String[] text = {"en", "zh", "phonetic"};
        for (int i = 0; i < 3; i++) a[1 + i] = w.get(text[i]);
        String[] media = {"audio0", "audio1", "video", "photo", "brush"};
        for (int i = 0; i < media.length; i++) {
            a[4 + 2 * i] = w.get(media[i]);
            a[5 + 2 * i] = url(w.get(media[i]), q);
        }
        a[0] = num(w, "id");
        a[14] = w.get("antonym");
        a[15] = w.get("synonym");
        a[16] = "";
        a[17] = w.get("collocation");
        for (int n = 1; n <= 2; n++) {
            String ex = w.get("example" + n), audio = ex.isEmpty() ? "" : w.get("en").replaceAll("\\W+", "_") + "_ex" + n + ".mp3";
            int at = n == 1 ? 18 : 22;
            a[at] = ex;
            a[at + 1] = audio;
            a[at + 2] = url(audio, q + "&ex=" + n);
        }
        a[21] = w.get("spelling");
        a[25] = w.get("forms");
        a[26] = w.get("notes");
        a[27] = w.get("difference");
        Map<String, String> g = data.groups.get(w.get("group"));
        a[28] = g == null ? "" : Arrays.stream(g.get("entries").split("##")).map(e -> e.split("\\|")[0])
                .collect(Collectors.joining("##"));
        a[29] = num(w, "similar");
        a[30] = num(w, "group");
        int fav = 0;
        for (Map.Entry<Integer, int[]> f : favs.entrySet())
            if (f.getValue()[0] == user && f.getValue()[1] == num(w, "id")) fav = f.getKey();
        a[31] = fav;
        int[] s = stars(user, id);
        a[33] = s[1];
        a[35] = s[2];
        a[41] = s[0];
        a[43] = "";
        return new ArrayList<>(Arrays.asList(a));
    }

    private Object exerciseRow(Map<String, String> e) {
        String[] items = e.get("items").split("\\s*\\|\\s*");
        return list(num(e, "id"), num(e, "type"), e.get("instruction"), e.get("question"),
                String.join(num(e, "type") == 5 ? "##" : "\r\n", items), "", e.get("answer"), e.get("media"),
                url(e.get("media"), "ex=" + e.get("id")), e.get("notes"), e.get("prompt"));
    }

    private Object wordTask(Req r) {
        Map<String, String> unit = unit(r);
        Map<String, String> w = orFail(data.words.get(intParam(r, "wordid") + ""), "no such word");
        if (!w.get("unit").equals(unit.get("id"))) throw new Fail("no such word in unit");
        String[] keys = {"examplescore", "readscore", "writescore"};
        int[] s = stars(r.user, w.get("id"));
        boolean any = false;
        for (int i = 0; i < 3; i++)
            if (!r.p.getOrDefault(keys[i], "").isEmpty()) {
                int v = intParam(r, keys[i]);
                if (v < 0 || v > 3) throw new Fail("bad param " + keys[i]);
                s[i] = Math.max(s[i], v);
                any = true;
            }
        if (!any) throw new Fail("missing param readscore");
        return list(num(w, "id"), s[0], s[1], s[2], learned(r.user, unit.get("id")));
    }

    private Object addWord(Req r) {
        int unit = intParam(r, "unitid"), id = intParam(r, "wordid");
        if (unit == -1) { // removal: wordid is the wordbook id; with wordtype 1 the word id (detail page) or the wordbook id (read page)
            int key = id;
            for (Map.Entry<Integer, int[]> e : favs.entrySet())
                if (intParam(r, "wordtype") == 1 && e.getValue()[0] == r.user && e.getValue()[1] == id) key = e.getKey();
            int[] f = favs.get(key);
            if (f == null || f[0] != r.user) throw new Fail("no such favourite");
            favs.remove(key);
            return list(key, f[1]);
        }
        Map<String, String> w = orFail(data.words.get(id + ""), "no such word");
        for (Map.Entry<Integer, int[]> f : favs.entrySet())
            if (f.getValue()[0] == r.user && f.getValue()[1] == id) return list(f.getKey(), id);
        favs.put(nextFav, new int[]{r.user, num(w, "id")});
        return list(nextFav++, id);
    }

    private Object wordBook(Req r) {
        int page = Math.max(1, intParam(r, "pageindex")), size = Math.max(1, intParam(r, "pagesize"));
        List<Object> all = new ArrayList<>();
        for (Map.Entry<Integer, int[]> f : favs.entrySet()) {
            if (f.getValue()[0] != r.user) continue;
            Map<String, String> w = data.words.get(f.getValue()[1] + "");
            List<Object> row = list(f.getKey());
            List<Object> wr = wordRow(w, r.user);
            row.addAll(wr.subList(0, 31));
            row.add(wr.get(43));
            row.add(num(data.units.get(w.get("unit")), "book"));
            row.add(num(w, "unit"));
            all.add(row);
        }
        List<Object> rows = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        return list(page, size, all.size(), rows.size(), new ArrayList<>(rows));
    }

    /**
     * 0-100 from the recording's length against the text's (about 0.4 s + 0.08 s a letter) and its
     * loudness (silence scores 0). WAV is read as PCM; other formats (AMR) are judged by size and byte spread.
     */
    static double score(byte[] audio, String text) {
        int letters = Math.max(1, text.replaceAll("[^\\p{L}\\p{N}]", "").length());
        double seconds, level;
        ByteBuffer b = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        if (audio.length > 44 && new String(audio, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")) {
            int rate = 16000, channels = 1, bits = 16, pos = 12, dataAt = 44, dataLen = audio.length - 44;
            while (pos + 8 <= audio.length) {
                String id = new String(audio, pos, 4, StandardCharsets.ISO_8859_1);
                int len = b.getInt(pos + 4);
                if (id.equals("fmt ")) {
                    channels = b.getShort(pos + 10);
                    rate = b.getInt(pos + 12);
                    bits = b.getShort(pos + 22);
                } else if (id.equals("data")) {
                    dataAt = pos + 8;
                    dataLen = Math.min(len < 0 ? Integer.MAX_VALUE : len, audio.length - dataAt);
                    break;
                }
                pos += 8 + Math.max(0, len) + (len & 1);
            }
            int step = Math.max(1, bits / 8), frames = dataLen / step / Math.max(1, channels);
            double sum = 0;
            for (int i = dataAt; i + step <= dataAt + dataLen; i += step) {
                double v = step == 1 ? ((audio[i] & 0xff) - 128) / 128.0 : b.getShort(i) / 32768.0;
                sum += v * v;
            }
            seconds = frames / (double) Math.max(1, rate);
            level = Math.sqrt(sum / Math.max(1, dataLen / step));
        } else {
            seconds = audio.length / 1600.0; // AMR-NB 12.2 kbit/s
            double mean = 0, var = 0;
            for (byte x : audio) mean += x & 0xff;
            mean /= Math.max(1, audio.length);
            for (byte x : audio) var += Math.pow((x & 0xff) - mean, 2);
            level = Math.sqrt(var / Math.max(1, audio.length)) / 128 * 0.25;
        }
        double expected = 0.4 + 0.08 * letters;
        double fit = Math.exp(-Math.abs(Math.log(Math.max(seconds, 0.01) / expected)));
        double db = 20 * Math.log10(Math.max(level, 1e-6));
        double loud = db < -50 ? 0 : db < -30 ? (db + 50) / 20 : db > -3 ? 0.8 : 1;
        return Math.max(0, Math.min(100, Math.round(1000 * fit * loud) / 10.0));
    }
}
