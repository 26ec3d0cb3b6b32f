package com.dorroria.login.exit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorroria.login.R;

/**
 * The user's rights on the first exit screen, one line each.
 */
public class MyGoodsDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyGoodsDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_ship, item);
    }
}
