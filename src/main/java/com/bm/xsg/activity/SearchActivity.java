/*
 * Shows a search box above two grids of merchant names. One grid holds the search history, read
 * from the HistoryMechant store each time the screen starts; the other holds hot restaurants
 * fetched by a POST with the selected city code. Every search, typed or tapped in either grid,
 * goes through search, which rejects blank input, records the keyword and opens
 * MerchantListActivity with the keyword and TAGS set to 10. The hot grid is filled only after the
 * response parses with the expected repCode and a non-empty data array.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.SearchAdapter;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.Merchant;
import com.bm.xsg.bean.response.HotMerchantResponse;
import com.bm.xsg.db.dao.HistoryMechant;
import com.bm.xsg.utils.LocationUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tv_search;
    private EditText et_search_msg;
    private GridView gvHistory;
    private GridView gvPopular;
    private SearchAdapter hotAdapter;
    /**
     * History store, assigned in initData during onCreate, so onStart can query it.
     */
    HistoryMechant city;
    private SearchAdapter historyAdapter;
    private List<Merchant> historyList;
    List<Merchant> hotList;
    private AbHttpUtil http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.search);
        addChildView(R.layout.ac_search);
        mContext = this;
        http = AbHttpUtil.getInstance(mContext);
        initialise();
        initData();

    }

    private void initData() {
        // The POST is asynchronous, so hotList stays null until onSuccess fills it.
        requestHotData();
        city = HistoryMechant.getInstance(mContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Querying again on every onStart shows keywords added before the user came back from the
        // results screen.
        historyList = city.query();
        initHistoryAdapter();
    }

    @Override
    public void initialise() {
        tv_search = (TextView) findViewById(R.id.tv_search_layout);
        ivBack = (ImageView) findViewById(R.id.iv_arrow_left);
        gvHistory = (GridView) findViewById(R.id.gv_history);
        gvPopular = (GridView) findViewById(R.id.gv_popular);
        et_search_msg = (EditText) findViewById(R.id.et_search_msg);
        tv_search.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_layout:
                search(et_search_msg.getText().toString());
                break;
            case R.id.iv_arrow_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Null, empty or whitespace-only input only shows the hint dialog; nothing is stored and no
     * screen opens.
     */
    final void search(String keyword) {
        if (TextUtils.isEmpty(keyword) || keyword.trim().length() == 0) {
            showDialog(getString(R.string.keyword_hint), false, false);
        } else {
            city.insert(keyword);
            Intent intent = new Intent(this, MerchantListActivity.class);
            intent.putExtra("search_keyword", keyword);
            intent.putExtra("TAGS", 10);
            startActivity(intent);

        }
    }

    final void initHotAdapter() {
        if (hotAdapter == null) {
            // The first call binds the grid and its click listener; later calls reuse the same
            // adapter.
            hotAdapter = new SearchAdapter(this, hotList);
            gvPopular.setAdapter(hotAdapter);
            gvPopular.setOnItemClickListener(onPopularItemClickListener);
        } else {
            hotAdapter.setData(historyList);
            hotAdapter.notifyDataSetChanged();
        }
    }

    private void initHistoryAdapter() {
        if (historyAdapter == null) {
            historyAdapter = new SearchAdapter(this, historyList);
            gvHistory.setAdapter(historyAdapter);
            gvHistory.setOnItemClickListener(onHistoryItemClickListener);
        } else {
            historyAdapter.setData(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener onHistoryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped item is cast to Merchant, and its stringName becomes the keyword sent to
            // search.
            Merchant merchant = (Merchant) parent.getAdapter().getItem(position);
            city.insert(merchant.stringName);
            search(merchant.stringName);
        }
    };
    private AdapterView.OnItemClickListener onPopularItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Merchant merchant = (Merchant) parent.getAdapter().getItem(position);
            search(merchant.stringName);
        }
    };

    private void requestHotData() {
        AbRequestParams params = new AbRequestParams();
        // The city code comes from the location the user selected in LocationUtil; cityType is
        // always sent as "1".
        LocationInfo info = LocationUtil.getInstance(this).getSelectInfo();
        params.put("cityType", "1");
        params.put("cityCode", info.city);
        http.post("http://www.restaurant-app.example/api/mobi/MerchantsService/queryHotRestaurantsList.mobi", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // An empty body is ignored without any toast.
                        if (!TextUtils.isEmpty(content)) {
                            Gson gson = new Gson();
                            HotMerchantResponse result = null;
                            // Malformed JSON is caught, which leaves result null so the
                            // load-failure toast below is shown.
                            try {
                                result = gson.fromJson(content, HotMerchantResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (result != null && "000000".equals(result.repCode)) {
                                // A valid response with no merchants only shows a no-data toast
                                // and keeps any grid already shown.
                                if (result.data != null && result.data.length > 0) {
                                    Merchant[] merchants = result.data;
                                    hotList = Arrays.asList(merchants);
                                    initHotAdapter();
                                } else {
                                    Toast.makeText(mContext, "没有数据！", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(mContext, "加载失败！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // Transport or HTTP failures show the same toast as a bad response code.
                        Toast.makeText(mContext, "加载失败！", Toast.LENGTH_LONG).show();
                    }

                });
    }
}
