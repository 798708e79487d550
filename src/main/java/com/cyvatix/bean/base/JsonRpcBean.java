package com.cyvatix.bean.base;

/**
 * Base of the replies that ShopApi parses itself; each subclass declares its own result field.
 * No caller reads the envelope's id or jsonrpc, so none is declared here.
 */
public class JsonRpcBean {
}
