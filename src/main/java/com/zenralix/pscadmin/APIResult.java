/*
 * Lists the status codes a server reply can carry. RpcReplyConsumer maps the reply's leading
 * integer to a constant by its ordinal, so reordering the constants changes how every reply is
 * read.
 */
package com.zenralix.pscadmin;

public enum APIResult {
    /** 成功 */
    SUCCESS,
    /** 内部错误 */
    ERROR_GENERIC,
    /** 参数错误 */
    ERROR_INVALID_ARGUMENT,
    /** 已有同名虚拟机 */
    ERROR_DUPLICATE,
    /** 虚拟机未找到 */
    ERROR_NOT_FOUND,
    /** 已达到最大虚拟机数量 */
    ERROR_CAPACITY_REACHED,
    /** 存储设备错误 */
    ERROR_STORAGE,
    /** 权限不足 */
    ERROR_SECURITY,
    /** 当前虚拟机状态无法执行此操作 */
    ERROR_INSTANCE_STATE,
    /** 找不到服务器 */
    ERROR_NO_SERVER;

    @Override
    public final String toString() {
        // Returns a Chinese description matching each constant's doc comment instead of the
        // constant's name.
        switch (this) {
            case SUCCESS:                 return "成功";
            case ERROR_GENERIC:           return "内部错误";
            case ERROR_INVALID_ARGUMENT:  return "参数错误";
            case ERROR_DUPLICATE:         return "已有同名虚拟机";
            case ERROR_NOT_FOUND:         return "虚拟机未找到";
            case ERROR_CAPACITY_REACHED:  return "已达到最大虚拟机数量";
            case ERROR_STORAGE:           return "存储设备错误";
            case ERROR_SECURITY:          return "权限不足";
            case ERROR_INSTANCE_STATE:    return "当前虚拟机状态无法执行此操作";
            case ERROR_NO_SERVER:         return "找不到服务器";
            default:
                return "APIResult{}";
        }
    }
}
