// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): the settings of a builder dialog's button.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
}
