// Stand-in for the app's backend server: the exercise endpoints (units, tests, records, wrong-answer book); not the real server.
package backend;

import static backend.Backend.list;
import static backend.Data.num;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * exerdata/*: units (135), a random test of a unit (136), the user's records of a unit, newest
 * first (137), submitting a test (138: stores the answers; wrong ones go into the wrong-answer
 * book), a stored test again with its answers (139), deleting from the book (146, unitid -1), the
 * book's catalogue per book and type (158) and its questions (159).
 */
final class ApiExs {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A submitted test; answers = [question id, answer, 1/0 right] in page order. */
    private record Rec(int id, int user, String unit, String time, int seconds, String score, String rate, List<String[]> answers) { }

    private final Api api;
    private final Map<String, Map<String, String>> questions;
    private final List<Rec> records = new ArrayList<>();
    private final Map<Integer, Set<String>> book = new LinkedHashMap<>();   // user -> wrong question ids
    private int nextRec = 1;

    private ApiExs(Api api) {
        this.api = api;
        questions = api.data.table("exs_questions.tsv");
    }

    static void routes(Api api, BiConsumer<String, Function<Api.Req, Object>> on) {
        ApiExs x = new ApiExs(api);
        on.accept("exerdata/exerunit", x::units);
        on.accept("exerdata/exerlist", x::test);
        on.accept("exerdata/getexerrecord", r -> x.history(r.user, x.unit(r)));
        on.accept("exerdata/submitjsontest", x::submit);
        on.accept("exerdata/getoldexer", x::old);
        on.accept("exerdata/addexercise", x::add);
        on.accept("exerdata/exerbookcata", x::catalogue);
        on.accept("exerdata/exerbooklist", x::bookList);
    }

    private static String need(Api.Req r, String k) {
        String v = r.p.get(k);
        if (v == null || v.isEmpty()) throw new Api.Fail("missing param " + k);
        return v;
    }

    private String unit(Api.Req r) {
        String u = need(r, "unitid");
        if (!api.data.units.containsKey(u)) throw new Api.Fail("no such unit");
        return u;
    }

    private String url(String file, String q) {
        return file.isEmpty() ? "" : "http://127.0.0.1:" + api.port + "/media/get?" + q;
    }

    private List<Map<String, String>> of(String unit) { return Data.where(questions, "unit", unit); }

    private Object units(Api.Req r) {
        String bookId = need(r, "bookid");
        if (!api.data.books.containsKey(bookId)) throw new Api.Fail("no such book");
        List<Object> out = new ArrayList<>();
        for (Map<String, String> u : Data.where(api.data.units, "book", bookId))
            if (!of(u.get("id")).isEmpty())
                out.add(list(out.size() + 1, num(u, "id"), u.get("name"), u.get("name_zh"), "", out.size(), "0.0%",
                        u.get("photo"), url(u.get("photo"), "unit=" + u.get("id"))));
        return out;
    }

    /** A question row: [id, type, question, items, itemsurl, answer, photo, mediaurl, instruction, note, prompt]. */
    private List<Object> row(Map<String, String> q) {
        String[] items = q.get("items").isEmpty() ? new String[0] : q.get("items").split("\\s*\\|\\s*");
        List<String> urls = new ArrayList<>();
        if (num(q, "type") == 6) for (String i : items) urls.add(url(i, "exq=" + q.get("id")));
        return list(num(q, "id"), num(q, "type"), q.get("question"), String.join(num(q, "type") == 5 ? "##" : "\r\n", items),
                String.join("\r\n", urls), q.get("answer"), q.get("photo"), url(q.get("photo"), "exq=" + q.get("id")),
                q.get("instruction"), q.get("note"), q.get("prompt"));
    }

    private Object test(Api.Req r) {
        String types = r.p.getOrDefault("typelist", "");
        List<Map<String, String>> qs = new ArrayList<>();
        for (Map<String, String> q : of(unit(r)))
            if (types.isEmpty() || types.matches(".*\\b" + q.get("type") + "\\b.*")) qs.add(q);
        if ("1".equals(r.p.get("random"))) Collections.shuffle(qs, new Random(r.user * 31L + qs.size()));
        String count = r.p.getOrDefault("count", "");
        if (count.matches("\\d+") && qs.size() > Integer.parseInt(count)) qs = qs.subList(0, Integer.parseInt(count));
        List<Object> out = new ArrayList<>();
        for (Map<String, String> q : qs) out.add(row(q));
        return out;
    }

    /** The flat objects of a JSON array such as [{"answer":"0","id":"101","if_right":1}]. */
    private static List<Map<String, String>> objects(String json) {
        List<Map<String, String>> out = new ArrayList<>();
        int depth = 0, start = -1;
        boolean inStr = false;
        try {
            for (int i = 0; i < json.length(); i++) {
                char c = json.charAt(i);
                if (inStr) { if (c == '\\') i++; else if (c == '"') inStr = false; }
                else if (c == '"') inStr = true;
                else if (c == '{' && depth++ == 0) start = i;
                else if (c == '}' && --depth == 0) out.add(Json.parseObject(json.substring(start, i + 1)));
            }
        } catch (RuntimeException e) {
            throw new Api.Fail("bad param answers");
        }
        return out;
    }

    private List<Object> history(int user, String unit) {
        List<Object> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Rec c = records.get(i);
            if (c.user == user && c.unit.equals(unit)) out.add(list(c.id, c.time, c.seconds, (int) Double.parseDouble(c.score), c.rate));
        }
        return out;
    }

    private Object submit(Api.Req r) {
        String unit = unit(r);
        List<String[]> answers = new ArrayList<>();
        for (Map<String, String> a : objects(need(r, "answers"))) {
            String id = a.getOrDefault("id", "");
            if (!questions.containsKey(id)) throw new Api.Fail("no such question " + id);
            String right = a.getOrDefault("if_right", "0");
            answers.add(new String[]{id, a.getOrDefault("answer", ""), right});
            if (!right.equals("1")) book.computeIfAbsent(r.user, k -> new LinkedHashSet<>()).add(id);
        }
        if (answers.isEmpty()) throw new Api.Fail("no answers");
        String score = need(r, "score");
        int seconds;
        try {
            Double.parseDouble(score);
            seconds = Integer.parseInt(need(r, "usetimes"));
        } catch (NumberFormatException e) {
            throw new Api.Fail("bad param score/usetimes");
        }
        records.add(new Rec(nextRec++, r.user, unit, TIME.format(LocalDateTime.now()), seconds, score,
                r.p.getOrDefault("rightrate", "") + "%", answers));
        return history(r.user, unit);
    }

    /** The questions of a stored test with [11 0, 12 0, 13 answer, 14 0, 15 right]; record 0 = the unit's questions. */
    private Object old(Api.Req r) {
        String unit = unit(r), id = need(r, "recordid");
        List<Object> out = new ArrayList<>();
        if (id.equals("0")) {
            for (Map<String, String> q : of(unit)) out.add(row(q));
            return out;
        }
        for (Rec c : records)
            if (String.valueOf(c.id).equals(id) && c.user == r.user && c.unit.equals(unit)) {
                for (String[] a : c.answers) {
                    List<Object> row = row(questions.get(a[0]));
                    row.addAll(list(0, 0, a[1], 0, Integer.parseInt(a[2])));
                    out.add(row);
                }
                return out;
            }
        throw new Api.Fail("no such record");
    }

    private Object add(Api.Req r) {
        String q = need(r, "exerid");
        if (!questions.containsKey(q)) throw new Api.Fail("no such question");
        Set<String> mine = book.computeIfAbsent(r.user, k -> new LinkedHashSet<>());
        if (need(r, "unitid").equals("-1")) mine.remove(q); else mine.add(q);
        return list();
    }

    private String bookOf(Map<String, String> q) { return api.data.units.get(q.get("unit")).get("book"); }

    private Object catalogue(Api.Req r) {
        Map<String, Map<Integer, Integer>> counts = new LinkedHashMap<>();   // book -> type -> count
        for (String id : book.getOrDefault(r.user, Set.of())) {
            Map<String, String> q = questions.get(id);
            counts.computeIfAbsent(bookOf(q), k -> new java.util.TreeMap<>()).merge(num(q, "type"), 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        counts.forEach((b, types) -> types.forEach((t, n) -> {
            Map<String, String> bk = api.data.books.get(b);
            out.add(list(Integer.parseInt(b), t, n, bk.get("name"), bk.get("grade")));
        }));
        return out;
    }

    private Object bookList(Api.Req r) {
        String b = need(r, "bookid"), type = r.p.getOrDefault("exertype", "0");
        List<Object> out = new ArrayList<>();
        for (String id : book.getOrDefault(r.user, Set.of())) {
            Map<String, String> q = questions.get(id);
            if (bookOf(q).equals(b) && (type.equals("0") || type.equals(q.get("type")))) {
                List<Object> row = row(q);
                row.addAll(list(b, q.get("unit")));
                out.add(row);
            }
        }
        return out;
    }
}
