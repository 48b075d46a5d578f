/*
 * Keeps per-module translation JSON files in the cache under /dtf/lang/, named
 * DTF_<prefix>_<LANG>_<version>.json, and serves strings from them with a fallback to Android
 * resources. Downloads run on AsyncExecutor and record success or failure in DownloadStatus under
 * prefix_locale. They then prune other cached versions, and a file fetched under the placeholder
 * version is renamed to the version stored inside it. loadTranslations picks the device language
 * or English, flattens the matching files into the static translations map and sets currentLang
 * and currentLocale. Lookups build that map lazily.
 */
package face.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.log.RecordLevel;
import com.dtf.face.log.RecordService;

import core.ServiceLocator;
import res.LangArrayResKeys;
import res.LangResKeys;
import executor.AsyncExecutor;
import settings.SettingsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 多语言管理器
 */
public class LanguageManager {
    /** 默认语言 version */
    public static final String DEFAULT_VERSION = "v000000";

    /** 默认语言 en */
    public static final String DEFAULT_LANG = "en";

    /** 当前语言号 */
    public static String currentLang = DEFAULT_LANG;

    /** 当前语言 */
    public static String currentLocale = DEFAULT_LANG;

    /**
     * Module prefixes, read once from the LANG_MODULES string array by getLanguages. The download
     * and load loops iterate over this list.
     */
    public static List<String> languages;

    /** 多语言文本缓存 */
    public static Map<String, Object> translations;

    /**
     * <pre>
     * 解析服务端返回的 version 号，
     * 并将对应文件名重命名
     * eg: DTF_DOC_zh-cn_v000000.json -> DTF_DOC_zh-cn_v123456.json
     * </pre>
     *
     * @param file 多语言文件
     * @return 重命名后的多语言文件 version
     */
    public static String getFileVersion(File file) {
        return parseVersionAndRename(file);
    }

    public static void cleanupLangFiles(Context context, String currentLang,
                                        String newVersion, String prefix) {
        removeStaleLangFiles(context, currentLang, newVersion, prefix);
    }

    /**
     * 只保留当前语言最新版本的多语言文件
     */
    public static void removeStaleLangFiles(Context context,
                                            String currentLang, String newVersion, String prefix) {
        // Deletes each cached file whose language part, parsed with prefix, equals currentLang
        // upper-cased and whose version differs from newVersion. For "en" and "v2",
        // DTF_DOC_EN_v1.json goes and DTF_DOC_EN_v2.json stays. A missing directory gives null and
        // nothing happens.
        File[] files = new File(context.getCacheDir(), "/dtf/lang/").listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                String version = getVersionFromName(name);
                String lang = getLangFormName(name, prefix);
                if (currentLang.toUpperCase().equals(lang) && !version.equals(newVersion))
                    FileUtils2.deleteFile(file);
            }
        }
    }

    public static void downloadLanguage(Context context, String newVersion,
                                        String currentLang, String prefix) {
        String currentVersion = StringUtils.isBlank(newVersion) ? DEFAULT_VERSION : newVersion;
        // A blank version becomes the placeholder, and with the placeholder any cached version of
        // this language counts as present, so nothing is fetched once some file exists.
        if (!isLangFileCached(context, currentVersion, currentLang, prefix)) {
            String urlTemplate = context.getResources().getString(LangResKeys.LANG_URL_FORMAT);
            if (TextUtils.isEmpty(urlTemplate)) return;

            // The locale is upper-cased in the file name but passed as given into the URL, with
            // the prefix lower-cased. Prefix DOC, lang zh-cn and a blank version give
            // DTF_DOC_ZH-CN_v000000.json.
            String fileName = String.format("DTF_%s_%s_%s.json", prefix, currentLang.toUpperCase(), currentVersion);
            String url = String.format(urlTemplate, prefix.toLowerCase(), currentLang);
            File dir = new File(context.getCacheDir() + "/dtf/lang/");
            if (!dir.exists()) dir.mkdirs();
            File langFile = new File(dir.getAbsolutePath(), fileName);
            try {
                // Download and cleanup run on another thread, so this method returns before the
                // file exists. The catch below covers only failures while submitting the task, not
                // failures inside run.
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (FileDownloader.download(url, context.getCacheDir() + "/dtf/lang/",
                                fileName, null, 0)) {
                            // For a placeholder download, cleanup needs a successful rename. An
                            // empty realversion, from a missing version field or a failed rename,
                            // keeps the older files.
                            if (DEFAULT_VERSION.equals(currentVersion)) {
                                String realversion = getFileVersion(langFile);
                                if (!StringUtils.isBlank(realversion)) {
                                    LanguageManager.cleanupLangFiles(
                                            context, currentLang, realversion, prefix);
                                }
                            } else {
                                LanguageManager.cleanupLangFiles(context,
                                        currentLang, currentVersion, prefix);
                            }
                            // The flag is false after success and true after failure, and
                            // ensureLanguageDownloaded reads it to retry.
                            DownloadStatus.putBoolean(prefix + "_" +
                                    currentLang, false);
                        } else {
                            DownloadStatus.putBoolean(prefix + "_" + currentLang, true);
                            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,
                                    "MultiLanException", "downloadErrMsg", url);
                        }
                    }
                });
            } catch (Exception e) {
                FileUtils2.deleteFile(langFile);
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR,
                        "MultiLanException", "DownloadErrMsg", e.getMessage());
                DownloadStatus.putBoolean(prefix + "_" + currentLang, true);
            }
        }
    }

    public static void addToTranslations(JSONObject todo) {
        if (translations != null) {
            // Nested members become top-level keys, so a key repeated across objects or modules
            // keeps the last value written.
            translations.putAll(todo.getInnerMap());
        }
    }

    /**
     * 遍历子内容，加入到 translations 中
     */
    public static void flattenTranslations(JSONObject jsonObject) {
        // Flattens exactly one level: scalars keep their key, a nested object's members are
        // merged, and deeper objects stay as JSONObject values. translations must already exist,
        // as loadTranslations ensures, because the scalar branch writes to it directly.
        JSONObject json = jsonObject;
        Set<String> keys = json.keySet();
        for (String key : keys) {
            Object uint = json.get(key);
            if (uint instanceof JSONObject) {
                // 对象
                addToTranslations((JSONObject) uint);
            } else {
                // 单个语言字符
                translations.put(key, uint);
            }
        }
    }

    /**
     * @return version
     */
    public static String parseVersionAndRename(File file) {
        try {
            JSONObject jsonObject = parseJsonFile(file);
            if (jsonObject.containsKey("version")) {
                String version = jsonObject.getString("version");
                if (file.renameTo(new File(file.getAbsolutePath().replace(DEFAULT_VERSION,
                        version)))) return version;
            }
        } catch (JSONException ignored) { }
        return "";
    }

    public static JSONObject parseJsonFile(File file) {
        try {
            // Gives an empty JSONObject, never null, when the file is absent, unparsable or parses
            // to null. Exceptions are logged, not thrown, and the stream is closed in finally.
            if (file.exists()) {
                InputStream json = new FileInputStream(file);
                try {
                    JSONObject jsonObject = JSON.parseObject(readStreamToString(json));
                    if (jsonObject != null) return jsonObject;
                } finally {
                    json.close();
                }
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException",
                    "errMsg", Log.getStackTraceString(e));
        }
        return new JSONObject();
    }

    public static String findVersionForLang(Context context, String locale, String prefix) {
        // 获取缓存多语言文本文件
        File dir = new File(context.getCacheDir(), "/dtf/lang/");
        File[] files = dir.listFiles();
        if (files != null) {
            // Returns the first match in listFiles order, which is unspecified, and pruning
            // normally leaves one version per language. Returns "" when the directory is missing
            // or nothing matches.
            for (File file : files) {
                String name = file.getName();
                String lang = getLangFormName(name, prefix);
                if (locale.toUpperCase().equals(lang)) {
                    return getVersionFromName(name);
                }
            }
        }
        return "";
    }

    public static String getLangFormName(String name, String prefix) {
        // DTF_DOC_zh-cn_v000000.json
        if (name.contains(prefix)) {
            // DTF_DOC_zh-cn_v000000.json -> zh-cn_v000000.json
            String langName = name.replace("DTF_" + prefix + "_", "");
            // zh-cn_v000000.json
            int idx = langName.lastIndexOf("_");
            // For DTF_DOC_EN_v1.json with prefix DOC, stripping DTF_DOC_ leaves EN_v1.json, and
            // the text before the last underscore, EN, is returned.
            if (idx > 0) return langName.substring(0, idx);
        }
        return "";
    }

    public static String getLocalizedString(int defRes, String key) {
        return getLocalizedOrResString(key, defRes);
    }

    /**
     * 优先取多语言文本，取不到时使用本地资源
     */
    public static String getLocalizedOrResString(String key, int resId) {
        // An empty key or a resId of -1 returns "" without touching translations or resources.
        if (!TextUtils.isEmpty(key) && resId != -1) {
            if (translations == null) {
                // loadTranslations always leaves a non-null map, so this runs again only after the
                // map is cleared.
                loadTranslations();
            }

            if (translations != null && translations.containsKey(key)) {
                try {
                    return translations.get(key).toString();
                } catch (JSONException e) {
                    /* do nothing */
                }
            }
            Context context = ServiceLocator.get().getContext();
            return context.getString(resId);
        }
        return "";
    }

    public static String getLangVersion(String prefix) {
        // 人脸 face/doc 模块多语言版本号
        if ("DOC".equals(prefix)) {
            AndroidDocConfig docConfig = ServiceLocator.get().getDocConfig();
            if (docConfig != null) {
                Coll coll = docConfig.getColl();
                if (coll != null) return coll.multiLangVer;
            }
        } else if ("FACE".equals(prefix)) {
            AndroidClientConfig config = ServiceLocator.get().getClientConfig();
            if (config != null) {
                Coll coll = config.getColl();
                if (coll != null) return coll.multiLangVer;
            }
        }
        return "";
    }

    public static List<String> getLanguages() {
        if (languages == null) {
            // Double-checked initialization under the class lock, so the resource array is read
            // once. Arrays.asList gives a fixed-size list backed by that array.
            synchronized (LanguageManager.class) {
                if (languages == null) {
                    String[] array = ServiceLocator.get().getResources()
                            .getStringArray(LangArrayResKeys.LANG_MODULES);
                    languages = Arrays.asList(array);
                }
            }
        }
        return languages;
    }

    public static String getCurrentLanguage() {
        List<String> languages = getLanguages();
        // With anything other than exactly two modules, the answer comes straight from LocaleUtils
        // and no translations are loaded.
        if (languages == null || languages.size() != 2) {
            return LocaleUtils.getLocale(ServiceLocator.get().getContext());
        }

        if (translations == null) {
            loadTranslations();
        }

        return currentLocale;
    }

    /**
     * “DTF_FACE_en_v000000.json” -> “v000000”
     *
     */
    public static String getVersionFromName(String name) {
        try {
            // Cuts at the last dot, then keeps what follows the last underscore:
            // DTF_FACE_EN_v000000.json gives v000000. A name with no dot makes substring(0, -1)
            // throw, which is logged and returns "".
            return name.substring(0, name.lastIndexOf(".")).substring(name.lastIndexOf("_") + 1);
        } catch (StringIndexOutOfBoundsException e) {
            RecordService.getInstance().recordEvent(
                    RecordLevel.LOG_ERROR, "MultiLanException",
                    "errMsg", Log.getStackTraceString(e));
            return "";
        }
    }

    public static boolean isLangFileCached(Context context, String version, String locale, String type) {
        // For a blank or placeholder version, any cached file for this locale and type counts. A
        // concrete version needs the exact file, e.g. FACE, en and v1 need DTF_FACE_EN_v1.json.
        if (StringUtils.isBlank(version) || DEFAULT_VERSION.equals(version)) {
            File dir = new File(context.getCacheDir() + "/dtf/lang/");
            if (!dir.exists()) return false;
            File[] files = dir.listFiles();

            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    String lang = getLangFormName(name, type);
                    if (lang.equals(locale.toUpperCase())) return true;
                }
            }

            return false;
        }

        File file = new File(context.getCacheDir() + "/dtf/lang/",
                String.format("DTF_%s_%s_%s.json", type, locale.toUpperCase(), version));
        return file.exists();
    }

    public static void downloadAllLanguages(Context context) {
        String locale = LocaleUtils.getLanguage();
        for (String lang : getLanguages()) {
            downloadLanguageFor(context, locale, lang);
        }
    }

    public static void downloadLanguageFor(Context context, String locale, String lang) {
        String version = getLangVersion(lang);
        downloadLanguage(context, version, locale, lang);
        // The English fallback is fetched as well unless the device language is already English.
        if (!DEFAULT_LANG.equals(locale)) {
            downloadLanguage(context, version, DEFAULT_LANG, lang);
        }
    }

    public static void ensureLanguageDownloaded(Context context, String locale, String lang) {
        // Re-downloads the device language when its last attempt failed or no version of it is
        // cached. English is fetched with the placeholder version only if no English file exists
        // at all.
        if (DownloadStatus.getBoolean(lang + "_" + locale, false) ||
                !isLangFileCached(context, null, locale, lang)) {
            downloadLanguage(context, getLangVersion(lang), locale, lang);
        }
        if (!isLangFileCached(context, null, DEFAULT_LANG, lang))
            downloadLanguage(context, DEFAULT_VERSION, DEFAULT_LANG, lang);
    }

    public static String readStreamToString(InputStream is) {
        // Reads one byte at a time and decodes with the platform default charset. On IOException
        // the partial data is dropped and "" is returned, and the caller must close the stream.
        int b = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            b = is.read();
            while (b != -1) {
                baos.write(b);
                b = is.read();
            }
            return baos.toString();
        } catch (IOException e) {
            return "";
        }
    }

    public static void refreshLanguages(Context context) {
        String locale = LocaleUtils.getLanguage();
        for (String lang : getLanguages()) {
            ensureLanguageDownloaded(context, locale, lang);
        }
    }

    public static void clearTranslationsIfDisabled() {
        if (!SettingsManager.getInstance().isEnabled()) {
            // The next lookup or getCurrentLanguage call then runs loadTranslations again.
            translations = null;
        }
    }

    public static JSONObject loadTranslations() {
        // Existing entries are never cleared, so a reload overwrites matching keys and keeps the
        // rest.
        if (translations == null) {
            synchronized (LanguageManager.class) {
                if (translations == null) translations = new HashMap<>();
            }
        }

        Context context = ServiceLocator.get().getContext();
        String locale = LocaleUtils.getLanguage();

        boolean success = true;
        // First pass: a module lacking the device language switches locale to English for itself
        // and every later module. If English is missing too, loading fails.
        for (String prefix : getLanguages()) {
            String version = findVersionForLang(context, locale, prefix);
            if (StringUtils.isBlank(version)) {
                locale = DEFAULT_LANG;
                version = findVersionForLang(context, locale, prefix);
            }
            if (StringUtils.isBlank(version)) {
                success = false;
                break;
            }
        }

        JSONObject jsonObject = new JSONObject();
        if (success) {
            // The second pass uses the final locale, so after a fallback even earlier modules are
            // read in English.
            for (String prefix : getLanguages()) {
                String version = findVersionForLang(context, locale, prefix);

                String filename = String.format("DTF_%s_%s_%s.json", prefix, locale.toUpperCase(), version);
                File file = new File(context.getCacheDir() + "/dtf/lang/", filename);
                try {
                    jsonObject = parseJsonFile(file);
                    flattenTranslations(jsonObject);
                } catch (JSONException ignored) { }
            }

            // On success currentLocale comes from LocaleUtils. On failure both fields become "en"
            // and the map keeps what it held.
            currentLang = locale;
            currentLocale = LocaleUtils.getLocale(context);
        } else {
            currentLang = DEFAULT_LANG;
            currentLocale = DEFAULT_LANG;
        }

        return jsonObject;
    }
}
