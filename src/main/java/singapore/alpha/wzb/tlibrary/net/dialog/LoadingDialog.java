/*
 * Wraps an Android Dialog in the library's DialogStyle to show a loading layout that a touch
 * outside cannot dismiss; the layout is inflated on each show through the Activity passed in.
 */
package singapore.alpha.wzb.tlibrary.net.dialog;

import andes.android.net.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class LoadingDialog {

    private Context context;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
    }

    public void show() {
        try {
            dialog.show();
            // The context must be an Activity; otherwise the cast throws and, like any error here,
            // it is only printed.
            View view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.dialog_loading, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismiss() {
        try {
            // Dismissing only while showing makes repeated dismiss calls harmless.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }
}
