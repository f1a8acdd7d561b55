package payresult;

import java.util.Map;

/** The result map of an Alipay payment (PayTask.payV2): its resultStatus, "9000" when paid. */
public class PayResultStatus {
    private final String status;

    public PayResultStatus(Map<String, String> result) {
        status = result == null ? null : result.get("resultStatus");
    }

    public String getStatus() {
        return status;
    }
}
