// Stand-in for the app's backend server: key sentences (句型) and study notes (笔记); not the real server.
package backend;

import static backend.Backend.list;
import static backend.Data.num;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Lesson/patternunit {bookid}: [id, name, "", en, "", photo, photo url base]
 * Lesson/patternlist {unitid}: [id, en, zh, audio, audio url, photo, photo url base, media type (1 video, 2 audio),
 *   media, media url, long en, long zh (lines by "\r\n"), notes]; audio and media urls are whole ("&filename=" included)
 * bookdata/noteunit {bookid}: [id, name, "", zh]
 * bookdata/XBNotes {unitid}: [title, text (html)]
 * Data files: text_*.tsv; "|" in long texts = a line break.
 */
final class ApiText {
    static Map<String, Function<Api.Req, Object>> routes(Data data, BiFunction<String, String, String> url) {
        Map<String, Map<String, String>> pUnits = data.table("text_pattern_units.tsv"), patterns = data.table("text_patterns.tsv"),
                nUnits = data.table("text_note_units.tsv"), notes = data.table("text_notes.tsv");
        Function<String, String> whole = f -> f.isEmpty() ? "" : url.apply(f, "pattern=1") + "&filename=" + f;
        Map<String, Function<Api.Req, Object>> r = new LinkedHashMap<>();
        r.put("Lesson/patternunit", q -> rows(Data.where(pUnits, "book", book(q)), u -> list(num(u, "id"), u.get("name"), "",
                u.get("en"), "", u.get("photo"), url.apply(u.get("photo"), "unit=" + u.get("id")))));
        r.put("Lesson/patternlist", q -> rows(Data.where(patterns, "unit", unit(q, pUnits)), p -> list(num(p, "id"),
                p.get("en"), p.get("zh"), p.get("audio"), whole.apply(p.get("audio")), p.get("photo"),
                url.apply(p.get("photo"), "pattern=" + p.get("id")), num(p, "mediatype"), p.get("media"), whole.apply(p.get("media")),
                p.get("long_en").replace("|", "\r\n"), p.get("long_zh").replace("|", "\r\n"), p.get("notes"))));
        r.put("bookdata/noteunit", q -> rows(Data.where(nUnits, "book", book(q)), u -> list(num(u, "id"), u.get("name"), "", u.get("zh"))));
        r.put("bookdata/XBNotes", q -> rows(Data.where(notes, "unit", unit(q, nUnits)), n -> list(n.get("title"), n.get("text"))));
        return r;
    }

    private static String book(Api.Req q) {
        String b = q.p.getOrDefault("bookid", "");
        if (b.isEmpty()) throw new Api.Fail("missing param bookid");
        return b;
    }

    private static String unit(Api.Req q, Map<String, Map<String, String>> units) {
        String u = q.p.getOrDefault("unitid", "");
        if (!units.containsKey(u)) throw new Api.Fail("no such unit");
        return u;
    }

    private static List<Object> rows(List<Map<String, String>> items, Function<Map<String, String>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> t : items) out.add(f.apply(t));
        return out;
    }
}
