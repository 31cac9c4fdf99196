/*
 * Uses the point record layout, but initViews sets nothing up, so this class attaches no adapter
 * or data to it.
 */
package com.norletec.andes.main.my.partner;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseFragment;

/**
 * 我的申请：本版本没有申请记录可取，列表为空
 */
public class MyApplyFragment extends BaseFragment {

    public static MyApplyFragment newInstance() {
        return new MyApplyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_point_record;
    }

    @Override
    protected void initViews() {
    }
}
