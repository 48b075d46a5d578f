/*
 * Maps each text role to one of the two font faces, so every role resolves to either the normal or
 * the bold R.font id. Restyling a role means changing only its line here.
 */
package font;

import com.cyvator.cp.R;

/** Font resource ids the Compose and view code reads; two faces under res/font: normal and bold. */
public final class FontResources {
    private FontResources() {
    }

    public static final int PingFangNormal = R.font.pingfang_normal;
    public static final int PingFangBold = R.font.pingfang_bold;

    /**
     * primary is bold, while secondary and tertiary use the normal face.
     */
    public static final int primary = PingFangBold;
    public static final int secondary = PingFangNormal;
    public static final int tertiary = PingFangNormal;

    public static final int regular = PingFangNormal;
    /**
     * No in-between weight exists, so both medium and semibold render as bold.
     */
    public static final int medium = PingFangBold;
    public static final int semibold = PingFangBold;

    /**
     * Body, label, item, id and signature texts all share the normal face.
     */
    public static final int fontRes = PingFangNormal;
    public static final int textFont = PingFangNormal;
    public static final int bodyFont = PingFangNormal;
    public static final int labelFont = PingFangNormal;
    public static final int itemFont = PingFangNormal;
    public static final int idFont = PingFangNormal;
    public static final int signatureFont = PingFangNormal;
    public static final int spanTextFont = PingFangNormal;
    public static final int barrageFont = PingFangNormal;
    public static final int roomSettingItemFont = PingFangNormal;

    /**
     * Titles, headers, buttons, names and levels all use the bold face.
     */
    public static final int titleFont = PingFangBold;
    public static final int headerFont = PingFangBold;
    public static final int buttonFont = PingFangBold;
    public static final int nameFont = PingFangBold;
    public static final int nicknameFont = PingFangBold;
    public static final int levelFont = PingFangBold;
}
