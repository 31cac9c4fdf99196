// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): the settings of a builder dialog's item list.
package com.mylhyl.circledialog.params;

public class ItemsParams {
    public int itemHeight;
    public int textColor = 0xFF007AFF;
}
