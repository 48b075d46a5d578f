package face.support;

import android.content.Context;

import java.util.Locale;

/** Language tags as the language files name them: "en", "zh-cn". */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The device's language. */
    public static String getLanguage() {
        return tag(Locale.getDefault());
    }

    /** The language the context's resources use. */
    public static String getLocale(Context context) {
        return tag(context.getResources().getConfiguration().getLocales().get(0));
    }

    private static String tag(Locale locale) {
        String country = locale.getCountry();
        String language = locale.getLanguage().toLowerCase(Locale.ROOT);
        return country.isEmpty() ? language : language + "-" + country.toLowerCase(Locale.ROOT);
    }
}
