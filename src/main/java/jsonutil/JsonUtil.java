package jsonutil;

/** The same helper as json.JsonUtil (its static methods, under this name). */
public class JsonUtil extends json.JsonUtil {
}
