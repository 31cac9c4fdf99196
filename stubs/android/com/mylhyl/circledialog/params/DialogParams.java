// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): the window settings of a builder dialog.
package com.mylhyl.circledialog.params;

public class DialogParams {
    public int animStyle;
}
