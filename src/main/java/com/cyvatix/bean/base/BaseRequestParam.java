/*
 * Pairs a method name with a params object of any type T. Only setters exist, so the fields are
 * written here and read when the request is serialized.
 */
package com.cyvatix.bean.base;

/**
 * 功能描述: api请求的通用结构
 * The JSON-RPC method name and its params; ApiClient adds "jsonrpc" and "id" when it serializes
 * the request. params stays null for requests that carry none.
 */
public class BaseRequestParam<T> {
    private String method;
    private T params;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
