/*
 * Holds the player's tuning values (buffering times, catch-up playback speed, reconnection timing,
 * decoder switches, image filter values and audio/video sync thresholds) and fills them from a
 * JSON configuration string. fromJsonStr is the usual entry point: it passes a non-empty string to
 * internalFromJsonStr, which reads the object under the "play" key, and it builds a fresh instance
 * with per-mode local overrides whenever that parse yields null. internalFromJsonStr2 instead
 * writes a flat JSON object onto an instance the caller already holds. In both parsers the play
 * type picks which of three key spellings feeds six latency-related fields, and each recognised
 * key goes through its setter, so any absent key leaves the field default in place. Getters are
 * plain reads except the two decoder switches that consult isX86.
 */
package com.qihoo.livecloud.config;

import android.os.Build;
import android.text.TextUtils;

import com.qihoo.livecloud.utils.PlayerLogger;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are package-private, so other code in this package can read or write them without the
 * accessors, as fromJsonStr does when it applies its local overrides.
 */
public class PlayerSettings
{
    /**
     * Log tag used by every message this class writes.
     */
    static final String TAG = "NewCloudControl";
    /**
     * Neither parser's result starts with a value other than 1; internalFromJsonStr returns null
     * before storing a 0, while internalFromJsonStr2 stores whatever number the JSON gives, 0
     * included.
     */
    int enable = 1;//默认为1

    /**
     * Fed by the JSON key live_fast_open, not by a key with the field's own name.
     */
    int skipDetectFull = 1;//1:开启skipDetectFull, 0:不开启skipDetectFull
    /**
     * Fed by live_buffering_type; no range check is applied to the stored number.
     */
    int bufferingType = 0;
    /**
     * Fed by live_buffering_first under every play type; the local fallback for types 2 and 3
     * writes 300, which equals this default.
     */
    int bufferingFirst = 300;//播放缓冲xxx ms
    /**
     * Fed by live_buffering_max_time, low_delay_live_buffering_max_time for play type 2 or
     * card_rec_live_buffering_max_time for type 3; the local fallback writes 300 for type 2 and
     * 3000 for type 3.
     */
    int bufferingMaxTime = 6000;//直播缓冲xxx ms后开始播放
    /**
     * Marker value -1000 used as the default of the two gp_ fields; neither parser reads a key for
     * them, so their getters return -1000 unless a setter was called.
     */
    private static final int NO_USE_CLOUDCONTROL = -1000;

    /**
     * Fed by optimize_delay, or by its low_delay_ or card_rec_ prefixed form for play type 2 or 3.
     */
    int use_sound_speed = 1;
    /**
     * Fed by duration_chase_track with the same play-type prefix rule as use_sound_speed.
     */
    int duration_sound_speed_1 = 8000;
    /**
     * Fed by chase_track_speed with the play-type prefix; the parsers read it with getDouble and
     * narrow it to float, so 1.5 stays 1.5 while a value with more digits than float holds is
     * rounded.
     */
    float sound_speed_1 = 2.0f;

    //1：rtmp掉线延时重连
    int use_rtmp_delay_reconnection = 1;
    /**
     * Fed by duration_delay_reconnection; the switch above it is fed by use_delay_reconnection,
     * whose key drops the rtmp_ part of the field name.
     */
    int duration_delay_reconnection = 10000;

    /**
     * Fed by use_framedrop_first with the play-type prefix; under type 2 or 3 the plain key is not
     * matched at all and is logged as unknown.
     */
    int use_framedrop_first = 0;

    /**
     * Fed by max_buffering_delay with the play-type prefix; the local fallback for type 2 lowers
     * it to 1000.
     */
    int max_buffering_delay = 2000;
    /**
     * Fed by max_reconnection_waittime, again without the rtmp_ part of the field name.
     */
    int max_rtmp_reconnection_waittime = 2000;

    /**
     * Fed by the same-named key; it is the only field left out of toString, so getVarCount does
     * not count it.
     */
    int huikan_reopen_time = 5000;
    /**
     * Fed by vod_fast_open; the next three fields take vod_buffering_first, vod_buffering_max_time
     * and vod_use_hls_discontinuity.
     */
    int huikan_skip_detect_fullstreaminfo = 1;//1开启,0关闭
    int huikan_buffering_first = 300;
    int huikan_buffering_max_time = 2000;
    int huikan_use_hls_discontinuity = 1;//0:不使用,1:使用

    /**
     * This switch and the next one are fed by JSON keys with the same names as the fields.
     */
    int use_hw_decode = 0; //是否使用硬解
    int use_ffmpeg_hw_decode = 0;//是否使用ffmpeg mediacodec硬解
    /**
     * Neither parser sets this or the size below, so both keep NO_USE_CLOUDCONTROL unless their
     * setters are called.
     */
    int gp_play_state_upload = NO_USE_CLOUDCONTROL;//上传gperf数据
    long gp_play_state_upload_size = NO_USE_CLOUDCONTROL;//上传gperf数据大小

    /**
     * Fed by the JSON key use_h265decode; getUse_qy265dec reports 0 on x86 whatever is stored
     * here.
     */
    int use_qy265dec = 0;//是否使用奇艺hevc decode
    /**
     * Fed by the same-named key, as are switch_buffering_first and use_hw_record below.
     */
    int open_addgroup = 0;//是否打开addgroup逻辑

    int switch_buffering_first = 0;//切换视频时期不缓存

    /**
     * Fed by the same-named key; like use_qy265dec, its getter reports 0 on x86.
     */
    int use_lent265decode = 0;//是否使用乐元hevc neon解码

    int use_hw_record = 0;//打开录制时是否使用硬解

    /**
     * No JSON key feeds this field in either parser; only setMax_analyze_duration changes it.
     */
    int max_analyze_duration = 0;

    /**
     * Read with getDouble, so fractional values such as the default 1.5 survive parsing.
     */
    double ip_scheduling_timeout = 1.5;

    /**
     * This field and failed_count_265 are fed by same-named keys read as ints.
     */
    int pre_scheduling_dirtytime = 60;
    int failed_count_265 = 2;

    /**
     * Fed by the same-named key read as an int.
     */
    int plugin_type = 0;
    //滤镜控制云控
    int filter_enable = 1;// 1：开启滤镜，0：关闭滤镜
    /**
     * filter_mode is read as an int, while the three float values below are read as text and
     * parsed; text that is empty or not a number keeps the default shown here.
     */
    int filter_mode = 0;
    float filter_brightness = 0.05f;
    float filter_contrast = 1.16f;
    float filter_saturation = 1.2f;

    //云控 自定义数据
    int av_sync_statistics_duration = 10000;//音视频差统计间隔
    /**
     * Both sync values are fed by same-named int keys.
     */
    int av_diff_warning_threshold = 300;//音视频差警戒线

    /**
     * Only internalFromJsonStr2 reads this key and max_io_buffer; internalFromJsonStr treats both
     * as unknown keys and leaves these defaults.
     */
    int skip_to_keyframe = 1; // 0, 1 运行时seek操作跳到关键帧的开关
    int max_io_buffer = 0;

    /**
     * Uses play type 1, so the unprefixed keys are read and the local fallback keeps every
     * default; like the two-argument form it never returns null.
     */
    public static PlayerSettings fromJsonStr(String jsonStr)
    {
        return fromJsonStr(jsonStr, 1);
    }

    /**
     * Returns a new instance filled from the object under "play", or null when the JSON is
     * malformed, lacks that object, has enable set to 0, or holds any matched key whose value
     * cannot be read as requested; the caller turns null into local defaults.
     */
    private static PlayerSettings internalFromJsonStr(String jsonStr, int playType)
    {
        // Stays null on every early exit so fromJsonStr falls back to local values.
        PlayerSettings playerSettings = null;
        // These six key names are the only ones that depend on play type; they are filled in by
        // the branch below.
        String optimize_delay_key = "";
        String chase_track_speed_key = "";
        String duration_chase_track_key = "";
        String use_framedrop_first_key = "";
        String max_buffering_delay_key = "";
        String live_buffering_max_time_key = "";

        // Play type 2 prefixes the six keys with low_delay_, type 3 with card_rec_, and any other
        // value uses them bare; for example with type 2 the key low_delay_max_buffering_delay sets
        // max_buffering_delay and the bare max_buffering_delay is logged as unknown.
        if (2 == playType) {
            PlayerLogger.i(TAG, "parse cloud ctrol mode = low delay");
            optimize_delay_key = "low_delay_optimize_delay";
            chase_track_speed_key = "low_delay_chase_track_speed";
            duration_chase_track_key = "low_delay_duration_chase_track";
            use_framedrop_first_key = "low_delay_use_framedrop_first";
            max_buffering_delay_key = "low_delay_max_buffering_delay";
            live_buffering_max_time_key = "low_delay_live_buffering_max_time";
        } else if (3 == playType) {
            PlayerLogger.i(TAG, "parse cloud ctrol mode = card rec");
            optimize_delay_key = "card_rec_optimize_delay";
            chase_track_speed_key = "card_rec_chase_track_speed";
            duration_chase_track_key = "card_rec_duration_chase_track";
            use_framedrop_first_key = "card_rec_use_framedrop_first";
            max_buffering_delay_key = "card_rec_max_buffering_delay";
            live_buffering_max_time_key = "card_rec_live_buffering_max_time";
        } else {
            PlayerLogger.i(TAG, "parse cloud ctrol mode = default");
            optimize_delay_key = "optimize_delay";
            chase_track_speed_key = "chase_track_speed";
            duration_chase_track_key = "duration_chase_track";
            use_framedrop_first_key = "use_framedrop_first";
            max_buffering_delay_key = "max_buffering_delay";
            live_buffering_max_time_key = "live_buffering_max_time";
        }

        try
        {
            // A string that is not a JSON object throws JSONException, caught at the end, so the
            // method returns null.
            JSONObject jobjJSONObject = new JSONObject(jsonStr);
            // With org.json, getJSONObject throws JSONException when "play" is absent or not an
            // object, which also ends in the catch and a null result.
            JSONObject player = jobjJSONObject.getJSONObject("play");

            if (null == player) {
                PlayerLogger.w(TAG, "cloud ctrol parse fail. json not find player cloud ctrol root key == play");
                return playerSettings;
            }

            // An explicit enable of 0 rejects the whole remote config by returning null; a
            // non-numeric enable throws and is likewise caught, giving null.
            if (player.has("enable")) {
                int enable = player.getInt("enable");

                if (0 == enable) {
                    PlayerLogger.w(TAG, "PlayerSettings enable = " + enable + ". use local cloud ctrol config");
                    return playerSettings;
                }
            }

            // Created only after the enable check, starting from the field defaults; each matched
            // key below overwrites one field.
            playerSettings = new PlayerSettings();
            Iterator it = player.keys();
            // The three counters only feed the summary log line after the loop.
            int allObjCount = 0;
            int matchObjCount = 0;
            int notMatchObjCount = 0;

            // any JSONException for a single key aborts the whole parse
            while (it.hasNext()) {
                // Within one play type each field has exactly one key, so the order in which keys
                // arrive does not change the result.
                String key = (String) it.next();
                allObjCount++;
                if (key.equals("live_fast_open")) {
                    playerSettings.setSkipDetectFull(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("live_buffering_type")) {
                    playerSettings.setBufferingType(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("live_buffering_first")) {
                    playerSettings.setBufferingFirst(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals(live_buffering_max_time_key)) {
                    playerSettings.setBufferingMaxTime(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals(optimize_delay_key)) {
                    playerSettings.setUse_sound_speed(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals(duration_chase_track_key)) {
                    playerSettings.setDuration_sound_speed_1(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals(chase_track_speed_key)) {
                    // getDouble then a float cast; a JSON int such as 2 becomes 2.0f.
                    playerSettings.setSound_speed_1((float) player.getDouble(key));
                    matchObjCount++;
                } else if (key.equals("use_delay_reconnection")) {
                    playerSettings.setUse_rtmp_delay_reconnection(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("duration_delay_reconnection")) {
                    playerSettings.setDuration_delay_reconnection(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("max_reconnection_waittime")) {
                    playerSettings.setMax_rtmp_reconnection_waittime(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals(use_framedrop_first_key)) {
                    playerSettings.setUse_framedrop_first(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals(max_buffering_delay_key)) {
                    playerSettings.setMax_buffering_delay(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("vod_fast_open")) {
                    playerSettings.setHuikan_skip_detect_fullstreaminfo(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("huikan_reopen_time")) {
                    playerSettings.set_huikan_reopen_time(player.getInt(key));
                    // Reads the value a second time only to log it.
                    PlayerLogger.i(TAG, "huikan_reopen_time" + player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("vod_buffering_first")) {
                    playerSettings.setHuikan_buffering_first(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("vod_buffering_max_time")) {
                    playerSettings.setHuikan_buffering_max_time(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("vod_use_hls_discontinuity")) {
                    playerSettings.setHuikan_use_hls_discontinuity(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_hw_decode")) {
                    playerSettings.setUse_hw_decode(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_ffmpeg_hw_decode")) {
                    playerSettings.setUse_ffmpeg_hw_decode(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_h265decode")) {
                    playerSettings.setUse_qy265dec(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_lent265decode")) {
                    playerSettings.setUse_lent265decode(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("open_addgroup")) {
                    playerSettings.setOpen_addgroup(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("switch_buffering_first")) {
                    playerSettings.setSwitch_buffering_first(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_hw_record")) {
                    playerSettings.setUse_hw_record(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("ip_scheduling_timeout")) {
                    playerSettings.setIp_scheduling_timeout(player.getDouble(key));
                    matchObjCount++;
                } else if (key.equals("pre_scheduling_dirtytime")) {
                    playerSettings.setPre_scheduling_dirtytime(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("failed_count_265")) {
                    playerSettings.setFailed_count_265(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("enable")) {
                    // Reached only with a nonzero value, because enable of 0 returned before the
                    // loop.
                    playerSettings.setEnable(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("plugin_type")) {
                    playerSettings.setPlugin_type(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("filter_enable")) {
                    playerSettings.setFilter_enable(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("filter_mode")) {
                    playerSettings.setFilter_mode(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("filter_brightness")) {
                    // Android's org.json getString turns a JSON number into text, so 0.05 arrives
                    // as "0.05" and parses to 0.05f.
                    String str = player.getString(key);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            playerSettings.setFilter_brightness(Float.parseFloat(str));
                        } catch (Exception e) {

                        }
                    }
                    // Counted as matched even when the text was empty or failed to parse and the
                    // default was kept.
                    matchObjCount++;
                } else if (key.equals("filter_contrast")) {
                    String str = player.getString(key);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            playerSettings.setFilter_contrast(Float.parseFloat(str));
                        } catch (Exception e) {

                        }
                    }
                    matchObjCount++;
                } else if (key.equals("filter_saturation")) {
                    String str = player.getString(key);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            playerSettings.setFilter_saturation(Float.parseFloat(str));
                        } catch (Exception e) {
                        }
                    }
                    matchObjCount++;
                } else if (key.equals("av_sync_statistics_duration")) {
                    playerSettings.setAv_sync_statistics_duration(player.getInt(key));
                    matchObjCount++;
                } else if (key.equals("av_diff_warning_threshold")) {
                    playerSettings.setAv_diff_warning_threshold(player.getInt(key));
                    matchObjCount++;
                } else {
                    // Unknown keys, including skip_to_keyframe, max_io_buffer and the bare forms
                    // of the six mode keys under type 2 or 3, are logged and skipped.
                    PlayerLogger.i(TAG, "play json not match key =  " + key);
                    notMatchObjCount++;
                }
            }

            // The var count comes from getVarCount and is 40; all, match and not-match counts
            // satisfy all = match + not match.
            PlayerLogger.i(TAG, "play json all obj count " + allObjCount + " var count " + playerSettings.getVarCount() + " match count " + matchObjCount + " not match count " + notMatchObjCount + " gp_play_state_upload and gp_play_state_upload_size not used and 4 p2p key");

            return playerSettings;

        } catch (JSONException e) {
            // Any JSONException from parsing or from a single value aborts the parse; the partly
            // filled instance is dropped.
            PlayerLogger.w(TAG, "cloud ctrol parse fail. " + e.getMessage());
        }

        // Reached only after the catch above.
        return null;
    }

    /**
     * Writes keys from a flat JSON object, with no "play" wrapper, onto the caller's own instance
     * and returns that same instance, or null on failure. The key mapping matches
     * internalFromJsonStr plus skip_to_keyframe and max_io_buffer, and there is no enable check,
     * so enable 0 is stored rather than rejecting the JSON.
     */
    public static PlayerSettings internalFromJsonStr2(PlayerSettings playerSettings, String jsonStr, int playType) {
        String optimize_delay_key = "";
        String chase_track_speed_key = "";
        String duration_chase_track_key = "";
        String use_framedrop_first_key = "";
        String max_buffering_delay_key = "";
        String live_buffering_max_time_key = "";
        if (2 == playType) {
            PlayerLogger.i(TAG, "parse cloud ctrol mode = low delay");
            optimize_delay_key = "low_delay_optimize_delay";
            chase_track_speed_key = "low_delay_chase_track_speed";
            duration_chase_track_key = "low_delay_duration_chase_track";
            use_framedrop_first_key = "low_delay_use_framedrop_first";
            max_buffering_delay_key = "low_delay_max_buffering_delay";
            live_buffering_max_time_key = "low_delay_live_buffering_max_time";
        } else if (3 == playType) {
            PlayerLogger.i(TAG, "parse cloud ctrol mode = card rec");
            optimize_delay_key = "card_rec_optimize_delay";
            chase_track_speed_key = "card_rec_chase_track_speed";
            duration_chase_track_key = "card_rec_duration_chase_track";
            use_framedrop_first_key = "card_rec_use_framedrop_first";
            max_buffering_delay_key = "card_rec_max_buffering_delay";
            live_buffering_max_time_key = "card_rec_live_buffering_max_time";
        } else {
            PlayerLogger.i(TAG, "parse cloud ctrol mode = default");
            optimize_delay_key = "optimize_delay";
            chase_track_speed_key = "chase_track_speed";
            duration_chase_track_key = "duration_chase_track";
            use_framedrop_first_key = "use_framedrop_first";
            max_buffering_delay_key = "max_buffering_delay";
            live_buffering_max_time_key = "live_buffering_max_time";
        }

        try {
            // Parsed before the null check, so malformed JSON yields null through the catch even
            // when the target is also null.
            JSONObject jobjJSONObject = new JSONObject(jsonStr);

            // A null target gives a null result without any field being written.
            if (null == playerSettings) {
                PlayerLogger.w(TAG, "cloud ctrol parse fail. json not find player cloud ctrol root key == play");
                return playerSettings;
            }

            // Keys are read from the top level of the object, not from a nested "play" object.
            Iterator it = jobjJSONObject.keys();
            int allObjCount = 0;
            int matchObjCount = 0;
            int notMatchObjCount = 0;

            // any JSONException for a single key aborts the whole parse
            while (it.hasNext()) {
                String key = (String) it.next();
                allObjCount++;
                // Each branch writes straight into the caller's object, so changes are visible to
                // the caller as soon as they are made.
                if (key.equals("live_fast_open")) {
                    playerSettings.setSkipDetectFull(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("live_buffering_type")) {
                    playerSettings.setBufferingType(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("live_buffering_first")) {
                    playerSettings.setBufferingFirst(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals(live_buffering_max_time_key)) {
                    playerSettings.setBufferingMaxTime(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals(optimize_delay_key)) {
                    playerSettings.setUse_sound_speed(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals(duration_chase_track_key)) {
                    playerSettings.setDuration_sound_speed_1(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals(chase_track_speed_key)) {
                    playerSettings.setSound_speed_1((float) jobjJSONObject.getDouble(key));
                    matchObjCount++;
                } else if (key.equals("use_delay_reconnection")) {
                    playerSettings.setUse_rtmp_delay_reconnection(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("duration_delay_reconnection")) {
                    playerSettings.setDuration_delay_reconnection(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("max_reconnection_waittime")) {
                    playerSettings.setMax_rtmp_reconnection_waittime(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals(use_framedrop_first_key)) {
                    playerSettings.setUse_framedrop_first(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals(max_buffering_delay_key)) {
                    playerSettings.setMax_buffering_delay(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("vod_fast_open")) {
                    playerSettings.setHuikan_skip_detect_fullstreaminfo(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("huikan_reopen_time")) {
                    playerSettings.set_huikan_reopen_time(jobjJSONObject.getInt(key));
                    PlayerLogger.i(TAG, "huikan_reopen_time" + jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("vod_buffering_first")) {
                    playerSettings.setHuikan_buffering_first(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("vod_buffering_max_time")) {
                    playerSettings.setHuikan_buffering_max_time(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("vod_use_hls_discontinuity")) {
                    playerSettings.setHuikan_use_hls_discontinuity(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_hw_decode")) {
                    playerSettings.setUse_hw_decode(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_ffmpeg_hw_decode")) {
                    playerSettings.setUse_ffmpeg_hw_decode(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_h265decode")) {
                    playerSettings.setUse_qy265dec(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_lent265decode")) {
                    playerSettings.setUse_lent265decode(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("open_addgroup")) {
                    playerSettings.setOpen_addgroup(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("switch_buffering_first")) {
                    playerSettings.setSwitch_buffering_first(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("use_hw_record")) {
                    playerSettings.setUse_hw_record(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("ip_scheduling_timeout")) {
                    playerSettings.setIp_scheduling_timeout(jobjJSONObject.getDouble(key));
                    matchObjCount++;
                } else if (key.equals("pre_scheduling_dirtytime")) {
                    playerSettings.setPre_scheduling_dirtytime(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("failed_count_265")) {
                    playerSettings.setFailed_count_265(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("enable")) {
                    // Unlike internalFromJsonStr, a value of 0 is stored here and parsing
                    // continues.
                    playerSettings.setEnable(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("plugin_type")) {
                    playerSettings.setPlugin_type(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("filter_enable")) {
                    playerSettings.setFilter_enable(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("filter_mode")) {
                    playerSettings.setFilter_mode(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("filter_brightness")) {
                    String str = jobjJSONObject.getString(key);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            playerSettings.setFilter_brightness(Float.parseFloat(str));
                        } catch (Exception e) {

                        }
                    }
                    matchObjCount++;
                } else if (key.equals("filter_contrast")) {
                    String str = jobjJSONObject.getString(key);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            playerSettings.setFilter_contrast(Float.parseFloat(str));
                        } catch (Exception e) {

                        }
                    }
                    matchObjCount++;
                } else if (key.equals("filter_saturation")) {
                    String str = jobjJSONObject.getString(key);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            playerSettings.setFilter_saturation(Float.parseFloat(str));
                        } catch (Exception e) {
                        }
                    }
                    matchObjCount++;
                } else if (key.equals("av_sync_statistics_duration")) {
                    playerSettings.setAv_sync_statistics_duration(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("av_diff_warning_threshold")) {
                    playerSettings.setAv_diff_warning_threshold(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("skip_to_keyframe")) {
                    playerSettings.setSkip_to_keyframe(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else if (key.equals("max_io_buffer")) {
                    playerSettings.setMax_io_buffer(jobjJSONObject.getInt(key));
                    matchObjCount++;
                } else {
                    PlayerLogger.i(TAG, "play json not match key =  " + key);
                    notMatchObjCount++;
                }
            }

            // The var count is 40 here as well, since it depends only on toString.
            PlayerLogger.i(TAG, "play json all obj count " + allObjCount + " var count " + playerSettings.getVarCount() + " match count " + matchObjCount + " not match count " + notMatchObjCount + " gp_play_state_upload and gp_play_state_upload_size not used and 4 p2p key");

            return playerSettings;

        } catch (JSONException e) {
            // Fields set before the failing key stay changed on the caller's object even though
            // the method returns null.
            PlayerLogger.w(TAG, "cloud ctrol parse fail. " + e.getMessage());
        }

        return null;
    }

    /**
     * True when the primary ABI name contains x86 in any letter case, so x86_64 also counts; any
     * error while reading it gives false.
     */
    public static boolean isX86() {
        try {
            String cpu_abi = android.os.Build.CPU_ABI;
            if (cpu_abi != null) {
                // Lower-casing lets a name written with capitals, such as X86, match the check
                // below.
                cpu_abi = cpu_abi.toLowerCase();

                if (cpu_abi.contains("x86")) {
                    return true;
                }
            }
        } catch (Throwable e) {

        }

        // Also the result when the ABI string is null or the lookup threw.
        return false;
    }

    public int getAv_diff_warning_threshold() {
        return av_diff_warning_threshold;
    }

    public int getAv_sync_statistics_duration() {
        return av_sync_statistics_duration;
    }

    public int getBufferingFirst() {
        return bufferingFirst;
    }

    public int getBufferingMaxTime() {
        return bufferingMaxTime;
    }

    public int getBufferingType() {
        return bufferingType;
    }

    public int getDuration_delay_reconnection() {
        return duration_delay_reconnection;
    }

    public int getDuration_sound_speed_1() {
        return duration_sound_speed_1;
    }

    /**
     * Never 0 on an instance from fromJsonStr, since a remote 0 triggers the local fallback, whose
     * value is 1; it can be 0 after internalFromJsonStr2.
     */
    public int getEnable() {
        return enable;
    }

    public int getFailed_count_265() {
        return failed_count_265;
    }

    public float getFilter_brightness() {
        return filter_brightness;
    }

    public float getFilter_contrast() {
        return filter_contrast;
    }

    public int getFilter_enable() {
        return filter_enable;
    }

    public int getFilter_mode() {
        return filter_mode;
    }

    public float getFilter_saturation() {
        return filter_saturation;
    }

    /**
     * Returns -1000 unless setGp_play_state_upload was called, since no parser key feeds it.
     */
    public int getGp_play_state_upload() {
        return gp_play_state_upload;
    }

    /**
     * Returns -1000 widened to long unless setGp_play_state_upload_size was called.
     */
    public long getGp_play_state_upload_size() {
        return gp_play_state_upload_size;
    }

    public int getHuikan_buffering_first() {
        return huikan_buffering_first;
    }

    public int getHuikan_buffering_max_time() {
        return huikan_buffering_max_time;
    }

    public int getHuikan_skip_detect_fullstreaminfo() {
        return huikan_skip_detect_fullstreaminfo;
    }

    public int getHuikan_use_hls_discontinuity() {
        return huikan_use_hls_discontinuity;
    }

    /**
     * Returns the double as parsed, e.g. 1.5 when no key overrides it.
     */
    public double getIp_scheduling_timeout() {
        return ip_scheduling_timeout;
    }

    /**
     * Returns 0 unless setMax_analyze_duration was called, since no parser key feeds it.
     */
    public int getMax_analyze_duration() {
        return max_analyze_duration;
    }

    public int getMax_buffering_delay() {
        return max_buffering_delay;
    }

    /**
     * Only internalFromJsonStr2 and the setter change this value; otherwise it is 0.
     */
    public int getMax_io_buffer() {
        return max_io_buffer;
    }

    public int getMax_rtmp_reconnection_waittime() {
        return max_rtmp_reconnection_waittime;
    }

    public int getOpen_addgroup() {
        return open_addgroup;
    }

    public int getPlugin_type() {
        return plugin_type;
    }

    public int getPre_scheduling_dirtytime() {
        return pre_scheduling_dirtytime;
    }

    /**
     * Value of live_fast_open when that key was present, else 1.
     */
    public int getSkipDetectFull() {
        return skipDetectFull;
    }

    public int getSkip_to_keyframe() {
        return skip_to_keyframe;
    }

    /**
     * Float value of the chase-track speed key, e.g. 2.0f by default.
     */
    public float getSound_speed_1() {
        return sound_speed_1;
    }

    public int getSwitch_buffering_first() {
        return switch_buffering_first;
    }

    public int getUse_ffmpeg_hw_decode() {
        return use_ffmpeg_hw_decode;
    }

    public int getUse_framedrop_first() {
        return use_framedrop_first;
    }

    public int getUse_hw_decode() {
        return use_hw_decode;
    }

    public int getUse_hw_record() {
        return use_hw_record;
    }

    /**
     * Masks the stored value on x86: a stored 1 reads as 0 there, while toString still shows 1.
     */
    public int getUse_lent265decode() {
        if (isX86()) {
            return 0;
        }

        return use_lent265decode;
    }

    /**
     * Same x86 masking as getUse_lent265decode, applied to the value fed by use_h265decode.
     */
    public int getUse_qy265dec() {
        if (isX86()) {
            return 0;
        }
        return use_qy265dec;
    }

    public int getUse_rtmp_delay_reconnection() {
        return use_rtmp_delay_reconnection;
    }

    public int getUse_sound_speed() {
        return use_sound_speed;
    }

    /**
     * Counts the '=' characters in toString's output; each of its 40 entries has exactly one and
     * no printed number contains one, so the result is 40.
     */
    public int getVarCount() {
        int count = 0;

        try {
            String str = this.toString();
            // Matches a literal '=', one match per printed field.
            Pattern pattern = Pattern.compile("=");
            Matcher matcher = pattern.matcher(str);

            while (matcher.find()){
                count++;
            }

        } catch (Throwable e){

        }

        // 0 only if building or scanning the text threw, since the catch ignores the error.
        return count;
    }

    /**
     * Returns the value fed by huikan_reopen_time; unlike the other fields it does not appear in
     * toString.
     */
    public int get_huikan_reopen_time() {
        return huikan_reopen_time;
    }

    public void setAv_diff_warning_threshold(int av_diff_warning_threshold) {
        this.av_diff_warning_threshold = av_diff_warning_threshold;
    }

    public void setAv_sync_statistics_duration(int av_sync_statistics_duration) {
        this.av_sync_statistics_duration = av_sync_statistics_duration;
    }

    public void setBufferingFirst(int bufferingFirst) {
        this.bufferingFirst = bufferingFirst;
    }

    public void setBufferingMaxTime(int bufferingMaxTime) {
        this.bufferingMaxTime = bufferingMaxTime;
    }

    public void setBufferingType(int bufferingType) {
        this.bufferingType = bufferingType;
    }

    public void setDuration_delay_reconnection(int duration_delay_reconnection) {
        this.duration_delay_reconnection = duration_delay_reconnection;
    }

    public void setDuration_sound_speed_1(int duration_sound_speed_1) {
        this.duration_sound_speed_1 = duration_sound_speed_1;
    }

    /**
     * Stores any value, including 0, with no check; the parsers rely on this for the enable key.
     */
    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFailed_count_265(int failed_count_265) {
        this.failed_count_265 = failed_count_265;
    }

    public void setFilter_brightness(float filter_brightness) {
        this.filter_brightness = filter_brightness;
    }

    public void setFilter_contrast(float filter_contrast) {
        this.filter_contrast = filter_contrast;
    }

    public void setFilter_enable(int filter_enable) {
        this.filter_enable = filter_enable;
    }

    public void setFilter_mode(int filter_mode) {
        this.filter_mode = filter_mode;
    }

    public void setFilter_saturation(float filter_saturation) {
        this.filter_saturation = filter_saturation;
    }

    /**
     * The only way to move this off -1000, since neither parser reads a key for it.
     */
    public void setGp_play_state_upload(int gp_play_state_upload) {
        this.gp_play_state_upload = gp_play_state_upload;
    }

    /**
     * Likewise the only way to change the upload size from -1000.
     */
    public void setGp_play_state_upload_size(long gp_play_state_upload_size) {
        this.gp_play_state_upload_size = gp_play_state_upload_size;
    }

    public void setHuikan_buffering_first(int huikan_buffering_first) {
        this.huikan_buffering_first = huikan_buffering_first;
    }

    public void setHuikan_buffering_max_time(int huikan_buffering_max_time) {
        this.huikan_buffering_max_time = huikan_buffering_max_time;
    }

    public void setHuikan_skip_detect_fullstreaminfo(int huikan_skip_detect_fullstreaminfo) {
        this.huikan_skip_detect_fullstreaminfo = huikan_skip_detect_fullstreaminfo;
    }

    public void setHuikan_use_hls_discontinuity(int huikan_use_hls_discontinuity) {
        this.huikan_use_hls_discontinuity = huikan_use_hls_discontinuity;
    }

    public void setIp_scheduling_timeout(double ip_scheduling_timeout) {
        this.ip_scheduling_timeout = ip_scheduling_timeout;
    }

    /**
     * The only way to change max_analyze_duration from 0.
     */
    public void setMax_analyze_duration(int max_analyze_duration) {
        this.max_analyze_duration = max_analyze_duration;
    }

    public void setMax_buffering_delay(int max_buffering_delay) {
        this.max_buffering_delay = max_buffering_delay;
    }

    /**
     * Called by internalFromJsonStr2 for the max_io_buffer key; internalFromJsonStr never calls
     * it.
     */
    public void setMax_io_buffer(int max_io_buffer) {
        this.max_io_buffer = max_io_buffer;
    }

    public void setMax_rtmp_reconnection_waittime(int max_rtmp_reconnection_waittime) {
        this.max_rtmp_reconnection_waittime = max_rtmp_reconnection_waittime;
    }

    public void setOpen_addgroup(int open_addgroup) {
        this.open_addgroup = open_addgroup;
    }

    public void setPlugin_type(int plugin_type) {
        this.plugin_type = plugin_type;
    }

    public void setPre_scheduling_dirtytime(int pre_scheduling_dirtytime) {
        this.pre_scheduling_dirtytime = pre_scheduling_dirtytime;
    }

    public void setSkipDetectFull(int skipDetectFull) {
        this.skipDetectFull = skipDetectFull;
    }

    /**
     * Called only by internalFromJsonStr2 among the parsers.
     */
    public void setSkip_to_keyframe(int skip_to_keyframe) {
        this.skip_to_keyframe = skip_to_keyframe;
    }

    /**
     * The parsers pass the narrowed result of getDouble here.
     */
    public void setSound_speed_1(float sound_speed_1) {
        this.sound_speed_1 = sound_speed_1;
    }

    public void setSwitch_buffering_first(int switch_buffering_first) {
        this.switch_buffering_first = switch_buffering_first;
    }

    public void setUse_ffmpeg_hw_decode(int use_ffmpeg_hw_decode) {
        this.use_ffmpeg_hw_decode = use_ffmpeg_hw_decode;
    }

    public void setUse_framedrop_first(int use_framedrop_first) {
        this.use_framedrop_first = use_framedrop_first;
    }

    public void setUse_hw_decode(int use_hw_decode) {
        this.use_hw_decode = use_hw_decode;
    }

    public void setUse_hw_record(int use_hw_record) {
        this.use_hw_record = use_hw_record;
    }

    /**
     * Stores the value even on x86; only the getter masks it.
     */
    public void setUse_lent265decode(int use_lent265decode) {
        this.use_lent265decode = use_lent265decode;
    }

    /**
     * Receives the value of the use_h265decode key; the getter masks it on x86.
     */
    public void setUse_qy265dec(int use_qy265dec) {
        this.use_qy265dec = use_qy265dec;
    }

    public void setUse_rtmp_delay_reconnection(int use_rtmp_delay_reconnection) {
        this.use_rtmp_delay_reconnection = use_rtmp_delay_reconnection;
    }

    public void setUse_sound_speed(int use_sound_speed) {
        this.use_sound_speed = use_sound_speed;
    }

    /**
     * Receives huikan_reopen_time from both parsers, which also log it.
     */
    public void set_huikan_reopen_time(int huikan_reopen_time) {
        this.huikan_reopen_time = huikan_reopen_time;
    }

    @Override
    public String toString() {
        return "PlayerSettings{" +
                "enable=" + enable +
                ", skipDetectFull=" + skipDetectFull +
                ", bufferingType=" + bufferingType +
                ", bufferingFirst=" + bufferingFirst +
                ", bufferingMaxTime=" + bufferingMaxTime +
                ", use_sound_speed=" + use_sound_speed +
                ", duration_sound_speed_1=" + duration_sound_speed_1 +
                ", sound_speed_1=" + sound_speed_1 +
                ", use_rtmp_delay_reconnection=" + use_rtmp_delay_reconnection +
                ", duration_delay_reconnection=" + duration_delay_reconnection +
                ", use_framedrop_first=" + use_framedrop_first +
                ", max_buffering_delay=" + max_buffering_delay +
                ", max_rtmp_reconnection_waittime=" + max_rtmp_reconnection_waittime +
                ", huikan_skip_detect_fullstreaminfo=" + huikan_skip_detect_fullstreaminfo +
                ", huikan_buffering_first=" + huikan_buffering_first +
                ", huikan_buffering_max_time=" + huikan_buffering_max_time +
                ", huikan_use_hls_discontinuity=" + huikan_use_hls_discontinuity +
                ", use_hw_decode=" + use_hw_decode +
                ", use_ffmpeg_hw_decode=" + use_ffmpeg_hw_decode +
                ", gp_play_state_upload=" + gp_play_state_upload +
                ", gp_play_state_upload_size=" + gp_play_state_upload_size +
                ", use_qy265dec=" + use_qy265dec +
                ", open_addgroup=" + open_addgroup +
                ", switch_buffering_first=" + switch_buffering_first +
                ", use_lent265decode=" + use_lent265decode +
                ", use_hw_record=" + use_hw_record +
                ", max_analyze_duration=" + max_analyze_duration +
                ", ip_scheduling_timeout=" + ip_scheduling_timeout +
                ", pre_scheduling_dirtytime=" + pre_scheduling_dirtytime +
                ", failed_count_265=" + failed_count_265 +
                ", plugin_type=" + plugin_type +
                ", filter_enable=" + filter_enable +
                ", filter_mode=" + filter_mode +
                ", filter_brightness=" + filter_brightness +
                ", filter_contrast=" + filter_contrast +
                ", filter_saturation=" + filter_saturation +
                ", av_sync_statistics_duration=" + av_sync_statistics_duration +
                ", av_diff_warning_threshold=" + av_diff_warning_threshold +
                ", skip_to_keyframe = " + skip_to_keyframe +
                ", max_io_buffer = " + max_io_buffer +
                '}';
    }

    /**
     * Never returns null: remote settings are used when the string is non-empty and
     * internalFromJsonStr succeeds, otherwise a default instance gets the overrides of the chosen
     * play type.
     */
    public static PlayerSettings fromJsonStr(String jsonStr, int playType)
    {
        PlayerSettings playerSettings = null;
        // Null or empty input skips parsing and goes straight to local values.
        if (!TextUtils.isEmpty(jsonStr)) {
            playerSettings = internalFromJsonStr(jsonStr, playType);
        }

        // A parsed result is returned as is, without the local per-mode overrides below.
        if (null != playerSettings) {
            PlayerLogger.i(TAG, "cloud ctrol[remote] = " + playerSettings.toString());
            return playerSettings;
        }

        PlayerLogger.i(TAG, "use local cloud ctrol config");
        // Fallback instance starts from the field defaults, e.g. enable 1 and bufferingMaxTime
        // 6000.
        playerSettings = new PlayerSettings();

        // Only types 2 and 3 change anything; type 1 and all other values keep every default.
        switch (playType) {
            case 1:
                PlayerLogger.i(TAG, "local cloud ctrol config mode = default");
                //do nothing ~
                break;
            case 2:
                PlayerLogger.i(TAG, "local cloud ctrol config mode = low delay");
                // Low-delay local values: max_buffering_delay 1000 and bufferingMaxTime 300, down
                // from 2000 and 6000.
                playerSettings.max_buffering_delay = 1000;
                playerSettings.bufferingFirst = 300;
                playerSettings.bufferingMaxTime = 300;
                break;
            case 3:
                PlayerLogger.i(TAG, "local cloud ctrol config mode = card rec");
                // 300 already matches the default, so only bufferingMaxTime changes, from 6000 to
                // 3000.
                playerSettings.bufferingFirst = 300;
                playerSettings.bufferingMaxTime = 3000;
                break;
            // Unlisted play types keep the defaults here, just as the parser reads bare keys for
            // them.
            default:
                //do nothing ~
                break;
        }

        // Logs the fallback values so a log shows whether remote or local settings were chosen.
        PlayerLogger.i(TAG, "cloud ctrol[local] = " + playerSettings.toString());

        return playerSettings;
    }
}
