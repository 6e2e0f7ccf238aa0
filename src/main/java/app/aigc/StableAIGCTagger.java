package app.aigc;

import app.log.SdkLog;
import f.a.a.i.c_2;
import f.a.d.r.a0;
import f.a.d.r.d_2;
import f.a.d.r.f_2;
import f.a.d.r.h0.s;
import f.a.d.r.p;
import f.a.d.r.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StableAIGCTagger {

    /**
     * Tags the file, saves it, then reads it back from disk. Returns true only when the read-back
     * label, producer and produce ID match; any exception gives false.
     */
    public static boolean addAIGCTag(String audioPath, AigcMetadata metadata) {
        try {
            // 1. 读取音频文件
            c_2 audioFile = (c_2) f.a.a.b_2.d(new File(audioPath));

            // 2. 获取或创建ID3v2 Tag
            a0 tag = getOrCreateTag(audioFile);

            // 3. 添加AIGC标签
            addAIGCToTag(tag, metadata);

            // 4. 保存文件
            audioFile.b();

            boolean addAIGCTag = verifyAigcTag(audioPath, metadata);

            SdkLog.debug("StableAIGCTagger", "addAIGCTag | addAIGCTag = " + addAIGCTag);

            return addAIGCTag;
        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "addAIGCTag", e);
        }

        return false;
    }

    public static void addAIGCToTag(a0 tag, AigcMetadata metadata) {
        // 方式1：添加到TXXX帧
        addAIGCToTXXXFrame(tag, metadata);

    }

    /**
     * 方式1：添加到TXXX帧
     */
    public static void addAIGCToTXXXFrame(a0 tag, AigcMetadata metadata) {
        try {
            // 构建AIGC数据JSON
            String aigcJson = buildJson(metadata);

            // 创建或更新TXXX帧
            x aigcFrame = new x("TXXX");
            s body = new s();
            body.z("AIGC");
            body.x(aigcJson);
            aigcFrame.i(body);
            tag.H(aigcFrame);

        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "addAIGCToTXXXFrame | Failed to add AIGC to TXXX frame:", e);
        }
    }


    /**
     * Values go in without escaping, and a null field is written as the text null in quotes.
     * HashMap iteration decides key order, so the output order is not fixed.
     */
    public static String buildJson(AigcMetadata metadata) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Label", metadata.getLabel());
        hashMap.put("ContentProducer", metadata.getContentProducer());
        hashMap.put("ProduceID", metadata.getProduceId());
        hashMap.put("ReserveCode1", metadata.getReserveCode1());
        hashMap.put("Propagator", metadata.getPropagator());
        hashMap.put("PropatorID", metadata.getPropagatorId());
        hashMap.put("ReserveCode2", metadata.getReserveCode2());

        // 简单的JSON构建
        StringBuilder json = new StringBuilder();
        json.append("{");
        boolean first = true;
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            if (!first) json.append(",");
            json.append("\"").append(entry.getKey()).append("\":");
            json.append("\"").append(entry.getValue()).append("\"");
            first = false;
        }
        json.append("}");
        return json.toString();
    }


    /**
     * Returns the tag that will be written: an existing tag of type a0 is reused, any other
     * existing tag or header is passed to a new a0, and otherwise an empty one is created. In
     * every new case the tag is attached to the file before it is returned.
     */
    public static a0 getOrCreateTag(c_2 audioFile) {
        if (audioFile.k()) {
            d_2 tag = audioFile.i();
            if (tag instanceof a0) {
                return (a0) tag;
            } else {
                a0 mp3Tag = new a0(tag);
                audioFile.r(mp3Tag);
                return mp3Tag;
            }
        } else if (audioFile.j()) {
            p header = audioFile.h();
            a0 mp3Tag = new a0(header);
            audioFile.r(mp3Tag);
            return mp3Tag;
        } else {
            a0 mp3Tag = new a0();
            audioFile.r(mp3Tag);
            return mp3Tag;
        }
    }

    /**
     * 解析AIGC JSON（简单实现）
     */
    public static AigcMetadata parseJsonTag(String json) {
        try {
            AigcMetadata aigcMetadata = new AigcMetadata();
            String[] split = json.replace("{", "").replace("}", "").split("(?<=\"),(?=\")");
            for (String field : split) {
                String[] parts = field.split(":", 2);
                if (parts.length == 2) {
                    String key = parts[0].replace("\"", "").trim();
                    String val = parts[1].replace("\"", "").trim();
                    switch (key) {
                        case "Label":
                            aigcMetadata.setLabel(val);
                            break;
                        case "ContentProducer":
                            aigcMetadata.setContentProducer(val);
                            break;
                        case "ProduceID":
                            aigcMetadata.setProduceId(val);
                            break;
                        case "ReserveCode1":
                            aigcMetadata.setReserveCode1(val);
                            break;
                        case "Propagator":
                            aigcMetadata.setPropagator(val);
                            break;
                        case "PropatorID":
                            aigcMetadata.setPropagatorId(val);
                            break;
                        case "ReserveCode2":
                            aigcMetadata.setReserveCode2(val);
                            break;
                    }
                }
            }
            return aigcMetadata;

        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "parseAIGCJson | Failed to parse AIGC JSON: ", e);
        }
        return null;
    }

    /**
     * Reads in fixed order: the TXXX frame, then the comment, then separate fields; the first
     * non-null result wins. A file with no tag gives null.
     */
    public static AigcMetadata readAigcTag(String audioPath) {
        try {
            c_2 audioFile = (c_2) f.a.a.b_2.d(new File(audioPath));
            if (!audioFile.k()) return null;

            a0 mp3Tag = (a0) audioFile.i();

            // 尝试从TXXX帧读取
            AigcMetadata fromTXXX = readTxxxTag(mp3Tag);
            if (fromTXXX != null) return fromTXXX;

            // 尝试从COMMENT帧读取
            AigcMetadata fromComment = readCommentTag(mp3Tag);
            if (fromComment != null) return fromComment;

            // 尝试从单独字段读取
            return readIndividualTags(mp3Tag);

        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "readAIGCTag | Failed to read AIGC tag: ", e);
        }
        return null;
    }

    public static AigcMetadata readTxxxTag(a0 mp3Tag) {
        try {
            // Only the frame that A returns for "TXXX" is checked; its description must be exactly
            // "AIGC".
            f_2 txxxFrame = (f.a.d.r.c_2) mp3Tag.A("TXXX");
            if (txxxFrame != null) {
                s body = (s) txxxFrame.h();
                if ("AIGC".equals(body.y())) {
                    return parseJsonTag(body.w());
                }
            }
        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "readFromTXXXFrame | Failed to read from TXXX frame: ", e);
        }
        return null;
    }

    public static AigcMetadata readCommentTag(a0 mp3Tag) {
        try {
            String comment = mp3Tag.y(f.a.d.c_2.COMMENT);
            // The comment form uses pipe-separated key:value pairs and the key "Producer", not
            // "ContentProducer". Reserve codes and propagator ID are never read from it.
            if (comment != null && comment.startsWith("AIGC|")) {
                AigcMetadata metadata = new AigcMetadata();
                String[] parts = comment.split("\\|");
                for (String part : parts) {
                    String[] kv = part.split(":", 2);
                    if (kv.length == 2) {
                        switch (kv[0]) {
                            case "Label":
                                metadata.setLabel(kv[1]);
                                break;
                            case "Producer":
                                metadata.setContentProducer(kv[1]);
                                break;
                            case "ProduceID":
                                metadata.setProduceId(kv[1]);
                                break;
                            case "Propagator":
                                metadata.setPropagator(kv[1]);
                                break;
                        }
                    }
                }
                return metadata;
            }
        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "readFromCommentFrame | Failed to read from COMMENT frame: ", e);
        }

        return null;
    }

    /**
     * Any null field makes a call throw, and the catch then turns that into null. A result counts
     * only when a label or a producer was found.
     */
    public static AigcMetadata readIndividualTags(a0 mp3Tag) {
        try {
            AigcMetadata metadata = new AigcMetadata();
            String title = mp3Tag.y(f.a.d.c_2.TITLE);
            String artist = mp3Tag.y(f.a.d.c_2.ARTIST);
            String album = mp3Tag.y(f.a.d.c_2.ALBUM_ARTIST);
            String composer = mp3Tag.y(f.a.d.c_2.COMPOSER);

            if (title.contains("[AIGC:")) {
                // The 6 skips the length of "[AIGC:"; the label runs up to the next closing
                // bracket.
                int start = title.indexOf("[AIGC:") + 6;
                int end = title.indexOf("]", start);
                if (end > start) {
                    metadata.setLabel(title.substring(start, end));
                }
            }

            if (artist.startsWith("ContentProducer:")) {
                // 16, 11 and 10 are the lengths of the prefixes "ContentProducer:", "Propagator:"
                // and "ProduceID:".
                metadata.setContentProducer(artist.substring(16));
            }

            if (album.startsWith("Propagator:")) {
                metadata.setPropagator(album.substring(11));
            }

            if (composer.startsWith("ProduceID:")) {
                metadata.setProduceId(composer.substring(10));
            }

            return (metadata.getLabel() != null || metadata.getContentProducer() != null) ? metadata : null;
        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "readFromIndividualFields | Failed to read from individual fields:", e);
        }

        return null;
    }

    public static boolean verifyAigcTag(String audioPath, AigcMetadata originalMeta) {
        try {
            // 1. 读取刚才写入的数据
            AigcMetadata readMeta = StableAIGCTagger.readAigcTag(audioPath);

            // 2. 安全比较：必须确保读取到的对象不为空
            if (readMeta == null) {
                return false;
            }

            // 3. 比较标签是否一致 (使用 equals 而不是 ==)
            return originalMeta.getLabel().equals(readMeta.getLabel())
                    && originalMeta.getContentProducer().equals(readMeta.getContentProducer())
                    && originalMeta.getProduceId().equals(readMeta.getProduceId());

        } catch (Throwable e) {
            // 捕获所有异常，防止整个 APP Crash
            return false;
        }
    }
}
