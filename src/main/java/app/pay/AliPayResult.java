package app.pay;

import java.util.Map;

/**
 * The outcome of PayTask.payV2: the raw map holds "resultStatus" ("9000" means paid), "result"
 * and "memo".
 */
public class AliPayResult {

    private String resultStatus;
    private String resultInfo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        resultInfo = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
