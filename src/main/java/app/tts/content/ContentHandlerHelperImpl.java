/*
 * Turns request text into an ordered list of AudioSegment objects for synthesis. string2List cuts
 * the text after each split symbol, turns markers such as "[1.5s]" into pause segments (type 2)
 * with the rest as text (type 1), and joins neighbouring text up to maxPreHandlerLength.
 * confirmChildInfoLengths then rebuilds every segment with the request's settings, cuts long
 * unpunctuated text, and assigns indexes and character positions. list2String writes a segment
 * list back into marked-up text.
 */
package app.tts.content;

import app.common.StringUtils;
import app.log.SdkLog;
import app.speech.model.SpeechParams;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * string -> list | list -> string
 *
 */
public class ContentHandlerHelperImpl extends BaseContentHandler {

    /**
     * Inclusive bounds for pause values; until setMinMaxValue is called both are 0.0, so only a
     * pause of 0 is accepted.
     */
    public float minValue;
    public float maxValue;

    @Override
    public void setMinMaxValue(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;

        SdkLog.debug("ContentHandlerHelperImpl", "setMinMaxValue | mMinValue = " + this.minValue + ", mMaxValue = " + this.maxValue);
    }

    /**
     * Splitting on punctuation runs before marker detection, so a marker survives only if it holds
     * no split symbol; "[1.5s]" works because "." is not in splitSymbols at that stage.
     */
    @Override
    public List<AudioSegment> string2List(SpeechParams speechParams) {
        SdkLog.debug("ContentHandlerHelperImpl", "string2List");

        String content = speechParams.getContent();
        /**
         * 插入内容符号列表, 升序, 用做切割
         */
        List<Integer> indexOfList = new ArrayList<>();
        // Collects, for each symbol, the index just past every occurrence; every symbol is one
        // character, so positions never repeat.
        for (String splitSymbol : splitSymbols) {
            findSymbolIndexes(-1, splitSymbol, content, indexOfList);
        }
        SdkLog.debug("ContentHandlerHelperImpl", "string2List | list size = " + indexOfList.size() + ", detail = " + indexOfList);

        Collections.sort(indexOfList);
        SdkLog.debug("ContentHandlerHelperImpl", "string2List | sort, list detail = " + indexOfList);

        /**
         * 切割后的字符串
         */
        List<String> stringList = new ArrayList<>();
        // 最后一个插入内容符号的位置
        int lastInsertIndexOf = 0;
        int preLastIndex = 0;
        // Each piece runs from the previous cut to the next and keeps its trailing symbol; e.g.
        // "ab,cd[2s]ef" has one cut at 3, giving "ab," and then the tail.
        for (int index = 0; index < indexOfList.size(); index++) {
            lastInsertIndexOf = indexOfList.get(index);
            if (index == 0) {
                stringList.add(content.substring(0, lastInsertIndexOf));
            } else {
                stringList.add(content.substring(indexOfList.get(preLastIndex), lastInsertIndexOf));
            }
            preLastIndex = index;
        }
        // Adds the text after the last symbol, skipped when content ends with a symbol; with no
        // symbols the cut stays 0 and the whole content is one piece, and empty content yields no
        // piece.
        if (lastInsertIndexOf <= content.length() - 1) {
            SdkLog.debug("ContentHandlerHelperImpl", "string2List | last symbol position is not in last on content.");
            stringList.add(content.substring(lastInsertIndexOf));
        }
        SdkLog.debug("ContentHandlerHelperImpl", "string2List | size = " + stringList.size() + ", stringList = " + stringList);

        /**
         * 根据 beginSymbol 和 endSymbol 分出停顿和TTS
         */
        List<AudioSegment> ttsChildInfoList = new ArrayList<>();
        // With minValue 0 and maxValue 5, "cd[2s]ef" becomes text "cd", pause "2.0" and text "ef".
        for (String string : stringList) {
            findHalt(string, 0, beginSymbol, endSymbol, ttsChildInfoList);
        }
        SdkLog.debug("ContentHandlerHelperImpl", "string2List | size = " + ttsChildInfoList.size() + ", ttsChildInfoList = " +
            AppUtils.getJsonMapper().toJson(ttsChildInfoList));

        /**
         * 把相连的TTS内容拼接到一起, 直到达到最大长度
         */
        List<AudioSegment> finalStringList = new ArrayList<>();
        // 用来保存循环过程中的TTS内容
        StringBuilder cacheTTSContent = new StringBuilder();
        // 用来保存临时的TTS内容用来组合
        AudioSegment cacheTTS = null;
        // 循环下标
        int index = 0;
        // Adjacent text is concatenated and flushed at a pause, on reaching maxPreHandlerLength,
        // or at the last element, so no text is lost; with max 40, "ab,", "cd", pause, "ef"
        // becomes "ab,cd", pause, "ef".
        for (AudioSegment segment : ttsChildInfoList) {
            index++;
            if (segment.getType() == 2) {
                // 进行一次TTS内容保存动作. 先保存上一次的TTS, 再保存停顿
                if (cacheTTS != null && cacheTTSContent.length() > 0) {
                    // The flushed text is stored on the last text segment seen, reusing that
                    // object; the index here is a placeholder because confirmChildInfoLengths
                    // builds new objects with their own indexes.
                    cacheTTS.setIndex(ttsChildInfoList.size());
                    cacheTTS.setContent(cacheTTSContent.toString());
                    finalStringList.add(cacheTTS);
                    cacheTTSContent = new StringBuilder();
                }
                segment.setIndex(ttsChildInfoList.size());
                finalStringList.add(segment);
            } else {
                cacheTTSContent.append(segment.getContent());
                /**
                 * 如果当前拼装内容到达最大值 或者 当前下标到达最后一个节点
                 * 也要进行一次TTS内容保存动作
                 */
                if (cacheTTSContent.length() >= maxPreHandlerLength || index == ttsChildInfoList.size()) {
                    // The length check runs after appending, so a chunk can exceed the limit; e.g.
                    // 35 characters plus a 10-character piece gives 45, which
                    // confirmChildInfoLengths then handles.
                    segment.setIndex(ttsChildInfoList.size());
                    segment.setContent(cacheTTSContent.toString());
                    finalStringList.add(segment);
                    cacheTTSContent = new StringBuilder();
                }
                // After a flush at the limit, cacheTTS still points at the added segment but the
                // buffer is empty, so a following pause does not add it twice.
                cacheTTS = segment;
            }
        }
        SdkLog.debug("ContentHandlerHelperImpl", "string2List | size = " + finalStringList.size() + ", finalStringList = " +
            AppUtils.getJsonMapper().toJson(finalStringList));
        // 超过最大长度的切割
        finalStringList = confirmChildInfoLengths(finalStringList, speechParams);
        return finalStringList;
    }

    /**
     * Builds a fresh segment for each output entry from speechParams and the input's type and
     * content. Pauses pass through. Text within the limit, or longer text holding a split symbol
     * after "." is turned into ",", is kept whole; only long text with neither is cut into
     * fixed-size pieces. Text failing the isEmpty checks on its content or its trim is dropped.
     */
    public final List<AudioSegment> confirmChildInfoLengths(List<AudioSegment> originTtsChildInfoList, SpeechParams speechParams) {
        List<AudioSegment> needChangeOriginList = new ArrayList<>();
        boolean isFirst = true;
        for (AudioSegment segment : originTtsChildInfoList) {
            AudioSegment ttsChildInfo = createChildInfo(speechParams);
            // Only the first object created is flagged here; if it is dropped, the flag is
            // restored after the loop.
            if (isFirst) {
                ttsChildInfo.setFirst(true);
                isFirst = false;
            }
            ttsChildInfo.setIntonation(speechParams.getIntonation());
            // 时间声音符号
            if (segment.getType() == 2) {
                ttsChildInfo.setIndex(needChangeOriginList.size());
                ttsChildInfo.setType(segment.getType());
                ttsChildInfo.setContent(segment.getContent());
                needChangeOriginList.add(ttsChildInfo);
                SdkLog.debug("ContentHandlerHelperImpl", "againConfirmTtsChildInfoLength | is time symbol type, so continue");
                continue;
            }

            if (segment.getContent().length() <= maxPreHandlerLength) {
                ttsChildInfo.setIndex(needChangeOriginList.size());
                ttsChildInfo.setType(segment.getType());
                ttsChildInfo.setContent(segment.getContent());
                if (!StringUtils.isEmpty(ttsChildInfo.getContent()) && !StringUtils.isEmpty(ttsChildInfo.getContent().trim())) {
                    needChangeOriginList.add(ttsChildInfo);
                }
                SdkLog.debug("ContentHandlerHelperImpl", "againConfirmTtsChildInfoLength | content length <= mMaxPreHandlerLength, so continue");
                continue;
            }

            if (containsSplitSymbol(segment.getContent())) {
                ttsChildInfo.setIndex(needChangeOriginList.size());
                ttsChildInfo.setType(segment.getType());
                ttsChildInfo.setContent(segment.getContent());
                if (!StringUtils.isEmpty(ttsChildInfo.getContent()) && !StringUtils.isEmpty(ttsChildInfo.getContent().trim())) {
                    needChangeOriginList.add(ttsChildInfo);
                }
                SdkLog.debug("ContentHandlerHelperImpl", "againConfirmTtsChildInfoLength | content contain split symbol, so continue");
                continue;
            }

            // Periods become commas in the input segment itself, so the next check keeps this text
            // whole as one long segment instead of cutting it.
            if(segment.getContent().contains(".")){
                segment.setContent(segment.getContent().replaceAll("\\.",","));
            }

            if (containsSplitSymbol(segment.getContent())) {
                ttsChildInfo.setIndex(needChangeOriginList.size());
                ttsChildInfo.setType(segment.getType());
                ttsChildInfo.setContent(segment.getContent());
                if (!StringUtils.isEmpty(ttsChildInfo.getContent()) && !StringUtils.isEmpty(ttsChildInfo.getContent().trim())) {
                    needChangeOriginList.add(ttsChildInfo);
                }
                SdkLog.debug("ContentHandlerHelperImpl", "againConfirmTtsChildInfoLength | content contain split symbol, so continue");
                continue;
            }

            // Ceiling division: 100 characters with a limit of 40 give 3 pieces (0-40, 40-80,
            // 80-100), and 80 characters give exactly 2.
            int splitCount = 0;
            if (segment.getContent().length() % maxPreHandlerLength == 0) {
                splitCount = segment.getContent().length() / maxPreHandlerLength;
            } else {
                splitCount = (segment.getContent().length() / maxPreHandlerLength) + 1;
            }
            SdkLog.debug("ContentHandlerHelperImpl", "againConfirmTtsChildInfoLength | splitCount = " + splitCount);
            int startIndex = 0;
            for (int i = 0; i < splitCount; i++) {
                ttsChildInfo.setIndex(needChangeOriginList.size());
                ttsChildInfo.setType(segment.getType());
                if (i == splitCount - 1) {
                    ttsChildInfo.setContent(segment.getContent().substring(startIndex));
                } else {
                    ttsChildInfo.setContent(segment.getContent().substring(startIndex, startIndex + maxPreHandlerLength));
                    startIndex += maxPreHandlerLength;
                }
                if (!StringUtils.isEmpty(ttsChildInfo.getContent()) && !StringUtils.isEmpty(ttsChildInfo.getContent().trim())) {
                    needChangeOriginList.add(ttsChildInfo);
                }
                // A new object for each piece, so pieces already added are not overwritten.
                ttsChildInfo = createChildInfo(speechParams);
            }
        }

        // Ensures the first kept segment is marked first even when the earliest created object was
        // filtered out.
        if (!needChangeOriginList.isEmpty()) {
            needChangeOriginList.get(0).setFirst(true);
        }
        // Position is the total content length of all earlier segments, pause text included:
        // "ab,cd", "2.0" and "ef" get 0, 5 and 8.
        int position = 0;
        int offset = 0;
        for (AudioSegment segment : needChangeOriginList) {
            segment.setPosition(position);
            offset += segment.getContent().length();
            position = offset;
        }
        return needChangeOriginList;
    }

    /**
     * Recursively scans from currentIndex for beginSymbol followed by endSymbol. Text before a
     * marker becomes a text segment. A parsable, in-range number inside the marker becomes a pause
     * segment in float string form, and scanning resumes after endSymbol. With no complete marker,
     * the rest becomes text, and empty text is never added.
     */
    public final void findHalt(String content, int currentIndex, String beginSymbol, String endSymbol, List<AudioSegment> list) {
        SdkLog.debug("ContentHandlerHelperImpl", "findHalt | content = " + content + ", index = " + currentIndex + ", beginSymbol = " + beginSymbol +
            ", endSymbol = " + endSymbol);
        AudioSegment audioSegment = new AudioSegment();
        int beginIndex = content.indexOf(beginSymbol, currentIndex);
        if (beginIndex == -1) {
            SdkLog.error("ContentHandlerHelperImpl", "findHalt | beginIndex = " + -1 + ", so return.");
            audioSegment.setIndex(list.size());
            audioSegment.setContent(content.substring(currentIndex));
            audioSegment.setType(1);
            if (!StringUtils.isEmpty(audioSegment.getContent())) {
                SdkLog.error("ContentHandlerHelperImpl", "findHalt | beginIndex, ttsContent is not empty.");
                list.add(audioSegment);
            }
            return;
        }
        int endIndex = content.indexOf(endSymbol, beginIndex);
        if (endIndex == -1) {
            SdkLog.error("ContentHandlerHelperImpl", "findHalt | endIndex = " + -1 + ", so return.");
            audioSegment.setIndex(list.size());
            audioSegment.setContent(content.substring(currentIndex));
            audioSegment.setType(1);
            if (!StringUtils.isEmpty(audioSegment.getContent())) {
                SdkLog.error("ContentHandlerHelperImpl", "findHalt | endIndex, ttsContent is not empty.");
                list.add(audioSegment);
            }
            return;
        }

        audioSegment.setIndex(list.size());
        audioSegment.setContent(content.substring(currentIndex, beginIndex));
        audioSegment.setType(1);
        if (!StringUtils.isEmpty(audioSegment.getContent())) {
            SdkLog.error("ContentHandlerHelperImpl", "findHalt | beginIndex, endIndex, ttsContent is not empty.");
            list.add(audioSegment);
        }

        /**
         * beginSymbol 和 endSymbol 之间的内容
         */
        AudioSegment audioSegmentTime = new AudioSegment();
        // In "cd[2s]ef" the '[' is at 2 and the 's' of "s]" at 4, so the number is the text
        // between, "2", stored as "2.0".
        String numberString = content.substring(beginIndex + 1, endIndex);
        SdkLog.debug("ContentHandlerHelperImpl", "findHalt | numberString = " + numberString);
        try {
            float haltValue = Float.parseFloat(numberString);
            // Out-of-range and unparsable markers are dropped entirely: neither a pause nor their
            // text reaches the list.
            if (haltValue >= minValue && haltValue <= maxValue) {
                audioSegmentTime.setIndex(list.size());
                audioSegmentTime.setContent(String.valueOf(haltValue));
                audioSegmentTime.setType(2);
                list.add(audioSegmentTime);
            } else {
                SdkLog.error("ContentHandlerHelperImpl",
                    "findHalt | haltValue is not correct value, so ignore, haltValue = " + haltValue + ", minValue = " + minValue + ", " +
                        "maxValue = " + maxValue);
            }
        } catch (Exception e) {
        }
        // Resumes right after endSymbol; recursion depth grows with the number of markers in one
        // piece.
        findHalt(content, endIndex + endSymbol.length(), beginSymbol, endSymbol, list);
    }

    /**
     * String.indexOf treats the starting -1 as 0; each match records index plus symbol length and
     * recurses from the next character, so recursion depth equals the match count.
     */
    public final void findSymbolIndexes(int lastIndex, String symbol, String content, List<Integer> indexOfList) {
        int index = content.indexOf(symbol, lastIndex);
        if (index != -1) {
            indexOfList.add(index + symbol.length());
            findSymbolIndexes(index + 1, symbol, content, indexOfList);
        }
    }

    /**
     * Reverses marker extraction: text is appended as is, pauses are wrapped in the delimiters and
     * other types are skipped; pause values come back in float form, so "[2s]" returns as
     * "[2.0s]".
     */
    public String list2String(List<AudioSegment> childInfoList) {
        StringBuilder resultString = new StringBuilder();
        for (AudioSegment audioSegment : childInfoList) {
            switch (audioSegment.getType()) {
                case 1: {
                    resultString.append(audioSegment.getContent());
                    break;
                }
                case 2: {
                    resultString.append(beginSymbol);
                    resultString.append(audioSegment.getContent());
                    resultString.append(endSymbol);
                    break;
                }
                default:
                    break;
            }
        }
        String result = resultString.toString();
        SdkLog.debug("ContentHandlerHelperImpl", "list2String | resultString = " + result);
        return result;
    }

    /**
     * Copies the synthesis settings from speechParams but not content, speaker or emotion; type,
     * index and content are filled in by the caller.
     */
    public final AudioSegment createChildInfo(SpeechParams speechParams) {
        AudioSegment ttsChildInfo = new AudioSegment();
        ttsChildInfo.setSpeed(speechParams.getSpeed());
        ttsChildInfo.setPitch(speechParams.getPitch());
        ttsChildInfo.setSampleRate(speechParams.getSampleRate());
        ttsChildInfo.setVolume(speechParams.getVolume());
        ttsChildInfo.setPriority(speechParams.getPriority());
        ttsChildInfo.setVoice(speechParams.getVoice());
        ttsChildInfo.setStyle(speechParams.getStyle());
        ttsChildInfo.setLanguage(speechParams.getLanguage());
        ttsChildInfo.setGain(speechParams.getGain());
        ttsChildInfo.setIntonation(speechParams.getIntonation());
        return ttsChildInfo;
    }

    @Override
    public String getTag() {
        return "ContentHandlerHelperImpl";
    }
}
