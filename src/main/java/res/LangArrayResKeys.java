package res;

/** String-array resources the face-verification language loader reads. */
public final class LangArrayResKeys {
    private LangArrayResKeys() {
    }

    public static final int LANG_MODULES = R.array.face_lang_modules;
}
