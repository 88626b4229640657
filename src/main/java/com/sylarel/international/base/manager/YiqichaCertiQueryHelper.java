/*
 * Gates actions on the certification status that YiqichaCertificationManager keeps in preferences.
 * certificated returns true only when the stored status is not 0, 1 or 3. For those three values
 * it sends the user to a screen instead, through a prompt dialog for 0 and directly for 1 and 3,
 * and returns false. Callers should proceed only on true.
 */
package com.sylarel.international.base.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sylarel.international.base.utils.Routers;

public class YiqichaCertiQueryHelper {
    private static volatile YiqichaCertiQueryHelper INSTANCE = new YiqichaCertiQueryHelper();

    public static YiqichaCertiQueryHelper getInstance() {
        return INSTANCE;
    }

    public boolean certificated(final Context context) {
        int status = YiqichaCertificationManager.getInstance().getCertiStatus(context);

        // Status 0 is also the value read before any refresh has saved one; the dialog is shown
        // and false is returned at once, without waiting for the user's choice.
        if (status == 0) {
            new AlertDialog.Builder(context)
                    .setMessage("请先验证身份信息哦!")
                    .setPositiveButton("立即完善资料", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Routers.open("sylarel://yiqichaCertificationIng?status=0", context);
                                }
                            })
                    .setNegativeButton("关闭", null)
                    .show();
            return false;
        }
        if (status == 1) {
            Routers.open("sylarel://yiqichaCertificationIng?status=1", context);
            return false;
        }
        if (status == 3) {
            Routers.open("sylarel://yiqichaCertificationError", context);
            return false;
        }
        // Any other value, such as 2, lets the caller continue.
        return true;
    }
}
