package com.pelrevio.grouphelper.model;

/**
 * The IM account of the user for team driving; code 0 is success.
 */
public class CGDriveModel {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String accid;
        private String token;

        public String getAccid() {
            return accid;
        }

        public String getToken() {
            return token;
        }
    }
}
