/*
 * Wraps fastjson's JSON class: its static methods turn an object into a JSON string, a string into
 * one object of a given class, or a JSON array into a list.
 */
package json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** JSON to and from the app's data classes. */
public class JsonUtil {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /**
     * parseList and parseArray make the identical fastjson call.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
