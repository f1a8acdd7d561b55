package payresult;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: its resultStatus and the result_code held in its
 * "result" string (key=value pairs joined by '&'), without the quotes around values when asked.
 */
public class AuthResult {
    private final String resultStatus;
    private String result = "";
    private final String raw;

    public AuthResult(Map<String, String> map, boolean removeBrackets) {
        resultStatus = map.get("resultStatus");
        raw = String.valueOf(map.get("result"));
        for (String pair : raw.split("&")) {
            if (pair.startsWith("result_code=")) {
                result = pair.substring("result_code=".length());
                if (removeBrackets) {
                    result = result.replace("\"", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + raw + "}";
    }
}
