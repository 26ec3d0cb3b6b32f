/*
 * Gson model for login results: a status plus an optional data object. That object holds an
 * authorization string, an expiry string and a "switch" object with a market flag. LoginManage
 * builds bare instances with status -1 to report failures, so data stays null and Gson leaves it
 * out of the JSON.
 */
package com.dorroria.login;

import com.google.gson.annotations.SerializedName;

public class ResultBean {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private String authorization;
        private String expired_at;
        /**
         * Mapped to the JSON key "switch", which is a Java keyword and cannot be used as a field
         * name.
         */
        @SerializedName("switch")
        private SwitchBean switchX;

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public SwitchBean getSwitchX() {
            return switchX;
        }

        public void setSwitchX(SwitchBean switchX) {
            this.switchX = switchX;
        }

        public static class SwitchBean {

            private boolean market;

            public boolean isMarket() {
                return market;
            }

            public void setMarket(boolean market) {
                this.market = market;
            }
        }
    }
}
