/*
 * Shows a paged list of posts loaded by the user's position. Every load first asks LocationUtil
 * for a fix, and getLocationLatLon then requests the page in `page`, appending when `isApped` is
 * true; both fields must therefore be set before `startLoc` is called. EnjoyTimeRequest answers
 * through success, failure and complete. success replaces or extends the adapter, failure undoes a
 * page step, and complete stops the pull animations and the dialog. Row widgets share one click
 * listener for avatar, merchant, distance and like taps, and likes are toggled by a direct POST
 * that edits the row's item in place.
 */
package com.bm.xsg.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseFragment;
import com.bm.xsg.R;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.activity.MerchantDetailActivity;
import com.bm.xsg.activity.NaviActivity;
import com.bm.xsg.activity.NewPostActivity;
import com.bm.xsg.activity.PostDetailActivity;
import com.bm.xsg.activity.UserInfoActivity;
import com.bm.xsg.adpter.EnjoyTimeAdapter;
import com.bm.xsg.bean.BNaviInfo;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.EnjoyTimeRequest;
import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.listener.LocationListener;
import com.bm.xsg.listener.OnGoToMyInfo;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.widget.MyProgressDialog;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class EnjoyTimeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, EnjoyTimeRequest.RequestCallback, LocationListener {

    private LocationUtil locationUtil;
    private BMApplication app;
    private MyProgressDialog dialog;
    AbHttpUtil httpUtil;
    UserInfo userInfo;
    /**
     * Index of the row last opened in the detail screen, so that onActivityResult can patch that
     * same row.
     */
    private int currentPostion;
    /**
     * True when the next location callback should append the following page; failure also reads it
     * to undo the page step.
     */
    private boolean isApped;

    /**
     * Total item count from the last success; onFooterLoad compares it with page * rows.
     */
    private int total = 0;
    private int page = 1;
    /**
     * Page size. With total 40, on page 2 the check 40 > 30 loads page 3; on page 3, 40 > 45 fails
     * and the footer just finishes.
     */
    private int rows = 15;

    private TextView tvTitle;
    private ImageView ivRight;
    private ListView lvEnjoyTime;
    private AbPullToRefreshView pullRefreshView;

    private EnjoyTimeRequest request;
    EnjoyTimeAdapter adapter;

    /**
     * Shared by every row of the adapter built in success; each clicked view carries its EnjoyTime
     * under a fixed tag key.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Login is read again on each click, so a login or logout since the list loaded takes
            // effect.
            userInfo = BMApplication.getUserInfo();
            int id = v.getId();
            final EnjoyTime enjoyTime = (EnjoyTime) v.getTag(268435457);
            // With no author id, or when the author is the current user, the host activity, which
            // must implement OnGoToMyInfo, is switched to index 4 instead of opening another
            // user's profile.
            if (id == R.id.riv_avatar || id == R.id.tv_nickname) {
                if (userInfo == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else if (TextUtils.isEmpty(enjoyTime.userId) || TextUtils.equals(enjoyTime.userId, userInfo.uuid)) {
                    ((OnGoToMyInfo) getActivity()).select(4);
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", enjoyTime.userId);
                    startActivity(intent);
                }
            } else if (id == R.id.tv_merchant) {
                Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                intent.putExtra("merchentId", enjoyTime.merchantId);
                startActivity(intent);
            } else if (id == R.id.tv_distance) {
                // The distance label opens turn-by-turn navigation to the post's merchant
                // coordinates.
                launchNavigator(enjoyTime);
            } else if (id == R.id.tv_like_amonut) {

                if (userInfo == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    // "1" adds the like, "0" removes it
                    final String type = TextUtils.isEmpty(enjoyTime.collectionUuid) ? "1" : "0";

                    // objectUuid is the post and interUuid the current user; type picks add or
                    // remove.
                    AbRequestParams params = new AbRequestParams();
                    params.put("type", type);
                    params.put("objectUuid", enjoyTime.enjoyTimeId);
                    params.put("interUuid", userInfo.uuid);
                    httpUtil.post("http://www.app.example/XSG/mobi/XiangShiGuangService/saveCollection.mobi", params, new AbStringHttpResponseListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                            // The list is redrawn after every reply, but counts change only in
                            // onSuccess.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {

                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (!TextUtils.isEmpty(content)) {
                                Gson gson = new com.google.gson.Gson();
                                BaseResponse response = gson.fromJson(content, BaseResponse.class);
                                if (response != null && TextUtils.equals("000000", response.repCode)) {
                                    // On "000000", removing clears collectionUuid and lowers
                                    // likeAmount, while adding stores the user uuid and raises it,
                                    // e.g. "12" becomes "13". Any other code, or a failed call,
                                    // leaves the item unchanged.
                                    if ("0".equals(type)) {
                                        enjoyTime.collectionUuid = null;
                                        enjoyTime.likeAmount = Integer.toString(Integer.parseInt(enjoyTime.likeAmount) - 1);
                                    } else {
                                        enjoyTime.collectionUuid = userInfo.uuid;
                                        enjoyTime.likeAmount = Integer.toString(Integer.parseInt(enjoyTime.likeAmount) + 1);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_enjoy_time, null);
        // initialise runs before `app` is assigned, so it must not use that field.
        initialise(v);
        app = (BMApplication) getActivity().getApplication();
        return v;
    }

    @Override
    public void initialise(View v) {
        initTitleBar(v);

        pullRefreshView = (AbPullToRefreshView) v.findViewById(R.id.pull_refresh_view);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);

        lvEnjoyTime = (ListView) v.findViewById(R.id.lv_enjoy_time);
        lvEnjoyTime.setOnItemClickListener(this);

        httpUtil = AbHttpUtil.getInstance(getActivity());
        this.locationUtil = LocationUtil.getInstance(getActivity());
        userInfo = BMApplication.getUserInfo();

        // The first load asks for page 1 in replace mode once the location arrives.
        isApped = false;
        page = 1;
        locationUtil.startLoc(this, true);

    }

    /**
     * 初始化 标题栏
     */
    private void initTitleBar(View v) {
        ((ImageView) v.findViewById(R.id.iv_back)).setVisibility(View.GONE);

        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.enjoy_time);

        ivRight = (ImageView) v.findViewById(R.id.iv_right);
        ivRight.setImageResource(R.drawable.ic_new_post);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isvisible) {
        super.setUserVisibleHint(isvisible);
        // Each time the fragment becomes visible, it reloads the first page; before its view
        // exists, onCreateView makes the first load.
        if (isvisible && locationUtil != null) {//相当于Fragment的onResume
            isApped = false;
            page = 1;
            locationUtil.startLoc(this, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Posting needs a login. The new-post screen returns with request code 1, which
                // onActivityResult handles by reloading page 1.
                if (BMApplication.getUserInfo() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivityForResult(new Intent(getActivity(), NewPostActivity.class), 1);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved for onActivityResult, which patches this row when the detail screen returns with
        // request code 111.
        currentPostion = position;
        EnjoyTime enjoyTime = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), PostDetailActivity.class);
        intent.putExtra("enjoy_time", enjoyTime);
        startActivityForResult(intent, 111);
    }

    /**
     * Asks for confirmation with the given message and opens navigation only on confirm. The
     * inflated layout is set as the window content after show(), and the buttons are then looked
     * up in that layout.
     */
    public void showNaviDialog(int msgId, final EnjoyTime enjoyTime) {
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dg_login_message, null);
        TextView tvMsg = (TextView) ll.findViewById(R.id.tv_message);
        tvMsg.setText(msgId);
        dialog.show();
        dialog.getWindow().setContentView(ll);
        Button btnConfirm = (Button) ll.findViewById(R.id.btn_dg_confirm);
        Button btnCancel = (Button) ll.findViewById(R.id.btn_dg_cancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNavigator(enjoyTime);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Passes the merchant name and coordinates, plus a fixed city string, to NaviActivity under
     * the key "naviObj".
     */
    final void launchNavigator(EnjoyTime enjoyTime) {
        BNaviInfo naviInfo = new BNaviInfo();
        naviInfo.city = "\u6e29\u5dde\u5e02";
        naviInfo.endAddress = enjoyTime.merchantName;
        naviInfo.endLatitude = enjoyTime.latitude;
        naviInfo.endLongitude = enjoyTime.longitude;
        Intent intent = new Intent();
        intent.putExtra("naviObj", naviInfo);
        intent.setClass(getActivity(), NaviActivity.class);
        startActivity(intent);
    }

    /**
     * Records the requested page and sends a null user id when logged out. isLoadMore is passed
     * through and comes back in success to choose between append and replace.
     */
    private void getEnjoyTimeList(int page, boolean isLoadMore, LocationInfo locationInfo) {

        this.page = page;
        userInfo = BMApplication.getUserInfo();
        String userId = null;
        if (userInfo != null) {
            userId = userInfo.uuid;
        }
        // A new request object is made for each load and cleared again in complete.
        request = new EnjoyTimeRequest(getActivity(), this);
        request.execute(page, rows, userId, locationInfo.latitude, locationInfo.longitude, null, isLoadMore);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the cached login current after returning from other screens, such as the login
        // screen.
        userInfo = BMApplication.getUserInfo();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // More pages exist only while the total exceeds the items already requested.
        if (total > page * rows) {
            if (dialog == null) {
                dialog = new MyProgressDialog(getActivity(), R.string.xsg_load);
            }
            dialog.show();
            isApped = true;
            // The page is advanced before the location request, so the callback fetches the next
            // page; failure rolls this back.
            page++;
            locationUtil.startLoc(this, true);
        } else {
            // Nothing more to load, so only the footer animation is stopped.
            view.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        try {
            if (dialog == null) {
                dialog = new MyProgressDialog(getActivity(), R.string.xsg_load);
            }
            dialog.show();
            // A pull on the header always restarts from page 1 and replaces the list.
            isApped = false;
            page = 1;
            locationUtil.startLoc(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(int total, EnjoyTime[] enjoyTimes, boolean isLoadMore) {
        try {
            // Stored for the next onFooterLoad check.
            this.total = total;
            if (isLoadMore) {
                // 更新数据
                adapter.addAll(Arrays.asList(enjoyTimes));
                adapter.notifyDataSetChanged();
            } else {
                // First page: a new adapter replaces the old one, and the shared row click
                // listener is attached to it.
                adapter = new EnjoyTimeAdapter(getActivity(), Arrays.asList(enjoyTimes));
                adapter.setOnClickListener(onClickListener);
                lvEnjoyTime.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failure(String msg) {
        AbToastUtil.showToast(getActivity(), msg);
        // A failed next page is asked for again by the next pull.
        if (isApped) {
            page--;
        }
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void complete() {
        // Both animations are stopped, since either kind of pull may have started this load.
        pullRefreshView.onHeaderRefreshFinish();
        pullRefreshView.onFooterLoadFinish();
        request = null;
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 222 from the detail screen carries updated comment, like and collection
        // values, which are written into the saved row without a reload.
        if (requestCode == 111 && resultCode == 222
                && data != null) {
            String count = data.getStringExtra("count");
            String collectionUuid = data.getStringExtra("uuid");
            String likeAmount = data.getStringExtra("likeAmount");

            List<EnjoyTime> list = adapter.getDataList();
            list.get(currentPostion).commentAmount = count;
            list.get(currentPostion).collectionUuid = collectionUuid;
            list.get(currentPostion).likeAmount = likeAmount;
            adapter.notifyDataSetChanged();
        } else {
            // Any other result, including the return from the new-post screen or a detail screen
            // closed without 222, reloads page 1.
            isApped = false;
            page = 1;
            locationUtil.startLoc(this, true);
        }

    }

    @Override
    public void getLocationLatLon(LocationInfo locationInfo) {
        // The location fix is what actually starts each load, using whatever page and append mode
        // were set before startLoc.
        getEnjoyTimeList(page, isApped, locationInfo);
    }
}
