// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): configures a builder dialog's item list.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ItemsParams;

public interface ConfigItems {
    void onConfig(ItemsParams params);
}
