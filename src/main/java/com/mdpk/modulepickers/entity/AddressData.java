/*
 * Holds one province name and its list of cities, each city carrying only its name; the fields
 * have getters but no setters.
 */
package com.mdpk.modulepickers.entity;

import java.util.List;

/**
 * A province and its cities (the app's get_city answer).
 */
public class AddressData {

    private String province;
    private List<CitiesBean> cities;

    public String getProvince() {
        return province;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public static class CitiesBean {
        private String city_name;

        public String getCity_name() {
            return city_name;
        }
    }
}
