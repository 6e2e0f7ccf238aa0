package app.signature;

import app.common.StringUtils;
import app.util2.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collects a request's String fields and renders them as the JSON body, signed with "sign": the md5 of
 * the fields sorted by key as "k=v" joined by '&' (null values left out).
 */
public class SignatureHelper {

    /**
     * Insertion order is kept so the JSON fields come out in the order they were set.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Same as setParam: a repeated key replaces the earlier value.
     */
    public void addParam(String key, String value) {
        setParam(key, value);
    }

    /**
     * Sorting through TreeMap makes the signature independent of insertion order, and a "sign"
     * entry is skipped, so signing again gives the same value. Example: {b=2, a=1} signs the text
     * "a=1&b=2".
     */
    public static String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return StringUtils.md5(text.toString());
    }

    public String toJson() {
        Map<String, String> body = new LinkedHashMap<>(params);
        // Signed over params, not body, so the added "sign" field is never part of the signed
        // text.
        body.put("sign", sign(params));
        return AppUtils.getJsonMapper().toJson(body);
    }
}
