/*
 * Sends one fire-and-forget GET per counted event to a stats endpoint, tagged with the banner tier
 * (kind) and an event type. Only type 8 also carries the error code.
 */
package com.cyvatix.ad;

import unnamed.AppUtils;
import unnamed.HttpRequester;

/**
 * Holds no state. The lazily created singleton just gives every caller one shared entry point.
 */
public class YSTCount {

    private static YSTCount instance;

    public static YSTCount getInstance() {
        if (instance == null)
            instance = new YSTCount();
        return instance;
    }

    //type: 1-请求广告数, 2-获取广告数, 3-广告展开数, 4-广告点击数, 5-广告下载数, 6-广告安装数, 7-网络失败, 8-错误码次数统计, 9-没有广告, 10-请求数据有问题
    public void count(int kind, int type, int errcode) {
        AppUtils.logDebug("YST->maid feedback:" + type);
        String url = "http://stats.example/index.php?mod=maidyst&act=full_callback&kind=" + kind + "&type=" + type;
        // For example, count(2, 8, 5) sends kind=2, type=8 and code=5. For any other type, errcode
        // is dropped.
        if(type == 8) {
            url = url + "&code=" + errcode;
        }
        HttpRequester.getString(null, url, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String str) {
                // A body containing "-1" anywhere is logged as a rejected count. The result is
                // only logged, never retried.
                if(str.contains("-1")) {
                    AppUtils.logDebug("YST->maid feedback:fail-1");
                } else {
                    AppUtils.logDebug("YST->maid feedback:success");
                }
            }

            @Override
            public void onFailure() {
                AppUtils.logDebug("YST->maid feedback:fail");
            }
        });
    }
}
