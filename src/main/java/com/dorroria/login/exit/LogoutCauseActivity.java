/*
 * Collects the reasons for closing an account and forwards them as one string to LogoutActivity.
 * Six fixed reasons are shown in a two-column grid, and tapping one toggles a selection flag
 * stored on its ShipsBean. The confirm button joins the selected reasons with the free-text reason
 * and starts LogoutActivity with the result. The isTvVersion extra swaps the close control for a
 * back label and adds a focus border around the confirm button.
 */
package com.dorroria.login.exit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.dorroria.login.R;
import com.dorroria.login.ShipsBean;
import com.dorroria.login.utils.CustomAnimationUtil;
import com.dorroria.pay.utils.DisplayMetricsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogoutCauseActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView rvShip;
    private MyCauseDetailAdapter causeDetailAdapter;
    private List<ShipsBean> list;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the launching intent; it also passes this flag to the adapter so that items can
     * render for TV.
     */
    private boolean isTvVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetricsUtils.setCustomDensity(this, 812);
        setContentView(R.layout.activity_logout_cause);
        isTvVersion = getIntent().getBooleanExtra("isTvVersion",false);
        // Order here is both the display order and the order in which selected reasons appear in
        // the cause string.
        list = new ArrayList<>();
        list.add(new ShipsBean("内容不感兴趣"));
        list.add(new ShipsBean("会员费太贵"));
        list.add(new ShipsBean("操作太复杂"));
        list.add(new ShipsBean("活动太少太乏味"));
        list.add(new ShipsBean("内存不够"));
        list.add(new ShipsBean("其他"));
        rvShip = findViewById(R.id.rv_ship);
        // Two spans per row, so the six reasons fill three rows.
        layoutManager = new GridLayoutManager(this,2);
        TextView reason = findViewById(R.id.reason);
        rvShip.setLayoutManager(layoutManager);
        causeDetailAdapter = new MyCauseDetailAdapter(R.layout.cause_detail_item,list,isTvVersion);
        ((SimpleItemAnimator) rvShip.getItemAnimator()).setSupportsChangeAnimations(false);
        rvShip.setAdapter(causeDetailAdapter);
        findViewById(R.id.bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected reason is followed by a full-width comma, then the trimmed free
                // text is appended; for example, picking the first and third reasons with note "x"
                // gives "内容不感兴趣，操作太复杂，x", and picking nothing with an empty note gives "".
                StringBuilder stringBuilder = new StringBuilder();
                for (ShipsBean bean : list) {
                    if (bean.getCheckSelect()) {
                        stringBuilder.append(bean.getShipName());
                        stringBuilder.append("，");
                    }
                }
                stringBuilder.append(reason.getText().toString().trim());
                Intent logout = new Intent(LogoutCauseActivity.this, LogoutActivity.class);
                logout.putExtra("cause",stringBuilder.toString());
                LogoutCauseActivity.this.startActivity(logout);
            }
        });

        // On TV the button must be focusable in touch mode so that remote navigation can land on
        // it.
        if(isTvVersion){
            AppCompatButton buttonView = findViewById(R.id.bind_phone);
            buttonView.setFocusable(true);
            buttonView.setFocusableInTouchMode(true);
            // Shows the border when focus arrives on bind_phone and hides it when focus leaves;
            // same-view or null-target changes are ignored.
            findViewById(R.id.cl_root_view).getViewTreeObserver().addOnGlobalFocusChangeListener((oldView, newView) -> {
                if (newView == oldView) return;
                if (newView == null) return;
                if (oldView != null)
                    if (oldView.getId() == R.id.bind_phone)
                        CustomAnimationUtil.handleFocusShowEvent(findViewById(R.id.iv_logout_border), false);
                if (newView.getId() == R.id.bind_phone)
                    CustomAnimationUtil.handleFocusShowEvent(findViewById(R.id.iv_logout_border), true);
            });
            findViewById(R.id.close_ac).setVisibility(View.GONE);
            findViewById(R.id.tv_back).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.close_ac).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_back).setVisibility(View.GONE);
        }
        causeDetailAdapter.setOnItemClickListener(this);
        findViewById(R.id.close_ac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShipsBean bean = causeDetailAdapter.getItem(position);
        bean.setCheckSelect(!bean.getCheckSelect());
        causeDetailAdapter.notifyItemChanged(position);
    }
}
