// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): configures a builder dialog's window.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
