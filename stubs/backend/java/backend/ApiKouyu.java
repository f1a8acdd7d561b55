// Stand-in for the app's backend server: spoken English (口语) units and dialogues; not the real server.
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
 * bookdata/spokenunit {bookid}: [id, name, "", "", "", photo, photo url base]
 * bookdata/spokenlist {unitid}: [id, en, zh, "", "", mp4, mp4 url base, needbuy]; the dialogues of a
 * book's units after its first need buying (1).
 * Data files: kouyu_units.tsv, kouyu_dialogues.tsv.
 */
final class ApiKouyu {
    private ApiKouyu() {}

    static Map<String, Function<Api.Req, Object>> routes(Data data, BiFunction<String, String, String> url) {
        Map<String, Map<String, String>> units = data.table("kouyu_units.tsv"), dialogues = data.table("kouyu_dialogues.tsv");
        Map<String, Function<Api.Req, Object>> r = new LinkedHashMap<>();
        r.put("bookdata/spokenunit", q -> {
            String book = q.p.getOrDefault("bookid", "");
            if (!data.books.containsKey(book)) throw new Api.Fail("no such book");
            List<Object> out = new ArrayList<>();
            for (Map<String, String> u : Data.where(units, "book", book))
                out.add(list(num(u, "id"), u.get("name"), "", "", "", u.get("photo"), url.apply(u.get("photo"), "spokenunit=" + u.get("id"))));
            return out;
        });
        r.put("bookdata/spokenlist", q -> {
            Map<String, String> u = units.get(q.p.getOrDefault("unitid", ""));
            if (u == null) throw new Api.Fail("no such unit");
            int needbuy = Data.where(units, "book", u.get("book")).get(0) == u ? 0 : 1;
            List<Object> out = new ArrayList<>();
            for (Map<String, String> d : Data.where(dialogues, "unit", u.get("id")))
                out.add(list(num(d, "id"), d.get("en"), d.get("zh"), "", "", d.get("mp4"), url.apply(d.get("mp4"), "spoken=" + d.get("id")), needbuy));
            return out;
        });
        return r;
    }
}
