/* Stand-in (see JVerificationInterface): the SDK's init result callback. */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
