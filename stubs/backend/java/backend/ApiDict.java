// Stand-in for the app's backend server: the dictionary look-ups, computed from words.tsv and dict.tsv; not the real server.
package backend;

import static backend.Backend.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

final class ApiDict {
    private ApiDict() {
    }

    /**
     * Ufiles2/newdict {word}: [word, matches, "", "", entry] for a textbook word (words.tsv, any case);
     * entry null when none matches. Entry (36): 0 phonetic, 2/3 audio0 + url, 4/5 photo, 6/7 video, 9 zh,
     * 10 examples "en##zh" one a CRLF line, 11/12 their audio names/urls joined "##", 14 forms, 15 synonym,
     * 16 antonym, 17 homonym, 22 collocation, 23 notes, 24 difference, 25 spelling, 27 word id, 28/29 audio1,
     * 30 wordtype 1, 31 group labels, 32 similar id, 33 group id, 34 en, 35 the user's wordbook id (0 = none).
     * row = the word row of bookdata/wordlist3.
     */
    static Object newdict(Data data, String word, Function<Map<String, String>, List<Object>> row) {
        for (Map<String, String> w : data.words.values()) {
            if (!w.get("en").equalsIgnoreCase(word.trim())) continue;
            List<Object> a = row.apply(w);
            Object[] e = new Object[36];
            Arrays.fill(e, "");
            int[][] from = {{0, 3}, {2, 4}, {3, 5}, {4, 10}, {5, 11}, {6, 8}, {7, 9}, {9, 2}, {14, 25}, {15, 15},
                    {16, 14}, {17, 16}, {22, 17}, {23, 26}, {24, 27}, {25, 21}, {28, 6}, {29, 7}, {31, 28},
                    {32, 29}, {33, 30}, {34, 1}, {35, 31}};
            for (int[] f : from) e[f[0]] = a.get(f[1]);
            List<String> ex = new ArrayList<>(), audio = new ArrayList<>(), url = new ArrayList<>();
            for (int at : new int[]{18, 22})
                if (!a.get(at).toString().isEmpty()) {
                    ex.add(a.get(at).toString());
                    audio.add(a.get(at + 1).toString());
                    url.add(a.get(at + 2).toString());
                }
            e[10] = String.join("\r\n", ex);
            e[11] = String.join("##", audio);
            e[12] = String.join("##", url);
            e[27] = a.get(0).toString();
            e[30] = 1;
            return list(word, 1, "", "", new ArrayList<>(Arrays.asList(e)));
        }
        return list(word, 0, "", "", null);
    }

    /**
     * Picturedict/dicttranslate {word, from}: an entry of dict.tsv of that kind ("en" any case, "zh"
     * exact), or null when none matches.
     * en: [1, [en, audio url, translation, ""], [[{uk, us}, [pos...], [[meanings of pos 1], ...]]],
     * {pl|third|ing|past|done|er|est: [forms], empty for a key with no value}, [related]].
     * zh: [0, [translation, "", word, audio url], [pinyin], [explanations], [related], {from, grammer,
     * pinyin, explain, example, synonyms, antonym}].
     */
    static Object translate(Data data, String word, String lang, BiFunction<String, String, String> url) {
        for (Map<String, String> d : data.dict.values()) {
            String w = d.get("word");
            if (!d.get("kind").equals(lang) || !(lang.equals("en") ? w.equalsIgnoreCase(word.trim()) : w.equals(word))) continue;
            String audio = w.replaceAll("[^a-zA-Z0-9-_]", "_") + ".mp3", q = "dict=" + d.get("id");
            if (lang.equals("zh")) {
                Map<String, Object> more = new LinkedHashMap<>();
                for (String k : new String[]{"from", "grammer", "pinyin", "explain", "example", "synonyms", "antonym"})
                    more.put(k, d.get(k));
                return list(0, list(d.get("translation"), "", w, url.apply(audio, q)), split(d.get("pinyin"), "\\|"),
                        split(d.get("explain"), "\\|"), split(d.get("related"), "\\|"), more);
            }
            Map<String, Object> ph = new LinkedHashMap<>();
            ph.put("uk", d.get("uk"));
            ph.put("us", d.get("us"));
            List<Object> meanings = new ArrayList<>();
            for (String g : d.get("meanings").split("\\|")) meanings.add(split(g, ";"));
            Map<String, Object> forms = new LinkedHashMap<>();
            for (String f : split(d.get("forms"), ";")) forms.put(f.split("=")[0], split(f.split("=", 2)[1], "/"));
            return list(1, list(w, url.apply(audio, q), d.get("translation"), ""),
                    list(list(ph, split(d.get("pos"), "\\|"), meanings)), forms, split(d.get("related"), "/"));
        }
        return null;
    }

    private static List<String> split(String s, String sep) {
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(sep)));
    }
}
