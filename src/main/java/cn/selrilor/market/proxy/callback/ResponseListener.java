/*
 * Callbacks for a request's start, error, typed success and finish.
 */
package cn.selrilor.market.proxy.callback;

public interface ResponseListener<G> {

    void onStart();


    void onError(int code, String msg);

    void onSuccess(G data);


    void onFinish();

}
