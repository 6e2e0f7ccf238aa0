/*
 * Writes an AIGC label into an MP3 file's ID3v2.4 tag as a user-defined TXXX frame that holds a
 * small JSON text, and reads such labels back. addAIGCTag reads the file, gets a 2.4 tag through
 * getOrCreateTag, adds the frame and commits. It then rereads the file through readAigcTag to
 * confirm the write. Reading tries three layouts in turn: the TXXX JSON, a comment starting with
 * AIGC|, and markers inside the title, artist, album-artist and composer fields. Failures inside
 * the read and write methods are caught as Throwable and turned into a null or false result
 * instead of being thrown.
 */
package app.aigc;

import app.log.SdkLog;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.AbstractTagFrame;
import org.jaudiotagger.tag.id3.ID3v1Tag;
import org.jaudiotagger.tag.id3.ID3v24Frame;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StableAIGCTagger {

    /**
     * Returns true only when the committed file reads back with the same label, content producer
     * and produce id. An unreadable path, a file that cannot be cast to MP3File, or any other
     * failure gives false.
     */
    public static boolean addAIGCTag(String audioPath, AigcMetadata metadata) {
        try {
            // 1. 读取音频文件
            MP3File audioFile = (MP3File) AudioFileIO.read(new File(audioPath));

            // 2. 获取或创建ID3v2 Tag
            ID3v24Tag tag = getOrCreateTag(audioFile);

            // 3. 添加AIGC标签
            addAIGCToTag(tag, metadata);

            // 4. 保存文件
            audioFile.commit();

            // addAIGCToTXXXFrame swallows its own errors, so the commit still runs when the frame
            // was not added. This re-read is what reports that case as false.
            boolean addAIGCTag = verifyAigcTag(audioPath, metadata);

            SdkLog.debug("StableAIGCTagger", "addAIGCTag | addAIGCTag = " + addAIGCTag);

            return addAIGCTag;
        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "addAIGCTag", e);
        }

        return false;
    }

    /**
     * Only the TXXX layout is ever written here. The comment and individual-field layouts are only
     * read.
     */
    public static void addAIGCToTag(ID3v24Tag tag, AigcMetadata metadata) {
        // 方式1：添加到TXXX帧
        addAIGCToTXXXFrame(tag, metadata);

    }

    /**
     * 方式1：添加到TXXX帧
     */
    public static void addAIGCToTXXXFrame(ID3v24Tag tag, AigcMetadata metadata) {
        try {
            // 构建AIGC数据JSON
            String aigcJson = buildJson(metadata);

            // 创建或更新TXXX帧
            ID3v24Frame aigcFrame = new ID3v24Frame("TXXX");
            // readTxxxTag matches the description AIGC, so both methods must use exactly the same
            // text.
            FrameBodyTXXX body = new FrameBodyTXXX();
            body.setDescription("AIGC");
            body.setText(aigcJson);
            aigcFrame.setBody(body);
            tag.setField(aigcFrame);

        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "addAIGCToTXXXFrame | Failed to add AIGC to TXXX frame:", e);
        }
    }


    /**
     * Serialises the seven fields into one JSON object with quoted string values. HashMap gives no
     * fixed key order, which parseJsonTag tolerates because it matches keys by name. Values are
     * inserted as they are, so a null field is written as the text null inside quotes and reads
     * back as the string null.
     */
    public static String buildJson(AigcMetadata metadata) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Label", metadata.getLabel());
        hashMap.put("ContentProducer", metadata.getContentProducer());
        hashMap.put("ProduceID", metadata.getProduceId());
        hashMap.put("ReserveCode1", metadata.getReserveCode1());
        hashMap.put("Propagator", metadata.getPropagator());
        // This key must stay identical to its case label in parseJsonTag, or the propagator id is
        // not read back.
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
     * Returns the tag that will be written: an existing tag of type ID3v24Tag is reused, any other
     * existing tag or header is passed to a new ID3v24Tag, and otherwise an empty one is created. In
     * every new case the tag is attached to the file before it is returned.
     */
    public static ID3v24Tag getOrCreateTag(MP3File audioFile) {
        if (audioFile.hasID3v2Tag()) {
            AbstractID3v2Tag tag = audioFile.getID3v2Tag();
            if (tag instanceof ID3v24Tag) {
                return (ID3v24Tag) tag;
            } else {
                ID3v24Tag mp3Tag = new ID3v24Tag(tag);
                audioFile.setID3v2Tag(mp3Tag);
                return mp3Tag;
            }
        } else if (audioFile.hasID3v1Tag()) {
            ID3v1Tag header = audioFile.getID3v1Tag();
            ID3v24Tag mp3Tag = new ID3v24Tag(header);
            audioFile.setID3v2Tag(mp3Tag);
            return mp3Tag;
        } else {
            ID3v24Tag mp3Tag = new ID3v24Tag();
            audioFile.setID3v2Tag(mp3Tag);
            return mp3Tag;
        }
    }

    /**
     * 解析AIGC JSON（简单实现）
     */
    public static AigcMetadata parseJsonTag(String json) {
        try {
            AigcMetadata aigcMetadata = new AigcMetadata();
            // Braces are removed and the text is split only at commas that sit between two quote
            // characters, so commas inside a value survive. For {"Label":"a,b","ProduceID":"x"}
            // this gives "Label":"a,b" and "ProduceID":"x".
            String[] split = json.replace("{", "").replace("}", "").split("(?<=\"),(?=\")");
            for (String field : split) {
                // The limit of 2 splits at the first colon only, so a value that contains colons
                // stays whole. Quotes are then stripped, and unknown keys are ignored.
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
        // Null is returned only when parsing threw, for example on a null text. A text with no
        // known keys gives an object whose fields are all null.
        return null;
    }

    public static AigcMetadata readAigcTag(String audioPath) {
        try {
            MP3File audioFile = (MP3File) AudioFileIO.read(new File(audioPath));
            // A file without an ID3v2 tag has no label in any of the three layouts, so null is
            // returned before any parsing.
            if (!audioFile.hasID3v2Tag()) return null;

            // A tag of another ID3v2 version fails this cast, and the catch turns that into null.
            ID3v24Tag mp3Tag = (ID3v24Tag) audioFile.getID3v2Tag();

            // 尝试从TXXX帧读取
            AigcMetadata fromTXXX = readTxxxTag(mp3Tag);
            // Each layout is tried only when the previous one returned null, so the TXXX frame
            // wins when several layouts are present.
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

    public static AigcMetadata readTxxxTag(ID3v24Tag mp3Tag) {
        try {
            // Only the frame that getFirstField returns for "TXXX" is checked; its description must be exactly
            // "AIGC".
            AbstractTagFrame txxxFrame = (AbstractID3v2Frame) mp3Tag.getFirstField("TXXX");
            if (txxxFrame != null) {
                FrameBodyTXXX body = (FrameBodyTXXX) txxxFrame.getBody();
                if ("AIGC".equals(body.getDescription())) {
                    return parseJsonTag(body.getText());
                }
            }
        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "readFromTXXXFrame | Failed to read from TXXX frame: ", e);
        }
        // Null here lets readAigcTag fall back to the comment layout.
        return null;
    }

    public static AigcMetadata readCommentTag(ID3v24Tag mp3Tag) {
        try {
            String comment = mp3Tag.getFirst(FieldKey.COMMENT);
            // The expected form is AIGC|Label:x|Producer:y|ProduceID:z|Propagator:w. The leading
            // AIGC part has no colon and is skipped. Only these four keys are read, with Producer
            // mapped to the content producer.
            if (comment != null && comment.startsWith("AIGC|")) {
                AigcMetadata metadata = new AigcMetadata();
                String[] parts = comment.split("\\|");
                for (String part : parts) {
                    // The limit of 2 keeps any further colons inside the value.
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

    public static AigcMetadata readIndividualTags(ID3v24Tag mp3Tag) {
        try {
            AigcMetadata metadata = new AigcMetadata();
            String title = mp3Tag.getFirst(FieldKey.TITLE);
            String artist = mp3Tag.getFirst(FieldKey.ARTIST);
            String album = mp3Tag.getFirst(FieldKey.ALBUM_ARTIST);
            String composer = mp3Tag.getFirst(FieldKey.COMPOSER);

            // Each offset is the length of its marker: "[AIGC:" has 6 characters,
            // "ContentProducer:" 16, "Propagator:" 11 and "ProduceID:" 10, so each substring
            // starts right after its marker. For the title "Song [AIGC:yes]" the label is yes.
            if (title.contains("[AIGC:")) {
                int start = title.indexOf("[AIGC:") + 6;
                int end = title.indexOf("]", start);
                if (end > start) {
                    metadata.setLabel(title.substring(start, end));
                }
            }

            if (artist.startsWith("ContentProducer:")) {
                metadata.setContentProducer(artist.substring(16));
            }

            // The propagator is read from the album-artist field, not the album field.
            if (album.startsWith("Propagator:")) {
                metadata.setPropagator(album.substring(11));
            }

            if (composer.startsWith("ProduceID:")) {
                metadata.setProduceId(composer.substring(10));
            }

            // A result needs a label or a content producer. An id or propagator found on its own
            // is discarded, and null is returned.
            return (metadata.getLabel() != null || metadata.getContentProducer() != null) ? metadata : null;
        } catch (Throwable e) {
            SdkLog.error("StableAIGCTagger", "readFromIndividualFields | Failed to read from individual fields:", e);
        }

        return null;
    }

    /**
     * Compares only the label, content producer and produce id, so differences in the other four
     * fields do not fail the check. A null among those three fields in originalMeta throws inside
     * equals, and the catch returns false.
     */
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
