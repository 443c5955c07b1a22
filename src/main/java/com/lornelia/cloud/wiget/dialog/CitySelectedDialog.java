/*
 * Shows a full-width bottom dialog with two linked wheels for choosing a province and a city.
 * onCreate binds the views, sizes the window and loads a bundled JSON asset into the wheels.
 * Choosing a province replaces the city wheel's adapter with that province's cities. The commit
 * button reports the names shown on both wheels to the registered listener.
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
import com.lornelia.cloud.util.GsonUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CitySelectedDialog extends AlertDialog {

    private Context context;

    @BindView(R.id.wheel_province)
    WheelView mWlProvince;
    @BindView(R.id.wheel_city)
    WheelView mWlCity;
    private OnCitySelectedListener listener;

    public CitySelectedDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    /**
     * Zeroing the decor view's padding together with a screen-wide width lets the dialog span edge
     * to edge, anchored at the bottom.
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

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_commit)
    public void commitClick(View v) {
        // The listener must be set before the commit button is tapped; the call is not
        // null-checked, and the dialog is not dismissed here.
        int currentItem = mWlCity.getCurrentItem();
        Object objProvince = mWlProvince.getAdapter().getItem(mWlProvince.getCurrentItem());
        String province = objProvince instanceof String ? (String) objProvince : "";
        Object objCity = mWlCity.getAdapter().getItem(currentItem);
        String city = objProvince instanceof String ? (String) objCity : "";
        listener.onCitySelected(province, city);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_setting);
        // Binding must precede loadCities, which uses both wheel fields.
        ButterKnife.bind(this);
        applyWindowLayout();
        loadCities();
    }

    /**
     * Reads the whole asset line by line, dropping line breaks, which JSON does not need, then
     * parses it with Gson; a missing asset, bad JSON or an empty province list is caught and
     * printed, leaving the wheels without adapters.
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
        // The adapter reads the parsed data on each call instead of copying it; indexOf always
        // answers 0.
        WheelAdapter mProvinceAdapter = new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return cityInfo.getProvinces().size();
            }

            @Override
            public int indexOf(String o) {
                return 0;
            }

            @Override
            public String getItem(int index) {
                return cityInfo.getProvinces().get(index).getProvinceName();
            }
        };
        mWlProvince.setCyclic(false);
        mWlProvince.setAdapter(mProvinceAdapter);
        // Each new province selection rebuilds the city wheel from that province's list.
        mWlProvince.setOnItemSelectedListener(index -> {
            updateCities(index, cityInfo);
        });
        // Fills the city wheel for the first province, matching the province wheel's start
        // position.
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
        // Resetting to 0 before swapping adapters keeps a position left from a longer city list
        // from pointing past the end of a shorter one.
        mWlCity.setCurrentItem(0);
        mWlCity.setCyclic(false);
        mWlCity.setAdapter(mCityAdapter);
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String province, String city);
    }

}
