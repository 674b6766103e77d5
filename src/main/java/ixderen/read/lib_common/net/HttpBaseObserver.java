/*
 * Acts as an RxJava observer that turns server responses and errors into one of two callbacks:
 * onSuccess for a body whose code is "0", or onRequestFailed with an exception, a code string and
 * a message. onSubscribe cancels the subscription and reports a NetErrorException when the device
 * has no connection. onNext sends non-zero codes and null bodies back through onError. Every
 * failure, whether from the payload, an HTTP status or the transport, ends in onFail, which picks
 * the code and message by exception type.
 */
package ixderen.read.lib_common.net;

import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ixderen.read.lib_common.net.exception.DataErrorException;
import ixderen.read.lib_common.net.exception.NetErrorException;
import ixderen.read.lib_common.net.exception.OtherException;

import retrofit2.HttpException;

/**
 * 统一处理Http框架层错误
 */
@Deprecated
public abstract class HttpBaseObserver<T extends BaseResponse> implements Observer<T> {
    //Token失效
    public static final String NET_ERROR_CODE_TOKEN = "1";
    //此账号已在别处登录
    public static final String NET_ERROR_CODE_SIGNOUT = "2";
    //其他
    public static final String NET_ERROR_CODE_ELSE = "3";
    //无网络
    public static final String NET_ERROR_CONNECT = "4";
    //返回成功的返回码
    public static final String NET_CODE_SUCESS = "0";


    /**
     * 监管网络请求失败
     *
     * @param throwable 失败信息
     */
    private void onFail(Throwable throwable) {
        // Empty rather than null, so HTTP failures always hand subclasses a non-null message.
        String failContent = "";
        if (throwable instanceof HttpException) {
            //说明是由于http的code导致无法正常返回信息
            int code = 0;
            try {
                // code is read before the body, so if reading the error body throws, the status
                // survives and only the content falls back to empty; e.g. a 500 with an unreadable
                // body gives errorCode "500" and errorContent "".
                code = ((HttpException) throwable).code();
                failContent = ((HttpException) throwable).response().errorBody().string();
                if (failContent == null) {
                    failContent = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                failContent = "";
            }
            // The numeric status becomes the error code string, and the HttpException itself is
            // passed on.
            onRequestFailed(throwable, code + "", failContent);
        } else if (throwable instanceof OtherException) {

            //异常封装的 code msg
            OtherException em = ((OtherException) throwable);
            // Payload codes arrive here as the OtherException built in onNext; a no-network or any
            // other exception is instead replaced by a fresh NetErrorException or
            // DataErrorException carrying the original message and an empty code.
            parseCode(em, em.getCode(), em.getMsg());
        } else if (throwable instanceof NetErrorException) {
            //没有网络
            onRequestFailed(new NetErrorException(), "", throwable.getMessage());
        } else {
            //非正常解析异常等
            onRequestFailed(new DataErrorException(), "", throwable.getMessage());
        }

    }

    /**
     * Each case forwards em, msg and the matched code, so subclasses tell token and sign-out
     * failures apart by comparing errorCode with the constants.
     */
    private void parseCode(OtherException em, String code, String msg) {
        switch (code) {
            case NET_ERROR_CODE_TOKEN:
                onRequestFailed(em, NET_ERROR_CODE_TOKEN, msg);
                break;
            case NET_ERROR_CODE_SIGNOUT:
                onRequestFailed(em, NET_ERROR_CODE_SIGNOUT, msg);
                break;
            default:
                onRequestFailed(em, code, msg);
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }


    @Override
    public void onSubscribe(Disposable d) {
        // Disposing cancels the upstream before any request goes out, and the error is delivered
        // through onError so the offline case reaches onRequestFailed like any other failure.
        if (!NetworkUtils.isConnected()) {
            d.dispose();
            //手动抛出网络异常,让订阅者可以统一处理网络异常
            onError(new NetErrorException("No network available now. Please check your network."));
        }
    }

    @Override
    public void onNext(T response) {
        if (response != null) {
            // Only the exact string "0" counts as success; e.g. code "1" becomes
            // OtherException("1", msg) and ends in onRequestFailed with errorCode "1".
            switch (response.getCode()) {
                case NET_CODE_SUCESS:
                    onSuccess(response);
                    break;
                default:
                    //默认抛出的类为自定义异常，同样可以通过getCode判断
                    onError(new OtherException(response.getCode(), response.getMsg()));
                    break;

            }
        } else {
            onError(new DataErrorException("数据获取失败,请稍后重试"));
        }
    }


    /**
     * Nothing to do here, as both outcomes are reported from onNext or onError.
     */
    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T response);

    protected abstract void onRequestFailed(Throwable ex, String errorCode, String errorContent);
}
