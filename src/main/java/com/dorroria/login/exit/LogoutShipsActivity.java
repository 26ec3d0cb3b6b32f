/*
 * First screen of the account-closing flow: it lists the user's rights, fetched from the server,
 * before the user goes on to give a reason. The list starts empty and is filled only when the
 * rights request answers with status 1. The confirm button opens LogoutCauseActivity and passes on
 * the isTvVersion flag it received, and that flag also chooses between a close control and a back
 * label with a focus border.
 */
package com.dorroria.login.exit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.dorroria.login.LoginManage;
import com.dorroria.login.R;
import com.dorroria.login.entity.RightsBean;
import com.dorroria.login.http.HttpsUtils;
import com.dorroria.login.utils.CustomAnimationUtil;
import com.dorroria.pay.utils.DisplayMetricsUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutShipsActivity extends AppCompatActivity {
    private RecyclerView rvShip;
    private MyGoodsDetailAdapter goodsDetailAdapter;
    private LinearLayoutManager layoutManager;
    private boolean isTvVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetricsUtils.setCustomDensity(this, 812);
        setContentView(R.layout.activity_logout_ship);
        isTvVersion = getIntent().getBooleanExtra("isTvVersion",false);
        rvShip = findViewById(R.id.rv_ship);
        layoutManager = new LinearLayoutManager(this);
        rvShip.setLayoutManager(layoutManager);
        // Created with no data; initData supplies the items asynchronously.
        goodsDetailAdapter = new MyGoodsDetailAdapter(R.layout.ships_detail_item);
        rvShip.setAdapter(goodsDetailAdapter);
        findViewById(R.id.bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent logoutCause = new Intent(LogoutShipsActivity.this, LogoutCauseActivity.class);
                // Forwards the TV flag so the next screen uses the same layout mode.
                logoutCause.putExtra("isTvVersion",isTvVersion);
                LogoutShipsActivity.this.startActivity(logoutCause);
            }
        });
        // Fired once per creation; nothing retries it if it fails.
        initData();
        findViewById(R.id.close_ac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(isTvVersion){
            // Same border handling as the cause screen: it shows when bind_phone gains focus and
            // hides when bind_phone loses it.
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
        }else {
            findViewById(R.id.close_ac).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_back).setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the user's rights through the typed GET API; Retrofit's converter has already parsed
     * the body into a RightsBean.
     */
    private void initData() {
        HttpsUtils.getInstance().getGetApi().getUserRights().enqueue(new Callback<RightsBean>() {
            @Override
            public void onResponse(Call<RightsBean> call, Response<RightsBean> response) {
                RightsBean rightsBean = response.body();

                // The parsed bean is serialized back to JSON only to test for the status marker; a
                // null body becomes "null", fails the test, and leaves the list empty.
                String result = new Gson().toJson(rightsBean);
                if (result.contains("\"status\":1")) {
                    // setNewData replaces whatever the adapter holds with the server's data list.
                    goodsDetailAdapter.setNewData(rightsBean.getData());
                }
                Log.d(LoginManage.TAG, "onResponse: " + result);
            }

            @Override
            public void onFailure(Call<RightsBean> call, Throwable t) {
                try {
                    String result = new String(t.getMessage());
                    Log.d(LoginManage.TAG, "onResponse: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
