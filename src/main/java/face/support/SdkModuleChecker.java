/*
 * Probes at runtime whether optional modules are packaged by loading known class names with
 * Class.forName, with most names built from the package-prefix fields. Each check loads its
 * classes in order and stops at the first failure, returning that error's message, or "" when
 * every class loads. isZimCallbackAvailable reports the same result as a boolean. Class.forName
 * also runs the static initializers of each class it finds.
 */
package face.support;

import core.ServiceLocator;

/**
 * 当前 sdk 使用的相关模块类校验
 */
public class SdkModuleChecker {
    /** sdk 包前缀 */
    public static String basePackage = "com.dtf";

    /** sdk face 包前缀 */
    public static String facePackage = basePackage + ".face.";

    /**
     * facePackage and toygerPackage are computed once when the class initializes, so later
     * assignments to basePackage do not reach them.
     */
    public static String toygerPackage = basePackage + ".toyger.";

    /**
     * toyger 相关类校验
     *
     * @return 返回未找到的类名
     */
    public static String checkToygerModules() {
        // Only ClassNotFoundException is caught here, so other linkage or initialization errors
        // raised while loading propagate to the caller.
        String clsName = "";
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(toygerPackage);
            sb.append("base.");
            sb.append("algorithm.");
            sb.append("IToygerDelegate");
            Class.forName(sb.toString());

            // setLength(0) empties the builder so that each name is rebuilt from the prefix.
            sb.setLength(0);
            sb.append(toygerPackage);
            sb.append("base.");
            sb.append("doc.");
            sb.append("ToygerDocAlgorithmConfig");
            Class.forName(sb.toString());

            sb.setLength(0);
            sb.append(toygerPackage);
            sb.append("base.");
            sb.append("ToygerLogger");
            Class.forName(sb.toString());

            sb.setLength(0);
            sb.append(toygerPackage);
            sb.append("base.");
            sb.append("ToygerLog");
            Class.forName(sb.toString());

            sb.setLength(0);
            sb.append(toygerPackage);
            sb.append("base.");
            sb.append("face.");
            sb.append("FaceBlobManager");
            Class.forName(sb.toString());
        } catch (ClassNotFoundException e) {
            clsName = e.getMessage();
        }
        return clsName;
    }

    /**
     * EId NFC Link 相关类校验
     *
     * @return 返回未找到的类名
     */
    public static String checkEidLinkModules() {
        // The three classes are tried in order, and the result holds the message of the first one
        // that fails to load, or stays empty. Errors other than ClassNotFoundException propagate.
        StringBuilder clsName = new StringBuilder();

        try {
            Class.forName("com.eidlink.idocr.sdk.EidLinkSE");
            Class.forName("net.sf.scuba.data.Country");
            Class.forName("org.jmrtd.cbeff.BiometricDataBlock");
        } catch (ClassNotFoundException e) {
            clsName.append(e.getMessage());
        }
        return clsName.toString();
    }

    /**
     * ocr 集成校验
     *
     * @return 返回未找到的类名
     */
    public static String checkOcrModule() {
        // Catches Exception only, so a missing class returns its message while an Error raised
        // during loading or static initialization propagates.
        try {
            Class.forName(new StringBuilder(facePackage).append("ocr.").append("verify.")
                    .append("DTFOcrFacade").toString());
            return "";
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * wish 相关集成校验
     *
     * @return 返回未找到的类名
     */
    public static String checkWishModules() {
        // Catches Throwable, so linkage and initialization errors are reported as a message too
        // instead of propagating.
        try {
            StringBuilder sb = new StringBuilder(); // com.dtf.wish.api.WishResponse
            sb.append(basePackage).append(".wish").append(".api").append(".WishResponse");
            Class.forName(sb.toString());

            sb.setLength(0);  // com.dtf.wish.ui.WishFragment
            sb.append(basePackage).append(".wish").append(".ui").append(".WishFragment");
            Class.forName(sb.toString());

            sb.setLength(0);  // com.dtf.voice.api.IVoiceCallBack
            sb.append(basePackage).append(".voice").append(".api").append(".IVoiceCallBack");
            Class.forName(sb.toString());
        } catch (Throwable e) {
            return e.getMessage();
        }

        return "";
    }

    /**
     * 检查 ZIMCallback 类是否存在
     *
     * @return 是否存在
     */
    public static boolean isZimCallbackAvailable() {
        try {
            StringBuilder sb = new StringBuilder(); // com.dtf.ekyc.api.ZIMCallback
            // The package root is chosen by isEkyc before .api.ZIMCallback is appended. Any
            // Throwable, including a missing class, gives false.
            if (ServiceLocator.get().isEkyc()) {
                sb.append("com.dtf.ekyc");
            } else {
                sb.append("com.alipay.face");
            }
            sb.append(".api.ZIMCallback");
            Class.forName(sb.toString());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 验证相关集成校验
     *
     * @return 返回未找到的类名
     */
    public static String checkVerifyModules() {
        // Two classes under facePackage are checked in order, and the first failure's message is
        // returned.
        try {
            StringBuilder sb = new StringBuilder(); // com.dtf.face.verify.IOcrResultCallback
            sb.append(facePackage).append("verify.").append("IOcrResultCallback");
            Class.forName(sb.toString());

            sb.setLength(0); // com.dtf.face.network.model.NetworkEnv
            sb.append(facePackage).append("network.").append("model.").append("NetworkEnv");
            Class.forName(sb.toString());
        } catch (Throwable e) {
            return e.getMessage();
        }

        return "";
    }

    /**
     * api 相关集成校验
     *
     * @return 返回未找到的类名
     */
    public static String checkApiModules() {
        // Three classes under facePackage are tried in order, giving the first failure's message
        // or "" when all of them load.
        try {
            StringBuilder sb = new StringBuilder(); // com.dtf.face.api.IDTCrashCallback
            sb.append(facePackage).append("api.").append("IDTCrashCallback");
            Class.forName(sb.toString());

            sb.setLength(0); // com.dtf.face.network.APICallback
            sb.append(facePackage).append("network.").append("APICallback");
            Class.forName(sb.toString());

            sb.setLength(0); // com.dtf.face.config.DeviceSetting
            sb.append(facePackage).append("config.").append("DeviceSetting");
            Class.forName(sb.toString());
        } catch (Throwable e) {
            return e.getMessage();
        }

        return "";
    }
}
