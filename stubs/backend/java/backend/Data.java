// Stand-in for the app's backend server: reads the plain data files beside it; not the real server.
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Tab-separated tables (first line = column names, '#' lines = comments), keyed by their "id" column. */
final class Data {
    final Path dir;
    final Map<String, Map<String, String>> types, books, units, words, exercises, similar, groups;
    final Map<String, String> app = new LinkedHashMap<>();

    Data(Path dir) {
        this.dir = dir;
        types = table("types.tsv");
        books = table("books.tsv");
        units = table("units.tsv");
        words = table("words.tsv");
        exercises = table("exercises.tsv");
        similar = table("similar.tsv");
        groups = table("groups.tsv");
        for (String line : lines("appinfo.txt")) {
            int eq = line.indexOf('=');
            if (eq > 0) app.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    private List<String> lines(String name) {
        try {
            List<String> out = new ArrayList<>();
            for (String l : Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8))
                if (!l.isBlank() && !l.startsWith("#")) out.add(l);
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException("backend data file " + dir.resolve(name), e);
        }
    }

    Map<String, Map<String, String>> table(String name) {
        List<String> lines = lines(name);
        String[] cols = lines.get(0).split("\t");
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        for (String l : lines.subList(1, lines.size())) {
            String[] cells = l.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) row.put(cols[i], i < cells.length ? cells[i].trim() : "");
            rows.put(row.get("id"), row);
        }
        return rows;
    }

    /** Rows of a table whose column equals the value, in file order. */
    static List<Map<String, String>> where(Map<String, Map<String, String>> t, String col, String value) {
        return filter(t, r -> value.equals(r.get(col)));
    }

    static List<Map<String, String>> filter(Map<String, Map<String, String>> t, Predicate<Map<String, String>> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t.values()) if (p.test(r)) out.add(r);
        return out;
    }

    /** An html page from data/html by a bare name such as "xieyi" (path and extension dropped), or null. */
    String html(String name) {
        String base = name.replaceAll(".*[/\\\\]", "").replaceAll("\\..*$", "").toLowerCase();
        Path p = dir.resolve("html").resolve(base + ".html");
        try {
            return base.matches("[a-z0-9_]+") && Files.isRegularFile(p) ? Files.readString(p) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int num(Map<String, String> row, String col) {
        String v = row.get(col);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }
}
