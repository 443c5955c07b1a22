/*
 * Shows a full-width bottom dialog with province and city wheels, filled from a bundled JSON
 * asset, for changing the user's city on the server. Choosing a province rebuilds the city wheel
 * from that province's cities. The commit button sends only the selected city name in a
 * modify-city request. When the response carries data, the dialog closes and reports the city name
 * the server returned to the registered listener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.base.widget.wheelview.adapter.WheelAdapter;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.CityInfoBean;
import com.lornelia.cloud.bean.ModifyCityBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.GsonUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySettingDialog extends AlertDialog {

    private Context context;

    @BindView(R.id.wheel_province)
    WheelView mWlProvince;
    @BindView(R.id.wheel_city)
    WheelView mWlCity;
    private OnCityChangedListener listener;


    public CitySettingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    /**
     * Zeroing the decor padding with a screen-wide width makes the dialog span edge to edge at the
     * bottom.
     */
    private void applyWindowLayout() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ScreenUtil.getScreenW();
        params.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private void loadCities() {
        loadCityData();
    }


    @OnClick(R.id.tv_commit)
    public void commitClick(View v) {
        int currentItem = mWlCity.getCurrentItem();
        Object objCity = mWlCity.getAdapter().getItem(currentItem);
        // If the adapter yields no String, null is sent as the city value.
        String city = objCity instanceof String ? (String) objCity : null;
        Map<String, String> params = new HashMap<>();
        params.put("birth_city", city);
        // A service is created on every tap and the request runs through the shared scheduler
        // transformer; only onNext is handled here, so the dialog stays open until a response
        // arrives.
        ApiFactory.createService(ApiFactory.getBaseUrl(), YunApi.class).modifyUserCity(params)
                .compose(RxUtil2.applySchedulers())
                .subscribe(new BaseRequestObserver<ApiResponse2<ModifyCityBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse2<ModifyCityBean> listApiResponse) {
                        handleModifyResult(listApiResponse);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_setting);
        // Views must be bound before loadCities touches the wheels.
        ButterKnife.bind(this);
        applyWindowLayout();
        loadCities();
    }

    public void setOnCityChangedListener(OnCityChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A response without data leaves the dialog open and the listener uncalled.
     */
    private void handleModifyResult(ApiResponse2<ModifyCityBean> bean) {
        ModifyCityBean data = bean.getData();
        if (data == null) {
            return;
        }
        // The listener receives the city from the server response, not the value read from the
        // wheel.
        String birth_city = data.getBirth_city();
        // Dismissal happens before the callback, so the listener runs with the dialog already
        // closed.
        dismiss();
        if (listener != null) {
            listener.onCityChanged(birth_city);
        }
    }

    /**
     * Joins the asset's lines without breaks and parses them with Gson; a missing asset, bad JSON
     * or an empty province list is caught and printed, so the wheels stay empty.
     */
    private void loadCityData() {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("city.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            //按行读取整个JSON文件
            String line;
            String jsonInfo = "";
            while ((line = reader.readLine()) != null) {
                jsonInfo += line;
            }
            //将json转换格式
            CityInfoBean info = GsonUtils.INSTANCE.getGson().fromJson(jsonInfo, CityInfoBean.class);
            setupProvinces(info);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupProvinces(CityInfoBean cityInfo) {
        // Reads province names lazily from the parsed data; indexOf always returns 0.
        WheelAdapter mProvinceAdapter = new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return cityInfo.getProvinces().size();
            }

            @Override
            public int indexOf(String index) {
                return 0;
            }

            @Override
            public String getItem(int index) {
                return cityInfo.getProvinces().get(index).getProvinceName();
            }
        };
        mWlProvince.setCyclic(false);
        mWlProvince.setAdapter(mProvinceAdapter);
        // Every province change swaps in a new city adapter.
        mWlProvince.setOnItemSelectedListener(index -> {
            updateCities(index, cityInfo);
        });
        // Shows the first province's cities to match the province wheel's start position.
        updateCities(0, cityInfo);
    }

    private void updateCities(int index, CityInfoBean cityInfo) {
        List<CityInfoBean.City> citys = cityInfo.getProvinces().get(index).getCitys();
        setupCities(citys);
    }

    private void setupCities(List<CityInfoBean.City> citys) {
        WheelAdapter mCityAdapter = new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return citys.size();
            }

            @Override
            public int indexOf(String index) {
                return 0;
            }

            @Override
            public String getItem(int index) {
                return citys.get(index).getCitysName();
            }
        };
        // Resetting before the adapter swap keeps the old position from exceeding a shorter new
        // city list.
        mWlCity.setCurrentItem(0);
        mWlCity.setCyclic(false);
        mWlCity.setAdapter(mCityAdapter);
    }

    public interface OnCityChangedListener {
        void onCityChanged(String city);
    }

}
