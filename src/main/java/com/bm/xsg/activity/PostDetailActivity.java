/*
 * Shows one post followed by its replies in a pull-to-refresh list, and lets the user comment on
 * the post, reply to another commenter, delete their own comments and open navigation to the
 * merchant. A post can arrive in two ways. With flag 1 in the intent, the post is first fetched by
 * uuid and location, and successDetail seeds the list. Otherwise the post comes as a parcelable
 * extra. Both paths then load replies page by page. The fields are shared state: enjoyTime is the
 * post, page and total drive paging, otherUserId decides between a comment and a reply, and a
 * non-null replyRequest marks a send in flight. The back arrow hands the post uuid, like count and
 * comment count back with result code 222.
 */
package com.bm.xsg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.ComplexMessageAdapter;
import com.bm.xsg.bean.AbstractMessage;
import com.bm.xsg.bean.BNaviInfo;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.Reply;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.ReplyListRequest;
import com.bm.xsg.bean.request.ReplyRequest;
import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.listener.ComPlexNaviListener;
import com.bm.xsg.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情页面
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener,
        ComplexMessageAdapter.ReplyListener, ReplyListRequest.RequestCallback,ComPlexNaviListener {

    private static final String TAG = PostDetailActivity.class.getSimpleName();
    EditText etComment;
    private ListView listView;
    private ComplexMessageAdapter adapter;
    private Button btnSend;
    /**
     * The last page requested. Together with rows it tells onFooterLoad how many replies have been
     * asked for: after page 2 that is 30.
     */
    int page = 1;
    private int rows = 15;

    /**
     * When set, the next send is a reply to this user (type 2). When null or empty, it is a
     * comment on the post aimed at the merchant (type 1).
     */
    String otherUserId;
    /**
     * The reply count the server reported in the last list response.
     */
    private int total = 0;
    private AbPullToRefreshView pullRefreshView;
    /**
     * Non-null while a send is in flight. complete() clears it, and until then onClick refuses a
     * second send.
     */
    ReplyRequest replyRequest;
    private ReplyListRequest request;

    private String curUUid;

    private String lon;

    private String lat;
    EnjoyTime enjoyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.post_detail);
        addChildView(R.layout.ac_post_detail);
        initialise();
        getPostDetailNet();
    }

    private void getPostDetailNet() {
        // Only flag 1 fetches the post by uuid and coordinates. Any other value, including a
        // missing extra, reads the post from the intent instead.
        int flag=getIntent().getIntExtra("flag", 0);
        if (flag==1) {
            curUUid=getIntent().getStringExtra("curuuid");
            lon=getIntent().getStringExtra("lon");
            lat=getIntent().getStringExtra("lat");
            request = new ReplyListRequest(this, this);
            UserInfo userInfo = BMApplication.getUserInfo();
             // With no logged-in user, an empty uuid is sent.
             request.executeDetail(curUUid, lon, lat, userInfo!=null?userInfo.uuid:"");
        }else {
            enjoyTime = getIntent().getParcelableExtra("enjoy_time");
            // Seeds the list with the post alone, so it shows before its replies arrive.
            initAdapter();
            getReplyList(1, false);
        }
    }

    @Override
    public void initialise() {
        final View root = findViewById(R.id.ll_base);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // This runs on later layout passes, by which time etComment is set. The height
                // lost between the window root and this layout is taken as the keyboard. At 100 px
                // or less the keyboard counts as closed, and if the input is empty the pending
                // reply target is dropped. Example: root 1920 and layout 1800 give 120, so the
                // keyboard is open and nothing is reset.
                int hidenHeight = root.getRootView().getHeight() - root.getHeight();
                if (hidenHeight <= 100 && TextUtils.isEmpty(etComment.getText())) {
                    otherUserId = null;
                    etComment.setHint(R.string.comment_hint);
                }
            }
        });
        etComment = (EditText) findViewById(R.id.et_comment);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        listView = (ListView) findViewById(R.id.listview);
        
        // 返回之前将uuid数据进行回传
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post that never loaded has nothing to hand back.
                if (enjoyTime != null) {
                    Intent data = new Intent();
                    data.putExtra("uuid", enjoyTime.collectionUuid);
                    data.putExtra("likeAmount", enjoyTime.likeAmount);
                    data.putExtra("count", enjoyTime.commentAmount);
                    // The counts handed back are the ones the last full list load wrote onto
                    // enjoyTime.
                    setResult(222, data);
                }
                finish();
            }
        });
    }

    /**
     * 获取评论列表
     */
    final void getReplyList(int page, boolean isLoadMore) {
        // Storing the page lets onFooterLoad compute the next one. Each call builds a fresh
        // request, and isLoadMore comes back unchanged in success().
        this.page = page;
        request = new ReplyListRequest(this, this);
        request.execute(page, rows, enjoyTime.enjoyTimeId, 1, isLoadMore);
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        // Every click needs a logged-in user first. Without one the login screen opens and nothing
        // is sent.
        UserInfo userInfo = BMApplication.getUserInfo();
        if (userInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (replyRequest != null) {
            AbToastUtil.showToast(this, R.string.publishing);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_send:
                String comment = etComment.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    AbToastUtil.showToast(this, R.string.please_input_comment);
                    return;
                }
                
                //评论成功之后会调用此方法
                replyRequest = new ReplyRequest(this, new ReplyRequest.RequestCallback() {

                    @Override
                    public void success() {
                        AbToastUtil.showToast(PostDetailActivity.this, R.string.publish_success);
                        otherUserId = null;
                        etComment.setText("");
                        etComment.setHint(R.string.comment_hint);
                        // A successful send clears the reply target and the text, then reloads
                        // from page 1 so the new comment and the updated counts appear. After that
                        // it toggles the keyboard.
                        getReplyList(1, false);
                        showOrHideKeyBoard();
                    }

                    @Override
                    public void failure() {
                        AbToastUtil.showToast(PostDetailActivity.this, R.string.publish_failure);
                    }

                    @Override
                    public void complete() {
                        // Runs after success or failure, which frees onClick for the next send.
                        replyRequest = null;
                    }
                });
                // The text goes through Tools.T_String.string2unicode before it is sent.
                comment = Tools.T_String.string2unicode(comment);
                // Type 1 targets the post's merchantId. Type 2 targets the user picked in reply().
                if (TextUtils.isEmpty(otherUserId)) {
                    replyRequest.execute(userInfo.uuid, enjoyTime.merchantId, enjoyTime.enjoyTimeId, comment, 1);
                } else {
                    replyRequest.execute(userInfo.uuid, otherUserId, enjoyTime.enjoyTimeId, comment, 2);
                }
                break;
        }
    }

    /**
     * 底部加载更多
     */
    public void onFooterLoad(AbPullToRefreshView arg0) {
        // Example: with total 40 and rows 15, page 2 gives 40 > 30, so page 3 is requested. Page 3
        // then gives 40 > 45, which is false, so the footer just stops.
        if (total > page * rows) {
            getReplyList(page + 1, true);
        } else {
            arg0.onFooterLoadFinish();
        }
    }

    /**
     * 顶部刷新
     */
    public void onHeaderRefresh(AbPullToRefreshView arg0) {
        // Before the post has loaded there are no comments to refresh.
        if (enjoyTime == null) {
            arg0.onHeaderRefreshFinish();
            return;
        }
        getReplyList(1, false);
    }

    /**
     * 获取评论列表成功
     */
    public void success(int count, Reply[] datas, boolean isLoadMore, String likeAmount) {
        total = count;
        // Load-more appends to the existing adapter. A fresh load rebuilds the list with the post
        // at position 0, and writes the returned like amount and count onto the post.
        if (isLoadMore) {
            adapter.addAll(getDataList(datas));
            adapter.notifyDataSetChanged();
        } else {
            List<AbstractMessage> messages = new ArrayList<AbstractMessage>();
            messages.add(enjoyTime);
            enjoyTime.likeAmount = likeAmount;
            enjoyTime.commentAmount = String.valueOf(count);
            messages.addAll(getDataList(datas));
            // A new adapter is made on each fresh load, so later appends go to this one.
            adapter = new ComplexMessageAdapter(this, messages, this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    private List<AbstractMessage> getDataList(Reply[] datas) {
        List<AbstractMessage> messages = new ArrayList<AbstractMessage>();
        // A null array yields an empty list, so the list shows only the post.
        if (datas != null) {
            for (int i = 0; i < datas.length; i++) {
                messages.add(datas[i]);
            }
        }
        return messages;
    }

    @Override
    public void failure(String msg) {

    }

    @Override
    public void complete() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void reply(String otherUserId, String userName) {
        this.otherUserId = otherUserId;
        etComment.setHint("回复 " + userName);
        etComment.requestFocus();
        showOrHideKeyBoard();
    }

    /**
     * 显示或者隐藏键盘
     */
    final void showOrHideKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it shows it when hidden and hides it when shown.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private int currentDelete;

    /**
     * 点击自己的评论时删除，点击他人的评论时回复
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the post itself. Only later rows are cast to Reply.
        if (position != 0) {
            Reply data = (Reply) parent.getItemAtPosition(position);
            // A click on the user's own reply asks to delete it. A click on anyone else's reply
            // starts a reply to that author via fbrUuid and fbr.
            if (BMApplication.getUserInfo() != null && !TextUtils.isEmpty(data.userId)
                    && data.userId.equals(BMApplication.getUserInfo().uuid)) {
                showDialog((AbstractMessage) parent.getItemAtPosition(position));
                currentDelete = position;
            } else {
                reply(data.fbrUuid, data.fbr);
            }
        }
    }

    /**
     * 展示确认对话框
     * 
     * @param message
     *            评论数据
     */
    public void showDialog(final AbstractMessage message) {
        // The dialog is shown before setContentView swaps in the custom body. It cannot be
        // cancelled, so only its two buttons close it.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        LinearLayout body = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dg_login_message, null);
        ((TextView) body.findViewById(R.id.tv_message)).setText(this.getResources().getString(R.string.confirm_delete));
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(body);
        Button confirm = (Button) body.findViewById(R.id.btn_dg_confirm);
        confirm.setText(R.string.confirm);
        Button cancel = (Button) body.findViewById(R.id.btn_dg_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteEnjoy(message);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    final void deleteEnjoy(AbstractMessage message) {
        // Only Reply rows reach this method, through onItemClick, so the cast holds. The reply's
        // uuid is sent as deleteUuid.
        Reply enjoyTime = (Reply) message;
        AbRequestParams params = new AbRequestParams();
        params.put("deleteUuid", enjoyTime.uuid);
        AbHttpUtil.getInstance(this).post("http://www.service-host.example/XSG/mobi/XiangShiGuangService/deleteMessage.mobi", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    BaseResponse base = gson.fromJson(content, BaseResponse.class);
                    // Only a parsed reply whose repCode equals the literal reloads the list from
                    // page 1. Any other outcome leaves the list as it is.
                    if (base != null && TextUtils.equals("000000", base.repCode)) {
                        page = 1;
                        getReplyList(page, false);
                    }
                }
            }
        });
    }

    /**
     * 获取服务端数据成功，处理view
     */
    public void successDetail(EnjoyTime enjoyTime) {
        // Reached on the flag 1 path once the post is fetched. It stores the post, seeds the
        // adapter and then loads the replies.
        this.enjoyTime = enjoyTime;
        initAdapter();
        getReplyList(1, false);
    }
    private void initAdapter(){
        List<AbstractMessage> messages = new ArrayList<AbstractMessage>();
        messages.add(enjoyTime);
       
        adapter = new ComplexMessageAdapter(this, messages, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void naviAdapter(EnjoyTime enjoyTime) {
        // The adapter forwards a post here to open navigation.
        launchNavigator(enjoyTime);
    }

    private void launchNavigator(EnjoyTime enjoyTime) {
        // The destination is the post's merchant name and coordinates, with a fixed city string,
        // passed as "naviObj" to NaviActivity.
        BNaviInfo naviInfo = new BNaviInfo();
        naviInfo.city = "温州市";
        naviInfo.endAddress = enjoyTime.merchantName;
        naviInfo.endLatitude = enjoyTime.latitude;
        naviInfo.endLongitude = enjoyTime.longitude;
        Intent intent =new Intent();
        intent.putExtra("naviObj", naviInfo);
        intent.setClass(this, NaviActivity.class);
        startActivity(intent);
    }
}
