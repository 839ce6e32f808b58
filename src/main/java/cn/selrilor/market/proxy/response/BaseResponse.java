/*
 * Bean with a no-argument constructor and setters, the shape a reflective JSON parser fills; the
 * result block lives in the nested static class Res.
 */
package cn.selrilor.market.proxy.response;

/**
 * Common part of every server answer: {"res":{"code":1,"msg":"..."},"inf":...}.
 * code 1 means success; msg carries the server's message.
 */
public class BaseResponse {

    private Res res;

    public BaseResponse() {
    }

    public Res getRes() {
        return res;
    }

    public void setRes(Res res) {
        this.res = res;
    }

    /**
     * Result code and message of a response.
     */
    public static class Res {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
