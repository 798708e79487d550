/*
 * Response data for a ranking query with three int fields, my_rank, op_rank and status_code; each
 * is 0 until set, and its setter stores it without checks.
 */
package com.cyvatix.bean.social;

/**
 * Description：</br>
 * 接口返回的数据类，相关用户在榜单上的排名
 *
 */
public class UserRankingBean {
    private int my_rank;
    private int op_rank;
    private int status_code;

    public int getMy_rank() {
        return my_rank;
    }

    public int getOp_rank() {
        return op_rank;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMy_rank(int my_rank) {
        this.my_rank = my_rank;
    }

    public void setOp_rank(int op_rank) {
        this.op_rank = op_rank;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }
}
