package com.dorroria.login.exit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorroria.login.R;
import com.dorroria.login.ShipsBean;

import java.util.List;

/**
 * The exit reason cells; a selected cell shows as selected. On TV the cells take focus so the
 * remote can move between them.
 */
public class MyCauseDetailAdapter extends BaseQuickAdapter<ShipsBean, BaseViewHolder> {

    private final boolean isTvVersion;

    public MyCauseDetailAdapter(int layoutResId, List<ShipsBean> data, boolean isTvVersion) {
        super(layoutResId, data);
        this.isTvVersion = isTvVersion;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShipsBean item) {
        helper.setText(R.id.tv_cause, item.getShipName());
        helper.getView(R.id.tv_cause).setSelected(item.getCheckSelect());
        helper.itemView.setFocusable(isTvVersion);
    }
}
