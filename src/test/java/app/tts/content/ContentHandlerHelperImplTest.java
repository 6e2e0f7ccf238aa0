/*
 * Feeds text through ContentHandlerHelperImpl.string2List and compares the resulting AudioSegment
 * lists as compact strings. Each string lists the segment's index, whether it is text or a type-2
 * pause, its content and its engine type. setUp applies the pause range and maximum length the
 * batch callers use, and one test narrows the length.
 */
package app.tts.content;

import static org.junit.Assert.assertEquals;

import app.speech.model.SpeechParams;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Text to segments, configured as the batch controller's callers configure it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentHandlerHelperImplTest {

    private final ContentHandlerHelperImpl handler = new ContentHandlerHelperImpl();

    @Before
    public void setUp() {
        // Pause tags from 0.001 to 10 seconds are kept. [0.5s] becomes a pause, while [20s] and
        // the non-numeric [abcs] are dropped.
        handler.setMinMaxValue(0.001f, 10f);
        handler.setMaxPreHandlerLength(70);
    }

    private List<AudioSegment> split(String text, int engineType) {
        // The intonation value passed here comes out as every segment's engine type.
        return handler.string2List(new SpeechParams.SpeechParamsBuilder(text, "/tmp").setIntonation(engineType).build());
    }

    private static String describe(List<AudioSegment> list) {
        StringBuilder sb = new StringBuilder();
        for (AudioSegment s : list) {
            sb.append(s.getIndex()).append(s.getType() == 2 ? ":pause " : ":text ").append(s.getContent())
                    .append('@').append(s.getEngineType()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void cutsAtPunctuationAndJoinsUpToTheMaximumLength() {
        handler.setMaxPreHandlerLength(8);
        List<AudioSegment> list = split("今天天气很好，我们去公园。你来吗？", 1);
        assertEquals("0:text 今天天气很好，我们去公园。@1 1:text 你来吗？@1", describe(list));
        // "今天天气很好，我们去公园。" is 13 characters, so the second segment starts at position 13.
        assertEquals(13, list.get(1).position);

        handler.setMaxPreHandlerLength(70);
        assertEquals("0:text 今天天气很好，我们去公园。你来吗？@1", describe(split("今天天气很好，我们去公园。你来吗？", 1)));
    }

    @Test
    public void pauseTagsInRangeBecomePausesOthersAreDropped() {
        assertEquals("0:text 开始@2 1:pause 0.5@2 2:text 中间结束@2",
                describe(split("开始[0.5s]中间[20s]结束[abcs]", 2)));
    }

    @Test
    public void endOfTagBeforeItsStartDoesNotBreakTheParser() {
        // A "]" before any "[" stays plain text, and the later "[1s]" still becomes a pause of
        // 1.0.
        assertEquals("0:text abs] @1 1:pause 1.0@1", describe(split("abs] [1s]", 1)));
    }

    @Test
    public void longTextWithoutPunctuationIsCutAndKeepsTheEngineType() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            text.append('啊');
        }
        List<AudioSegment> list = split(text.toString(), 2);
        // 150 characters with no punctuation are cut into pieces of 70, 70 and 10, starting at
        // positions 0, 70 and 140.
        assertEquals(3, list.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(2, list.get(i).getEngineType());
            assertEquals(i * 70, list.get(i).position);
            assertEquals(i == 2 ? 10 : 70, list.get(i).getContent().length());
        }
    }
}
