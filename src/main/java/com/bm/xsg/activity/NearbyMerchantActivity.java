/*
 * Shows restaurants near the selected location as typed markers on a map, and pops up a bubble
 * with a merchant's picture and name when a marker is tapped. onCreate takes the location from
 * LocationUtil. initialise centers the map there and sends a NearbyRequest, whose success callback
 * adds one marker per merchant. Each marker carries a Bundle with the image path, the name, a type
 * index and the merchant itself. The click listener downloads the image in an AsyncTask, builds
 * the bubble from that Bundle on the UI thread, and tapping the bubble opens the merchant's detail
 * page.
 */
package com.bm.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.DishItem;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.NearbyMerchant;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.NearbyRequest;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.LocationUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NearbyMerchantActivity extends BaseActivity implements NearbyRequest.RequestCallback {
    /**
     * Bundle keys shared by addMerchant, which writes the marker extras, and the marker click
     * listener, which reads them back.
     */
    private static final String ARG_MARKER_TITLE = "title";
    private static final String ARG_FOOTMARK = "footmark";
    private static final String ARG_MARKER_TYPE = "type";
    private static final String MAP_ICON="icon";
    private MapView mapView;
    BaiduMap baiduMap;
    private UserInfo userInfo;
    private LocationInfo locationInfo;

    /**
     * Pixel height of the first mark image; its negation is the info window's vertical offset, so
     * the bubble is shifted by one marker height from the marker's point.
     */
    int markerHeight;
    private int bubblePadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = BMApplication.getUserInfo();
        LocationUtil lu = LocationUtil.getInstance(this);
        // getSelectInfo is called before getInfo, and the result is read only once here;
        // initialise dereferences locationInfo, so it must not be null.
        lu.getSelectInfo();
        locationInfo = lu.getInfo();
        setTitle("附近餐厅");
        addChildView(R.layout.ac_nearby_merchant);
        initialise();
    }

    @Override
    public void initialise() {

        mapView = (MapView) findViewById(R.id.baidu_map_view);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMarkerClickListener(onMarkerClickListener);
        markerHeight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mark_0).getHeight();
        bubblePadding = getResources().getDimensionPixelSize(R.dimen.element_margin_10);


        LatLng point = new LatLng(locationInfo.latitude, locationInfo.longitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).build());
        baiduMap.setMapStatus(msu);
        
        // The map is already centered before the request starts; results arrive later through
        // success, which adds the markers.
        new NearbyRequest(this ,this).execute(locationInfo.latitude,locationInfo.longitude);
    }

    /**
     * Adds a marker only when the merchant has a kindName1, and skips other merchants without
     * notice. Any exception is caught and printed here, so one failing merchant does not stop the
     * loop in success.
     */
    private void addMerchant(NearbyMerchant merchant) {
        try {
            LatLng ll = new LatLng(merchant.latitude, merchant.longitude);
            String kindName=null;
            if (merchant.kindName1!=null){
                kindName=merchant.kindName1;
            }
            if (kindName!=null) {
                Log.e("kind","kind= "+kindName);
                // The same type index picks the mark image here and is stored under
                // ARG_MARKER_TYPE, where it later picks the bubble background from MAP_BUBBLES.
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(Constants.MAP_MARKS[getTypeByKind(kindName)]);
                Bundle extraInfo = new Bundle();
                extraInfo.putString(MAP_ICON, merchant.imgUrl);
                extraInfo.putString(ARG_MARKER_TITLE, merchant.merchantName);
                extraInfo.putInt(ARG_MARKER_TYPE, getTypeByKind(kindName));
                // The whole merchant is stored as a Parcelable, so the bubble's click handler can
                // read its merchantId straight from the marker.
                extraInfo.putParcelable(ARG_FOOTMARK, merchant);
                final MarkerOptions makerOptions = new MarkerOptions().position(ll).icon(descriptor).extraInfo(extraInfo);
                baiduMap.addOverlay(makerOptions);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Returns the kind's position in the dish list, wrapped by MAP_MARKS length. With 8 marks,
     * position 10 gives 2. A missing kind or a null dish list gives 0, the first mark.
     */
    private int getTypeByKind(String kind){
        if (BMApplication.getInstance().getDish()!=null) {
            int index=-1;
            for(int i=0;i<BMApplication.getInstance().getDish().length;i++){
                if(TextUtils.equals(kind, BMApplication.getInstance().getDish()[i])){
                    index=i;
                    break;
                }
            }
            if(index>=0&&index<Constants.MAP_MARKS.length){
                return index;
            }else {
                return Math.max(index, 0)%Constants.MAP_MARKS.length;
            }
        }else {
            return 0;
        }
    }

    /**
     * Keeps the last tapped marker and its extras in fields, so the download task can build the
     * bubble after the image arrives. bitmap is overwritten by every download result before the
     * bubble is built, so an earlier image is not reused.
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

        Bundle extras;
        Marker marker;
        Bitmap bitmap=null;

        @Override
        public boolean onMarkerClick(Marker marker) {
            this.marker = marker;
            extras = marker.getExtraInfo();
            String path= Constants.getImageUrl(extras.getString(MAP_ICON));
            // The full URL is built from the stored image path. The download runs off the UI
            // thread, and setMaykerIcon runs later from onPostExecute.
            new GetImage().execute(path);

            // Returning true marks the click as handled by this listener.
            return true;
        }

        private void setMaykerIcon() {
            final Context context = NearbyMerchantActivity.this;
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int padding = resources.getDimensionPixelSize(R.dimen.element_margin_5);
            String title = extras.getString(ARG_MARKER_TITLE);
            int type = extras.getInt(ARG_MARKER_TYPE, 0);
            int background = Constants.MAP_BUBBLES[type];
            // Covers a failed download, or one that decoded to no bitmap.
            if (bitmap==null){
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_coffee_white);
            }
            // Scaled to the screen density. Only the width is used, in the margin sum below.
            int width  = bitmap.getScaledWidth(dm);
            int height = bitmap.getScaledHeight(dm);
            Drawable dra=new BitmapDrawable(getResources(), bitmap);
            // The icon is drawn at 60 by 60 pixels whatever the bitmap's own size, because
            // setCompoundDrawables uses these bounds.
            dra.setBounds(0, 0, 60, 60);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            TextView contentText = new TextView(context);
            contentText.setPadding(padding, padding, padding, padding);
            contentText.setText(title);
            contentText.setGravity(Gravity.CENTER_VERTICAL);
            contentText.setTextColor(resources.getColor(R.color.white));
            contentText.setCompoundDrawablePadding(padding);
            contentText.setBackgroundResource(background);
            contentText.setCompoundDrawables(dra, null, null, null);
            // The merchant Parcelable from the marker extras rides on the view's tag and is cast
            // back in the click handler.
            contentText.setTag(extras.getParcelable(ARG_FOOTMARK));
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NearbyMerchant merchant = (NearbyMerchant) v.getTag();
                    final Intent intent = new Intent(NearbyMerchantActivity.this,MerchantDetailActivity.class);
                    intent.putExtra("merchentId",merchant.merchantId);
                    startActivity(intent);
                }
            });

            // 圖標加長，文字太長也能顯示範圍內
            final float contentTextWidth = contentText.getPaint().measureText(title);
            // For example, a title measured at 200 px, a bitmap width of 48 px and a padding of 10
            // px give 200 + 48 + 20 + 40 = 308 px of left margin.
            final int leftMargin = (int) contentTextWidth + width + padding * 2 + 40;
            // 圖標加長結束

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = leftMargin;

            layout.addView(contentText, params);


            // The window is anchored at the tapped marker's position and offset by the negated
            // mark image height taken in initialise.
            InfoWindow mInfoWindow = new InfoWindow(layout, marker.getPosition(), -markerHeight);
            baiduMap.showInfoWindow(mInfoWindow);
        }

        // Copies the whole stream into memory 1024 bytes at a time until read returns -1, so the
        // entire image is held as one byte array.
        private byte[] read(InputStream inStream) throws IOException {
            byte[] buffer = new byte[1024];
            int len = -1;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            byte[] data = outStream.toByteArray();
            return data;
        }

        class GetImage extends AsyncTask<String,Void,byte[]>{
            @Override
            protected byte[] doInBackground(String... params) {
                try{
                    URL url = new URL(params[0]);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("GET");

                    //获取服务器响应,并且该响应转换为输入流以供读取
                    InputStream is = conn.getInputStream();
                    //将流转换为字节数组
                    byte[] data = read(is);
                    return data;
                }catch (Exception e){
                    e.printStackTrace();

                }
                return null;
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);
                // A failed download shows the bubble with the fallback icon.
                bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                setMaykerIcon();
            }
        }
    };

    @Override
    public void success(DishItem[] fav, NearbyMerchant[] data) {
        try {
            if (data != null && data.length>0) {
                for(NearbyMerchant n:data) {
                    addMerchant(n);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
