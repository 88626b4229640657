/*
 * Maps a role code string to its AccountType constant; unknown codes fall back to PURCHASING.
 */
package com.sylarel.international.base.enums;

import android.text.TextUtils;

/**
 * 区分用户角色
 */

public enum AccountType {

    PURCHASING("2", "采购商"), // 采购商

    ;

    String code;

    String desc;

    AccountType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    // 找不到对应 code 时默认返回采购商
    public static AccountType valueOfCode(String code) {
        // TextUtils.equals tolerates null, so a null code matches nothing: "2" returns PURCHASING,
        // and null or "5" reach the default.
        for (AccountType accountType : AccountType.values()) {
            if (TextUtils.equals(code, accountType.code)) {
                return accountType;
            }
        }
        return PURCHASING;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

}
