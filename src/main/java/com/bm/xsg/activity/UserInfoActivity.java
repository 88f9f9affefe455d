/*
 * Shows another user's public profile and lets the signed-in user follow or unfollow them. The
 * target id arrives as the user_id extra; requestUserInfo posts it with the viewer's id and stores
 * the first returned profile in extUserInfo, which refresh then paints onto the views. Clicks wait
 * until extUserInfo is loaded, then either open list screens or toggle following; unfollowing goes
 * through a confirmation dialog whose onConfirm comes back to follow(false). Every follow attempt,
 * and every return to the foreground, reloads the profile so the button and counts match the
 * server.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.BaseDialog;
import com.bm.xsg.R;
import com.bm.xsg.bean.ExtUserInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.bean.response.ExtUserInfoResponse;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
        BaseDialog.Callback {

    private ImageView rivAvatar;
    private TextView tvNickName;
    private TextView tvCity;
    private TextView tvGender;
    private TextView tvFollows;
    private TextView tvFans;

    private Button btnFollow;

    /**
     * Null until the first successful load; onClick and refresh both depend on it.
     */
    ExtUserInfo extUserInfo;
    /**
     * Snapshot of the signed-in user taken in initialise; null when nobody is signed in.
     */
    private UserInfo userInfo;
    private AbHttpUtil httpUtil;

    /**
     * Id of the profile being viewed, from the caller's user_id extra; it is sent as toSeeUuid and
     * as beAttentionID.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_info);
        addChildView(R.layout.ac_user_info);
        httpUtil = AbHttpUtil.getInstance(this);
        userId = getIntent().getStringExtra("user_id");
        initialise();
    }

    @Override
    public void initialise() {
        userInfo = BMApplication.getUserInfo();
        rivAvatar = (ImageView) findViewById(R.id.riv_avatar);
        tvNickName = (TextView) findViewById(R.id.tv_nickname);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvFollows = (TextView) findViewById(R.id.tv_follows);
        tvFans = (TextView) findViewById(R.id.tv_fans);
        btnFollow = (Button) findViewById(R.id.btn_follow);

        btnFollow.setOnClickListener(this);
        findViewById(R.id.rl_favourite).setOnClickListener(this);
        findViewById(R.id.rl_published).setOnClickListener(this);
        findViewById(R.id.ll_follows).setOnClickListener(this);
        findViewById(R.id.ll_fans).setOnClickListener(this);
        requestUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The profile's own entries wait for it to load.
        if (extUserInfo == null) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_follows:
            case R.id.ll_fans:
                // Follows and fans share one list screen, told apart by list_type: 0 for follows,
                // 1 for fans.
                intent = new Intent(this, UserListActivity.class);
                intent.putExtra("user_id", extUserInfo.uuid);
                if (v.getId() == R.id.ll_follows) {
                    intent.putExtra("list_type", 0);
                } else {
                    intent.putExtra("list_type", 1);
                }
                break;
            case R.id.btn_follow:
                // The follow state is matched against the exact flag text; any other value,
                // including null, is treated as already following and asks for confirmation first.
                if (TextUtils.equals("未关注", extUserInfo.attentionFlag)) {
                    follow(true);
                } else {
                    // Confirming runs onConfirm below, which unfollows; cancelling does nothing.
                    BaseDialog dialog = new BaseDialog(this,
                            getString(R.string.confirm_unfollow), 3);
                    dialog.setCallback(this);
                    dialog.show();
                }
                break;
            case R.id.rl_published:
                intent = new Intent(this, EnjoyTimeActivity.class);
                intent.putExtra("user_id", extUserInfo.uuid);
                break;
            case R.id.rl_favourite:
                intent = new Intent(this, FavouriteRestaurantActivity.class);
                intent.putExtra("user_id", extUserInfo.uuid);
                break;
            default:
                break;
        }
        if (intent != null) {
            // Written after each case's own user_id, this replaces the extUserInfo.uuid value, so
            // every target receives the id this screen was opened with.
            intent.putExtra("user_id", userId);
            startActivity(intent);
        }
    }

    final void refresh(ExtUserInfo info) {
        tvNickName.setText(info.nickName);
        // Without an image name the launcher icon is shown; otherwise Constants turns the name
        // into a full image address, loaded with ImageUtil's error options.
        if (!TextUtils.isEmpty(info.userImg)) {
            ImageLoader.getInstance().displayImage(Constants.getImageUrl(info.userImg),
                    rivAvatar, ImageUtil.getCirleError());
        } else {
            rivAvatar.setImageResource(R.drawable.ic_launcher);
        }
        // sex 0 shows male in gray; any other value, such as 1, shows female in red.
        if (info.sex == 0) {
            int color = getResources().getColor(R.color.gray);
            tvGender.setTextColor(color);
            tvGender.setText(R.string.gender_male);
        } else {
            int color = getResources().getColor(R.color.red);
            tvGender.setTextColor(color);
            tvGender.setText(R.string.gender_female);
        }
        if (!TextUtils.isEmpty(info.city)) {
            tvCity.setText(info.city);
        } else {
            tvCity.setText(R.string.unknown);
        }
        // Counts arrive as strings and are shown as given; empty or null shows 0.
        if (!TextUtils.isEmpty(info.followsNum)) {
            tvFollows.setText(info.followsNum);
        } else {
            tvFollows.setText("0");
        }
        if (!TextUtils.isEmpty(info.fansNum)) {
            tvFans.setText(info.fansNum);
        } else {
            tvFans.setText("0");
        }
        // Reads the flag from the extUserInfo field, not from info; every caller passes that same
        // object.
        if (TextUtils.equals("未关注", extUserInfo.attentionFlag)) {
            btnFollow.setText(R.string.follow);
        } else {
            btnFollow.setText(R.string.cancel_follow);
        }
    }

    /**
     * 网络请求好友信息
     */
    final void requestUserInfo() {
        AbRequestParams params = new AbRequestParams();
        // A visitor who is not signed in sends an empty seeUuid instead of reading a null user.
        params.put("seeUuid", userInfo == null ? "" : userInfo.uuid);
        params.put("toSeeUuid", userId);
        httpUtil.post("http://www.app-server.example/XSG/mobi/XSGService/viewUserInfo.mobi", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Requires HTTP 200 and a body; a network failure is ignored and the views
                        // keep what they showed.
                        if (statusCode == 200 && !TextUtils.isEmpty(content)) {
                            Gson gson = new Gson();
                            ExtUserInfoResponse response = gson
                                    .fromJson(content, ExtUserInfoResponse.class);
                            // On M0000 with no entries the previous extUserInfo is kept and
                            // repainted; any other code shows the server's repMsg in a dialog.
                            if (TextUtils.equals("M0000", response.repCode)) {
                                if (response.data != null
                                        && response.data.length > 0) {
                                    extUserInfo = response.data[0];
                                }
                                if (extUserInfo != null) {
                                    refresh(extUserInfo);
                                }
                            } else {
                                showDialog(response.repMsg, false, true);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                            Throwable error) {
                    }

                });
    }

    /**
     * 关注/取消
     */
    private void follow(final boolean isFollow) {
        // Reads the user afresh rather than the field, so signing in after this screen opened is
        // seen here; nobody signed in opens login instead of posting.
        UserInfo userInfo = BMApplication.getUserInfo();
        if (userInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            String uuid = userInfo.uuid;
            String userId = this.userId;
            AbRequestParams params = new AbRequestParams();
            // The signed-in user is sent as the follower and the viewed user as the one followed;
            // the same request goes out for both directions, and only the local flag update below
            // differs.
            params.put("attentionID", uuid);
            params.put("beAttentionID", userId);
            httpUtil.post("http://www.app-server.example/XSG/mobi/XSGService/toBeFans.mobi", params,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (!TextUtils.isEmpty(content)) {
                                Gson gson = new Gson();
                                BaseResponse response = gson
                                        .fromJson(content, BaseResponse.class);
                                if (response != null
                                        && TextUtils.equals("M0000",
                                                response.repCode)) {
                                    // Flips the local flag at once so the button label changes
                                    // before the reload in onFinish returns.
                                    if (isFollow) {
                                        extUserInfo.attentionFlag = "已关注";
                                    } else {
                                        extUserInfo.attentionFlag = "未关注";
                                    }
                                    refresh(extUserInfo);
                                } else {
                                    AbToastUtil.showToast(UserInfoActivity.this,
                                            "操作失败！");
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                            // Runs after every attempt, success or not, so counts and the flag are
                            // re-read from the server.
                            requestUserInfo();
                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                Throwable error) {
                        }

                    });
        }
    }

    @Override
    public void onConfirm() {
        follow(false);
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns, for example from the login screen opened by follow,
        // so follow state and counts are re-read; on first start this follows the request from
        // initialise.
        requestUserInfo();
    }

}
