package com.cyvatix.bean.base;

/**
 * 功能描述: 空实体类,当后台返回{"id": "9", "jsonrpc": "2.0", "result": {"code": 200}}时使用
 *         示例:{"id": "9", "jsonrpc": "2.0", "result": {"code": 200}}
 **/
public class EmptyEntity {
}
