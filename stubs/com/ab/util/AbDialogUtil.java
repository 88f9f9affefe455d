/* Stand-in for the AndBase library (com.ab.*), which no registry serves: only the members the app calls. */

package com.ab.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.WeakHashMap;

/** Shows a view in a dialog at the given gravity, one per activity. */
public class AbDialogUtil {
    private static final WeakHashMap<Context, Dialog> DIALOGS = new WeakHashMap<Context, Dialog>();

    public static Dialog showDialog(View view, int gravity) {
        Context context = view.getContext();
        removeDialog(context);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        DIALOGS.put(context, dialog);
        return dialog;
    }

    public static void removeDialog(Context context) {
        Dialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
