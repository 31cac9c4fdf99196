// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): configures a builder dialog's button.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public interface ConfigButton {
    void onConfig(ButtonParams params);
}
