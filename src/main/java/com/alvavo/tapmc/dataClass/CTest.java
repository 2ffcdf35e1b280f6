/*
 * Holds a parsed response whose "Hospital" JSON array becomes a list of hospResult entries with
 * address, area, ID and name, alongside a string success flag and message. The outer class has
 * getters only, so its values come from deserialization.
 */
package com.alvavo.tapmc.dataClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * test
 */
public class CTest {

    private String isSuccess;
    private String message;
    private ResultList resultList; //RequestData傳回的物件

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ResultList getResult() {
        return resultList;
    }

    public class ResultList { //內部物件

        /**
         * Maps the "Hospital" key onto a field with a different name.
         */
        @SerializedName("Hospital")
        private ArrayList<hospResult> list; //必須命名, 與json名稱相同, 否則無法解析

        /**
         * Starts empty, so an instance built through this constructor never hands out a null list.
         */
        public ResultList() {
            list = new ArrayList<hospResult>();
        }

        public ArrayList<hospResult> getList() {
            return list;
        }
    }

    public class hospResult { //內部物件

        /**
         * These private fields are filled by name from the JSON; the setters let entries also be
         * built by hand.
         */
        private String address;
        private String area;
        private String hospitalID;
        private String hospitalName;

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getHospitalID() {
            return hospitalID;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setHospitalID(String hospitalID) {
            this.hospitalID = hospitalID;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }
    }
}
