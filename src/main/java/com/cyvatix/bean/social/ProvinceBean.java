/*
 * Holds a province name with its list of CityBean entries, each a city name plus a list of
 * district name strings; both classes take all their fields in their constructors.
 */
package com.cyvatix.bean.social;

import java.util.List;

public class ProvinceBean {

    private String name;
    private List<CityBean> city;

    /**
     * CityBean is a non-static inner class, so every instance needs an enclosing ProvinceBean and
     * is built as province.new CityBean(name, districts).
     */
    public class CityBean {
        private String name;
        private List<String> district;

        public CityBean(String name, List<String> district) {
            this.name = name;
            this.district = district;
        }

        public List<String> getDistrict() {
            return district;
        }

        public String getName() {
            return name;
        }

        public void setDistrict(List<String> district) {
            this.district = district;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to that list show through
     * getCity.
     */
    public ProvinceBean(String name, List<CityBean> city) {
        this.name = name;
        this.city = city;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

}
