/*
 * Models a two-level location list: a list of provinces, each with a name and a list of cities,
 * and each city holding only a name. Every level has getters only, and each list is null when
 * never set.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class CityInfoBean {
    private List<CityInfoBean.Province> provinces;

    public List<CityInfoBean.Province> getProvinces() {
        return provinces;
    }

    public static class City {
        private String citysName;

        public String getCitysName() {
            return citysName;
        }
    }

    public static class Province {
        private List<CityInfoBean.City> citys;
        private String provinceName;

        public List<CityInfoBean.City> getCitys() {
            return citys;
        }

        public String getProvinceName() {
            return provinceName;
        }
    }
}
