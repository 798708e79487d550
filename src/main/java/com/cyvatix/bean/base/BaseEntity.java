/*
 * Models a generic response envelope: id and jsonrpc Strings plus a ResultEntity whose type
 * parameter T the caller picks to match the payload, such as EmptyEntity when the result holds
 * only a code.
 */
package com.cyvatix.bean.base;

/**
 * 功能描述: api返回数据的通用结构
 **/
public class BaseEntity<T> {
    private String id;
    private String jsonrpc;
    private ResultEntity<T> result;

    public String getId() {
        return id;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public ResultEntity<T> getResult() {
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public void setResult(ResultEntity<T> result) {
        this.result = result;
    }
}
