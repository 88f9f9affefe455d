/*
 * Settings screen whose rows each start one action: an update-check dialog, feedback or about
 * screens, the cache-size prompt, signing out, or a support call. initialise points all seven rows
 * at one click handler that dispatches by view id, and onResume keeps the sign-out row's label in
 * step with the login state.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.dialog.UpdateDialog;
import com.bm.xsg.utils.CacheCleaner;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvUpdate;
    private TextView tvFeedback;
    private TextView tvClearCache;
    private TextView tvAbout;
    private TextView tvGrade;
    private TextView tvCustomerService;
    private TextView tvLogOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        addChildView(R.layout.activity_setting);
        initialise();
        mContext = this;
    }

    /**
     * Must run after addChildView has inflated the setting layout, since the lookups here search
     * that layout.
     */
    @Override
    public void initialise() {
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        tvFeedback = (TextView) findViewById(R.id.tv_feedback);
        tvClearCache = (TextView) findViewById(R.id.tv_clear_cache);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvLogOut = (TextView) findViewById(R.id.tv_logout);
        tvCustomerService = (TextView) findViewById(R.id.tv_customer_service);

        tvUpdate.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvGrade.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        tvCustomerService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update:
                // 检查更新
                checkUpdate();
                break;
            case R.id.tv_feedback:
                // 意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            // Only builds the prompt text, with the size CacheCleaner reports wrapped in
            // parentheses; what happens on confirm is left to showClear.
            case R.id.tv_clear_cache:
                // 清除缓存
                showClear(getString(R.string.cache_cleaned) + "("
                        + CacheCleaner.getCachSize(this) + ")", false, false);
                break;
            case R.id.tv_about:
                // 关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // Shows a fixed notice instead of opening a rating page.
            case R.id.tv_grade:
                showDialog("此功能在应用商店上线后实现", false, false);
                break;
            // The same row reads as sign-in when nobody is logged in; logout still runs first,
            // then the login screen opens either way.
            case R.id.tv_logout:
                BMApplication.logout();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            // Passes the row's own displayed text alongside the confirm-call question, so the
            // number shown on screen is what the dialog receives.
            case R.id.tv_customer_service:
                showDialog("确定要拨打电话吗？", tvCustomerService.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 检查APP版本
     */
    private void checkUpdate() {
        UpdateDialog dialog = new UpdateDialog(this, null);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relabels the last row every time the screen returns, for example after signing in from
        // it, so it reads log out only while BMApplication holds a user.
        if (tvLogOut != null) {
            if (BMApplication.getUserInfo() != null) {
                tvLogOut.setText(R.string.logout);
            } else {
                tvLogOut.setText(R.string.action_sign_in);
            }
        }
    }

}
