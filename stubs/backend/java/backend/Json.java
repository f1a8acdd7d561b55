// Stand-in for the app's backend server: a tiny JSON reader (flat objects) and writer; not the real server.
package backend;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    private Json() {}

    /** Reads one flat JSON object into a string map; nested values are kept as their raw text. */
    static Map<String, String> parseObject(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        int[] p = {skip(s, 0)};
        if (p[0] >= s.length() || s.charAt(p[0]) != '{') throw new IllegalArgumentException("not a JSON object");
        p[0] = skip(s, p[0] + 1);
        if (p[0] < s.length() && s.charAt(p[0]) == '}') return out;
        while (true) {
            if (p[0] >= s.length() || s.charAt(p[0]) != '"') throw new IllegalArgumentException("key expected at " + p[0]);
            String key = readString(s, p);
            p[0] = skip(s, p[0]);
            if (p[0] >= s.length() || s.charAt(p[0]) != ':') throw new IllegalArgumentException("':' expected at " + p[0]);
            p[0] = skip(s, p[0] + 1);
            out.put(key, readValue(s, p));
            p[0] = skip(s, p[0]);
            if (p[0] >= s.length()) throw new IllegalArgumentException("unterminated object");
            char c = s.charAt(p[0]++);
            if (c == '}') return out;
            if (c != ',') throw new IllegalArgumentException("',' expected at " + (p[0] - 1));
            p[0] = skip(s, p[0]);
        }
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private static String readValue(String s, int[] p) {
        if (p[0] >= s.length()) throw new IllegalArgumentException("value expected");
        char c = s.charAt(p[0]);
        if (c == '"') return readString(s, p);
        int start = p[0], depth = 0;
        boolean inStr = false;
        for (; p[0] < s.length(); p[0]++) {
            char d = s.charAt(p[0]);
            if (inStr) { if (d == '\\') p[0]++; else if (d == '"') inStr = false; continue; }
            if (d == '"') inStr = true;
            else if (d == '{' || d == '[') depth++;
            else if (d == '}' || d == ']') { if (depth == 0) break; depth--; }
            else if (d == ',' && depth == 0) break;
        }
        String raw = s.substring(start, p[0]).trim();
        return raw.equals("null") ? "" : raw;
    }

    private static String readString(String s, int[] p) {
        StringBuilder b = new StringBuilder();
        int i = p[0] + 1;
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == '"') { p[0] = i; return b.toString(); }
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(i++);
            switch (e) {
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'n': b.append('\n'); break;
                case 'r': b.append('\r'); break;
                case 't': b.append('\t'); break;
                case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                default: b.append(e);
            }
        }
        throw new IllegalArgumentException("unterminated string");
    }

    /** Writes null, strings, numbers, booleans, maps, collections and Object[] as JSON. */
    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof Number || v instanceof Boolean) b.append(v);
        else if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection || v instanceof Object[]) {
            Iterable<?> it = v instanceof Object[] ? java.util.Arrays.asList((Object[]) v) : (Collection<?>) v;
            b.append('[');
            String sep = "";
            for (Object o : it) { b.append(sep); write(b, o); sep = ","; }
            b.append(']');
        } else quote(b, v.toString());
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c);
            }
        }
        b.append('"');
    }
}
