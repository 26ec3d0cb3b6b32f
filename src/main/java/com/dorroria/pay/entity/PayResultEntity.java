package com.dorroria.pay.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's result string, "resultStatus={9000};result={...};memo={...}", read for its status and
 * memo. A value runs to the "}" that ends the string or comes before ";key={", so the result's
 * own JSON may hold braces and semicolons.
 */
public class PayResultEntity {

    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String memo;

    public PayResultEntity(String rawResult) {
        Matcher matcher = PART.matcher(rawResult);
        while (matcher.find()) {
            String value = matcher.group(2);
            switch (matcher.group(1)) {
                case "resultStatus":
                    resultStatus = value;
                    break;
                case "memo":
                    memo = value;
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
