// Stand-in for the app's backend server: the textbook lesson and phonetic endpoints; not the real server.
package backend;

import static backend.Backend.list;
import static backend.Data.num;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * bookdata/textbookunit {bookid}: rows [id, unit name, lesson name].
 * bookdata/sentancelist {unitid}: 69-entry rows [0 id, 1 section, 2 section title, 3 audio, 4 audio url, 5 sentence,
 * 6 translation, 7 start s, 8 end s, 11 notes, 12 scored (1/0), 17 tip, 21 body, 47 block number (1 when tip is set),
 * 50 answer, 65 page (-1 = none)], other entries "" (ints 0).
 * bookdata/yinbiao: rows [id, symbol, explanation (CRLF lines), kind, video, video url,
 * examples [[en, phonetic, audio0, audio0 url, audio2, audio2 url]], exercises [[id, type, question, media, media url, items (CRLF), answer index]]].
 */
final class ApiKewen {
    private ApiKewen() {}

    private static final int[] INTS = {47, 52, 53, 58, 59, 64};

    static void add(Api api) {
        Map<String, Map<String, String>> units = api.data.table("kewen_units.tsv"),
                sentences = api.data.table("kewen_sentences.tsv"), symbols = api.data.table("yinbiao.tsv");
        api.on("bookdata/textbookunit", r -> {
            String book = String.valueOf(num(api.book(r), "id"));
            List<Object> out = new ArrayList<>();
            for (Map<String, String> u : Data.where(units, "book", book)) out.add(list(num(u, "id"), u.get("name"), u.get("lesson")));
            return out;
        });
        api.on("bookdata/sentancelist", r -> {
            Map<String, String> u = units.get(r.p.getOrDefault("unitid", ""));
            if (u == null) throw new Api.Fail("no such unit");
            List<Object> out = new ArrayList<>();
            for (Map<String, String> s : Data.where(sentences, "unit", u.get("id"))) {
                Object[] a = new Object[69];
                Arrays.fill(a, "");
                for (int i : INTS) a[i] = 0;
                a[0] = num(s, "id");
                a[1] = num(s, "section");
                a[2] = s.get("title");
                a[3] = s.get("audio");
                a[4] = api.url(s.get("audio"), "text=" + u.get("id"));
                a[5] = s.get("en");
                a[6] = s.get("zh");
                a[7] = Double.parseDouble(s.get("start"));
                a[8] = Double.parseDouble(s.get("end"));
                a[11] = s.get("notes");
                a[12] = num(s, "scored");
                a[65] = num(s, "page");
                if (!s.get("tip").isEmpty()) {
                    a[47] = 1;
                    a[17] = s.get("tip");
                    a[21] = s.get("body");
                    a[50] = s.get("answer");
                }
                out.add(Arrays.asList(a));
            }
            return out;
        });
        api.on("bookdata/yinbiao", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> s : symbols.values()) {
                String q = "yinbiao=" + s.get("id");
                List<Object> examples = new ArrayList<>(), exercises = new ArrayList<>();
                for (String e : s.get("examples").split("\\|")) {
                    String en = e.substring(0, e.indexOf(' ')), a0 = en + "_0.mp3", a2 = en + "_2.mp3";
                    examples.add(list(en, e.substring(e.indexOf(' ') + 1), a0, api.url(a0, q), a2, api.url(a2, q)));
                }
                for (String w : s.get("follow").split("\\|"))
                    exercises.add(list(exercises.size() + 1, 1, w, w + "_f.mp3", api.url(w + "_f.mp3", q), "", ""));
                String[] choose = s.get("choose").split("\\|");
                String heard = choose[Integer.parseInt(s.get("answer"))] + "_0.mp3";
                exercises.add(list(exercises.size() + 1, 4, "Listen and choose.^听录音，选出含有 /" + s.get("symbol") + "/ 的单词。",
                        heard, api.url(heard, q), String.join("\r\n", choose), s.get("answer")));
                out.add(list(num(s, "id"), s.get("symbol"), s.get("explain").replace("|", "\r\n"), s.get("kind"),
                        s.get("video"), api.url(s.get("video"), q), examples, exercises));
            }
            return out;
        });
    }
}
