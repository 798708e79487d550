/*
 * Wraps a ResultBean in a subclass of JsonRpcBean, so it carries whatever JsonRpcBean holds plus
 * this result. ResultBean has the same three fields as OtherChatModeBean: status, tip and a list
 * of channel ids. result is null until setResult runs, so check it before reading through it.
 */
package com.cyvatix.bean.pub;

import com.cyvatix.bean.base.JsonRpcBean;

import java.util.List;

/**
 * 聊天模式
 */
public class OwnedChatMode extends JsonRpcBean{
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int status;
        private String tip;
        /**
         * Its getter returns this same list object, not a copy; the field is null until set.
         */
        private List<Integer> channelid_arr;

        public List<Integer> getChannelid_arr() {
            return channelid_arr;
        }

        public int getStatus() {
            return status;
        }

        public String getTip() {
            return tip;
        }

        public void setChannelid_arr(List<Integer> channelid_arr) {
            this.channelid_arr = channelid_arr;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
