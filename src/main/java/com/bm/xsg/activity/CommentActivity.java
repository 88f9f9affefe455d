/*
 * Lists buyer comments for one merchant in a pull-to-refresh list, paging through
 * CommentListRequest ten rows at a time. onCreate asks for page 1. A header pull resets to page 1
 * and replaces the list. A footer pull asks for the next page only while the server-reported total
 * exceeds the rows already covered. Results come back through the callbacks: success fills or
 * extends the adapter, and complete ends both refresh indicators.
 */
package com.bm.xsg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.CommentAdapter;
import com.bm.xsg.bean.BuyerComment;
import com.bm.xsg.bean.request.CommentListRequest;

import java.util.Arrays;
import java.util.List;

public class CommentActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener, CommentListRequest.RequestCallback {

    private CommentAdapter adapter;
    private CommentListRequest request;

    private AbPullToRefreshView m_PullRefreshView_comment;
    private ListView lv_pages_comment;

    private TextView tv_title;
    /**
     * Merchant id from the "merchentId" extra, sent with every page request.
     */
    private String merUUid;
    // 默认起始页为第一页
    private int page = 1;
    // 请求的总条数
    private int total = 0;
    // 默认每一次请求的条数
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        mContext = this;
        request = new CommentListRequest(mContext, this);
        merUUid = getIntent().getStringExtra("merchentId");
        initialise();
        // The first load passes false, so success treats it as a fresh list and creates the
        // adapter.
        request.getDishList(page, rows, merUUid,false);
    }

    /**
     * 设置刷新
     */
    private void setPullReshView() {
        m_PullRefreshView_comment.setOnHeaderRefreshListener(this);
        m_PullRefreshView_comment.setOnFooterLoadListener(this);

        //设置进度条的样式
        m_PullRefreshView_comment.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        m_PullRefreshView_comment.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

    }

    /**
     * 查找组件
     */
    @Override
    public void initialise() {
        m_PullRefreshView_comment = (AbPullToRefreshView) findViewById(R.id.m_PullRefreshView_comment);
        lv_pages_comment = (ListView) findViewById(R.id.lv_pages_comment);
        tv_title = (TextView) findViewById(R.id.tv_title_child);
        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Requires the launching intent to carry extras, with the title under "name".
        tv_title.setText(getIntent().getExtras().getString("name"));
        // 设置刷新控件
        setPullReshView();

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example with total 25 and rows 10: page 1 covers 10, which is below 25, so page 2 loads.
        // Page 2 covers 20, so page 3 loads. Page 3 covers 30, so the footer just finishes.
        if (total > page * rows) {
            page++;
            request.getDishList(page, rows, merUUid, true);
        } else {
            m_PullRefreshView_comment.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // After this reset, the next footer load continues from page 2.
        page = 1;
        request.getDishList(page, rows, merUUid, false);
    }

    @Override
    public void success(int total, BuyerComment[] comments, boolean isMore) {
        this.total = total;
        List<BuyerComment> list = Arrays.asList(comments);
        // isMore is true only for footer loads. Those run only after an earlier success has raised
        // total above zero, and that success already created the adapter.
        if (isMore) {
            // true，加载更多的数据
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // 重新加载数据
            if (adapter == null) {
                adapter = new CommentAdapter(this, list);
                lv_pages_comment.setAdapter(adapter);

            } else {
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void failure(String errorMessage) {

    }

    @Override
    public void complete() {
        // Both indicators are finished because the callback does not say which pull started the
        // request.
        m_PullRefreshView_comment.onFooterLoadFinish();
        m_PullRefreshView_comment.onHeaderRefreshFinish();

    }
}
