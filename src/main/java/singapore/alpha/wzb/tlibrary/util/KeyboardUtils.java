/*
 * Hides the soft keyboard for the window that holds the given field.
 */
package singapore.alpha.wzb.tlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit text's window token identifies the window whose input should close, so the
        // field must be attached to that window.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
