package res;

/** String resources the face-verification language loader reads. */
public final class LangResKeys {
    private LangResKeys() {
    }

    public static final int LANG_URL_FORMAT = R.string.face_lang_url_format;
}
