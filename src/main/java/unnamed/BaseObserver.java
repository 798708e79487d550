/*
 * Turns RxJava stream items into UI feedback. onNext casts each item to BaseEntity and passes it
 * to handleEntity. That method unwraps the ResultEntity and sends it to onSuccess, showMessage, an
 * invalid-token EventBus event or showCodeMessage, depending on the success flag and code.
 * Transport failures go to onError, which picks its toast by network availability and logs the
 * throwable. The application Context is captured at construction for string lookups.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.BaseEntity;
import com.cyvatix.bean.base.ResultEntity;

/**
 * 简介：通用的Observer
 */
public abstract class BaseObserver<T> implements io.reactivex.Observer<Object> {
    private Context context;

    protected BaseObserver() {
        this.context = MaidrobotApplication.getContext();
    }

    /**
     * 服务器错误
     */
    protected void showCodeMessage(int code, String msg) {
        ToastUtils.showLongToast(msg);
    }


    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }
    /**
     * 成功返回
     */
    protected abstract void onSuccess(T t);

    /**
     * 处理实体
     * @param t：实体
     */
    public void handleEntity(BaseEntity<T> t) {
        ResultEntity<T> result = t.getResult();
        // A missing result counts as a server error: onError(null) shows the generic server toast
        // and logs nothing.
        if(result == null) {
            onError(null);
            return;
        }
        T data = result.getData();
        if(result.isSuccess()){
            onSuccess(data);
        }else{
            int code = result.getCode();
            // Code 1 goes to the overridable showMessage with the data. Code 2 posts
            // InvalidTokenEvent and shows no toast. Every other failure code goes to
            // showCodeMessage.
            switch (code){
                case 1:
                    showMessage(result.getData(), result.getMsg());
                    break;
                case 2:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new InvalidTokenEvent());
                    break;
                default:
                    showCodeMessage(code, result.getMsg());
            }
        }
    }

    /**
     * 带自定义消息提示的
     */
    protected void showMessage(T data, String msg) {
        ToastUtils.showLongToast(msg);
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) {
            ToastUtils.showLongToast(context.getString(R.string.server_on_error));
            return;
        }
        if (!NetworkConnectivity.isNetworkConnected()) {
            ToastUtils.showLongToast(context.getString(R.string.network_unavailable));
        } else {
            ToastUtils.showLongToast(context.getString(R.string.connect_server_error));
        }
        Log.e("BaseObserver", "onError: "+e.toString());
    }

    @Override
    public void onNext(Object t) {
        handleEntity((BaseEntity)t);
    }

    @Override
    public void onComplete() {
        Log.d("BaseObserver","onComplete");
    }
}
