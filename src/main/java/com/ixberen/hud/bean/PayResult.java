/*
 * Copies the three fields out of a payment result map; keys the map lacks leave their field null.
 */
package com.ixberen.hud.bean;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The map PayTask.payV2 answers: resultStatus ("9000" paid), result and memo.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class PayResult extends Base<String> {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
