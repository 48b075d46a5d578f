/*
 * Loads a gift animation description from a JSON config in a directory, expands it into per-frame
 * PNG paths with timing, and hands those paths out one at a time. initWithConfig reads config2.ini
 * or config.ini, parseJson fills the item list with items and their animation segments, and
 * buildImageList attaches frame lists under basePath while checking that each file exists.
 * nextImagePath then walks a cursor of item, segment, repeat and frame indices over those lists,
 * wrapping up to maxLoops times. reset clears the lists and the cursor so the manager can be
 * loaded again, and the getters read per-item fields by index.
 */
package app.gift;

import android.util.JsonReader;
import android.util.Log;

import com.mediatools.utils.FileUtil;
import com.mediatools.utils.LogUtil;
import com.mediatools.utils.PathUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class GiftInfoManager {
    /**
     * Parsed items in JSON order; parseJson appends to this list and only reset empties it, so a
     * second load without reset keeps the old items.
     */
    private List<GiftItem> items = null;
    /**
     * Directory the config came from; frame image paths are built beneath it.
     */
    private String basePath = "";
    private long startTime = -0x80000000;
    private boolean ready = false;

    /**
     * Playback cursor for nextImagePath: the current item, the segment within it, the completed
     * repeats of that segment, and the frame within the segment.
     */
    private int itemIndex;
    private int segmentIndex;
    private int repeatIndex;
    private int frameIndex;
    /**
     * Number of full passes allowed over all items; 0 means wrap forever, and reset does not clear
     * it.
     */
    private int maxLoops;
    /**
     * Passes completed so far; it is counted only when maxLoops is non-zero.
     */
    private int loopCount;

    /**
     * When false, buildImageList gives every segment a single play in its time window even if
     * repeatNum is larger. reset sets it back to false, so set it after reset and before
     * initWithConfig.
     */
    public boolean repeatEnabled = false;

    public GiftInfoManager() {
        items = new ArrayList<>();
    }

    /**
     * Returns 0 on success and -21 when nothing was parsed. It returns another negative code when
     * an item or segment is null, a segment's repeatNum is not positive, or a frame image is
     * missing. On an early return, the segments already processed keep their built frame lists.
     */
    private int buildImageList() {
        if (items.isEmpty())
            return -21;

        int result = 0;

        for (int idx = 0; idx < items.size(); ++idx) {
            GiftItem gift = items.get(idx);
            if (gift == null) {
                result = -65540;
                break;
            }

            // Each item's timeline is computed on its own: it starts at its first segment's
            // startTimeMs, and later segments follow back to back.
            double timePos = 0.0;

            for (int ci = 0; ci < gift.segments.size(); ++ci) {
                AnimationSegment chunk = gift.segments.get(ci);
                if (chunk == null) {
                    return -65541;
                }

                int reps = chunk.repeatNum;
                if (reps <= 0) {
                    return -65541;
                }

                double segDuration = chunk.durationMs;
                // The frame range is inclusive: from 1 to end 20 gives 20 frames, and a 1000 ms
                // duration then gives a step of 50 ms per frame.
                int frameCount = chunk.endFrame - chunk.fromFrame + 1;
                double step = segDuration / frameCount;

                // Only the first segment's startTime is used; later segments start where the
                // previous segment's window ended.
                if (ci == 0) {
                    timePos = chunk.startTimeMs;
                }

                // Example: startTime 0.2 s (200 ms), duration 500 ms and repeatNum 3 with
                // repeatEnabled give a window of 200 to 1700 ms; without repeatEnabled the window
                // is 200 to 700 ms.
                int loops = 1;
                if (repeatEnabled && reps > 1) {
                    loops = reps;
                }

                chunk.effectiveRepeat = loops;
                chunk.startValue = timePos;
                chunk.endValue = timePos + loops * segDuration;
                chunk.frames = new ArrayList<>();

                for (int fi = chunk.fromFrame, pos = 0; fi <= chunk.endFrame; ++fi, ++pos) {
                    FrameInfo fr = new FrameInfo();
                    fr.frameNumber = fi;
                    // Frame start positions cover a single play of the segment; repeats get no
                    // entries of their own.
                    fr.startPos = chunk.startValue + pos * step;
                    fr.step = step;
                    // Example: basePath /d, identity g and frame 5 give /d/g/g_5.png.
                    fr.imagePath = basePath + "/" + gift.imageIdentity + "/" +
                            gift.imageIdentity + "_" + fr.frameNumber + ".png";

                    if (!FileUtil.exists(fr.imagePath)) {
                        LogUtil.e("MTGiftInfoManager",
                                "buildAnimationImageList file not exist:" + fr.imagePath);
                        result = -23;
                        return result;
                    }

                    chunk.frames.add(fr);
                }

                timePos = chunk.endValue;
            }
        }

        return result;
    }

    /**
     * Expects a top-level object whose first key is imageList, holding an array of item objects;
     * each item may have an animation array of segment objects. Durations and start times arrive
     * in seconds and are stored in milliseconds, so 0.5 becomes 500.0. Returns 0 on success,
     * -65538 for empty input, and -65539 for a wrong first key or a read failure.
     */
    private int parseJson(String json) {
        if (json.isEmpty())
            return -65538;

        JsonReader reader = new JsonReader(new StringReader(json));

        try {
            reader.beginObject();

            String topName = reader.nextName();
            if (!topName.equals("imageList")) {
                Log.e("MTGiftInfoManager", "parseJson: name is not imagelist");
                return -65539;
            }

            reader.beginArray();

            while (reader.hasNext()) {
                GiftItem item = new GiftItem();

                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    switch (key) {
                        case "giftId":
                            item.giftId = reader.nextString();
                            break;
                        case "giftType":
                            item.giftType = reader.nextInt();
                            break;
                        case "giftStartY":
                            item.startY = reader.nextDouble();
                            break;
                        case "inverse":
                            item.inverse = reader.nextInt();
                            break;
                        case "imageWidth":
                            item.imageWidth = reader.nextInt();
                            break;
                        case "imageHeight":
                            item.imageHeight = reader.nextInt();
                            break;
                        case "giftLandscapeStartY":
                            item.landscapeStartY = reader.nextDouble();
                            break;
                        case "giftPortraitStartY":
                            item.portraitStartY = reader.nextDouble();
                            break;
                        case "giftVideoUrl":
                            item.videoUrl = reader.nextString();
                            break;
                        case "giftImageIdentity":
                            item.imageIdentity = reader.nextString();
                            break;
                        case "giftDescInverse":
                            item.descInverse = reader.nextInt();
                            break;
                        case "giftDescDirection":
                            item.descDirection = reader.nextInt();
                            break;
                        case "giftDescSpace":
                            item.descSpace = reader.nextInt();
                            break;
                        case "animationDuration":
                            item.durationMs = reader.nextDouble() * 1000.0;
                            break;
                        case "animation":
                            // Each animation key replaces the item's segment list, so a repeated
                            // key keeps only its last array.
                            item.segments = new ArrayList<>();
                            reader.beginArray();
                            while (reader.hasNext()) {
                                AnimationSegment seg = new AnimationSegment();
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String subKey = reader.nextName();
                                    switch (subKey) {
                                        case "duration":
                                            seg.durationMs = reader.nextDouble() * 1000.0;
                                            break;
                                        case "startTime":
                                            seg.startTimeMs = reader.nextDouble() * 1000.0;
                                            break;
                                        case "from":
                                            seg.fromFrame = reader.nextInt();
                                            break;
                                        case "end":
                                            seg.endFrame = reader.nextInt();
                                            break;
                                        case "repeatNum":
                                            seg.repeatNum = reader.nextInt();
                                            break;
                                        // Unknown keys are consumed with skipValue so the reader
                                        // moves on to the next name.
                                        default:
                                            Log.i("MTGiftInfoManager",
                                                    "parseJson: unkown name:" + subKey);
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                reader.endObject();
                                item.segments.add(seg);
                            }
                            reader.endArray();
                            break;
                        default:
                            Log.i("MTGiftInfoManager",
                                    "parseJson: have no animation; name:" + key);
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                // An item is added only after its object closes, so an item whose read fails is
                // not added, while items added before the failure stay in the list.
                items.add(item);
            }
            reader.endArray();
            reader.endObject();
            reader.close();
            return 0;

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("MTGiftInfoManager", "parseJson: error fatal");
            return -65539;
        }
    }

    /**
     * Empties every frame list and segment list before clearing items, then returns the cursor,
     * loop count, base path and flags to their initial values so a fresh init can follow. maxLoops
     * is kept. It tolerates a null item list, as left by release.
     */
    public void reset() {
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                GiftItem gift = items.get(i);
                if (gift != null) {
                    List<AnimationSegment> chunks = gift.segments;
                    if (chunks != null) {
                        for (AnimationSegment s : chunks) {
                            if (s != null) {
                                List<FrameInfo> frameList = s.frames;
                                if (frameList != null) {
                                    frameList.clear();
                                    s.frames = null;
                                }
                            }
                        }
                        gift.segments.clear();
                        gift.segments = null;
                    }
                }
            }
            items.clear();
        }
        basePath = "";
        startTime = -0x80000000;
        ready = false;
        repeatEnabled = false;
        itemIndex = 0;
        segmentIndex = 0;
        repeatIndex = 0;
        frameIndex = 0;
        loopCount = 0;
    }

    /**
     * This getter and the other per-item getters that follow return 0 when index is at or past the
     * item count or when the item is null.
     */
    public int getImageHeight(int index) {
        if (index >= items.size())
            return 0;
        GiftItem g = items.get(index);
        return g != null ? g.imageHeight : 0;
    }

    public int getInverse(int index) {
        if (index >= items.size())
            return 0;
        GiftItem g = items.get(index);
        return g != null ? g.inverse : 0;
    }

    public double getStartY(int index) {
        if (index >= items.size())
            return 0.0;
        GiftItem g = items.get(index);
        return g != null ? g.startY : 0.0;
    }

    public int getGiftType(int index) {
        if (index >= items.size())
            return 0;
        GiftItem g = items.get(index);
        return g != null ? g.giftType : 0;
    }

    public int getImageWidth(int index) {
        if (index >= items.size())
            return 0;
        GiftItem g = items.get(index);
        return g != null ? g.imageWidth : 0;
    }

    public double getLandscapeStartY(int index) {
        if (index >= items.size())
            return 0.0;
        GiftItem g = items.get(index);
        return g != null ? g.landscapeStartY : 0.0;
    }

    public double getPortraitStartY(int index) {
        if (index >= items.size())
            return 0.0;
        GiftItem g = items.get(index);
        return g != null ? g.portraitStartY : 0.0;
    }

    /**
     * Average milliseconds per displayed frame: the sum of item durations divided by the sum, over
     * all segments, of repeatNum times frame count. Example: one 2000 ms item with one 20-frame
     * segment repeated twice gives 2000 / 40 = 50. It needs the frame lists from buildImageList
     * and returns 0 when there are no frames.
     */
    public int getAverageDuration() {
        int count = items.size();
        double totalDur = 0.0;
        int totalFrames = 0;

        for (int i = 0; i < count; ++i) {
            GiftItem g = items.get(i);
            totalDur += g.durationMs;

            int segCount = g.segments.size();
            for (int si = 0; si < segCount; ++si) {
                AnimationSegment s = g.segments.get(si);
                totalFrames += s.repeatNum * s.frames.size();
            }
        }

        return (totalFrames != 0) ? (int) (totalDur / totalFrames) : 0;
    }

    /**
     * Returns the current frame's path, then advances the cursor like an odometer: frame, then
     * repeat of the segment up to repeatNum, then segment, then item. After the last item it wraps
     * to the first while passes remain. With maxLoops 2, the first pass wraps and the second
     * leaves itemIndex at the item count, so later calls return null. Needs frame lists built by
     * initWithConfig.
     */
    public String nextImagePath() {
        if (itemIndex >= items.size())
            return null;

        GiftItem g = items.get(itemIndex);
        AnimationSegment seg = g.segments.get(segmentIndex);
        String path = seg.frames.get(frameIndex).imagePath;

        // advance indices
        if (++frameIndex >= seg.frames.size()) {
            frameIndex = 0;
            if (++repeatIndex >= seg.repeatNum) {
                repeatIndex = 0;
                if (++segmentIndex >= g.segments.size()) {
                    segmentIndex = 0;
                    if (++itemIndex >= items.size()) {
                        // With maxLoops 0 the short-circuit skips the increment, so loopCount
                        // stays 0 and playback wraps forever.
                        if (maxLoops == 0 || ++loopCount < maxLoops) {
                            itemIndex = 0;
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * Returns -1 when either index is out of range, otherwise the parsed repeatNum rather than the
     * effective repeat used for timing.
     */
    public int getRepeatNum(int outerIdx, int innerIdx) {
        if (outerIdx < 0 || outerIdx >= items.size())
            return -1;
        GiftItem g = items.get(outerIdx);
        if (innerIdx < 0 || innerIdx >= g.segments.size())
            return -1;
        return g.segments.get(innerIdx).repeatNum;
    }

    public String getImageIdentity(int index) {
        if (index < 0 || index >= items.size())
            return null;
        return items.get(index).imageIdentity;
    }

    public String getVideoUrl(int index) {
        if (index < 0 || index >= items.size())
            return null;
        return items.get(index).videoUrl;
    }

    /**
     * Prefers config2.ini and falls back to config.ini. Returns -23 when neither file exists and
     * -65537 when reading fails. Lines are joined without separators before parsing. Returns the
     * parse error if parsing fails, otherwise the result of buildImageList.
     */
    public int initWithConfig(String dir) {
        String configPath = PathUtil.combine(dir, "config2.ini");
        String jsonData;

        if (!FileUtil.exists(configPath)) {
            configPath = PathUtil.combine(dir, "config.ini");
            if (!FileUtil.exists(configPath)) {
                return -23;
            }
        }

        try (FileInputStream fis = new FileInputStream(configPath)) {
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            jsonData = "";

            String line;
            while ((line = br.readLine()) != null) {
                jsonData += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -65537;
        }

        // Set before parsing so that buildImageList resolves frame files under this directory.
        basePath = dir;
        int parseResult = parseJson(jsonData);
        if (parseResult != 0) {
            LogUtil.e("MTGiftInfoManager",
                    "init with config, parse json data err:" + parseResult);
            return parseResult;
        }

        return buildImageList();
    }

    /**
     * Does the same lookup and parse as initWithConfig but stops after parseJson, so segments have
     * no frame lists. The per-item getters work afterwards; nextImagePath and getAverageDuration
     * need the built lists.
     */
    public int initWithConfigStatus(String dir) {
        String configPath = PathUtil.combine(dir, "config2.ini");
        String jsonData;

        if (!FileUtil.exists(configPath)) {
            configPath = PathUtil.combine(dir, "config.ini");
            if (!FileUtil.exists(configPath)) {
                return -23;
            }
        }

        try (FileInputStream fis = new FileInputStream(configPath)) {
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            jsonData = "";

            String line;
            while ((line = br.readLine()) != null) {
                jsonData += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -65537;
        }

        basePath = dir;
        int parseResult = parseJson(jsonData);
        if (parseResult != 0) {
            LogUtil.e("MTGiftInfoManager",
                    "init with config, parse json data err:" + parseResult);
        }
        return parseResult;
    }

    /**
     * Clears everything through reset, then drops the item list itself.
     */
    public void release() {
        reset();
        items = null;
    }

    /**
     * Values of zero or less become 0, which nextImagePath treats as unlimited passes.
     */
    public void setMaxLoops(int loops) {
        maxLoops = (loops > 0) ? loops : 0;
    }

    /**
     * One frame image: its number, its start time in ms within the segment's window, and the
     * per-frame step in ms.
     */
    private class FrameInfo {
        public int frameNumber;
        public double startPos;
        public double step;
        public String imagePath = "";
    }

    /**
     * durationMs, startTimeMs, the inclusive frame range and repeatNum come from JSON;
     * buildImageList fills effectiveRepeat, the start and end of the time window, and frames.
     */
    private class AnimationSegment {
        public double durationMs;
        public double startTimeMs;
        public int fromFrame;
        public int endFrame;
        public int repeatNum;
        public int effectiveRepeat;
        public double startValue;
        public double endValue;
        public List<FrameInfo> frames;
    }

    /**
     * One gift entry as parsed; fields missing from the JSON keep their defaults, and segments
     * stays null when there is no animation key.
     */
    private class GiftItem {
        public String giftId = "";
        public String videoUrl = "";
        public String imageIdentity = "";
        public int giftType;
        public int inverse;
        public int imageWidth;
        public int imageHeight;
        public int descInverse;
        public int descDirection;
        public int descSpace;
        public double startY;
        public double landscapeStartY;
        public double portraitStartY;
        public double durationMs;
        public List<AnimationSegment> segments;
    }
}
