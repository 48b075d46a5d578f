/*
 * Holds display strings and an agreement address for one of three operator codes, "CM", "CU" or
 * "CT". The constructor's switch fills them once. All fields are public and can be changed
 * afterwards.
 */
package app.misc;

/**
 * 各运营商的基本地址信息
 */
public class OperatorInfo {

    // 运营商简码类型
    public String operator;
    // 运营商名称
    public String operatorName;
    // 运营商验证展示的相关文字描述
    public String operatorVerifyDisplayStr;
    // 运营商隐私政策名称
    public String clauseName;
    // 运营商隐私政策地址
    public String clauseUrl;
    // 运营商提供的认证服务名称
    public String authServiceName;

    /**
     * @param operator 运营商类型：CM（移动）、CU（联通）、CT（电信）
     */
    public OperatorInfo(String operator) {
        // Any other code leaves every field except operator null; a null code throws
        // NullPointerException from the string switch.
        this.operator = operator;
        switch (operator) {
            case "CM":
                operatorName = "中国移动";
                operatorVerifyDisplayStr = "手机认证服务由中国移动提供";
                clauseName = "《中国移动认证服务条款》";
                clauseUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                authServiceName = "中国移动提供认证服务";
                break;
            case "CU":
                operatorName = "中国联通";
                operatorVerifyDisplayStr = "手机认证服务由中国联通提供";
                clauseName = "《联通统一认证服务条款》";
                clauseUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                authServiceName = "中国联通提供认证服务";
                break;
            case "CT":
                operatorName = "中国电信";
                operatorVerifyDisplayStr = "手机认证服务由天翼账号提供";
                clauseName = "《天翼账号服务与隐私协议》";
                clauseUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                authServiceName = "天翼账号提供认证服务";
                break;
        }
    }

    /**
     * authServiceName is not included in this output.
     */
    @Override
    public String toString() {
        return "OperatorInfo{" +
                "operator='" + operator + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", operatorVerifyDisplayStr='" + operatorVerifyDisplayStr + '\'' +
                ", clauseName='" + clauseName + '\'' +
                ", clauseUrl='" + clauseUrl + '\'' +
                '}';
    }
}
