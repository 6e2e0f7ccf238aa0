package app.tts.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deleting at a pause tag's "]" removes the whole tag: the range the editors look up. */
@RunWith(RobolectricTestRunner.class)
public class InsertPauseUtilsTest {

    @Test
    public void tagRangeIsFoundOnlyFromItsClosingBracket() {
        // "你好" is 2 characters, so the tag starts at 2.
        String text = "你好" + InsertPauseUtils.getPauseTag() + "世界";
        // The range includes both brackets: "[" at 2 and "]" at 7.
        assertArrayEquals(new int[]{2, 7}, InsertPauseUtils.findPauseTagRange(text, 7));
        // Index 6 lies inside the tag, not on its "]".
        assertNull(InsertPauseUtils.findPauseTagRange(text, 6));
        assertNull(InsertPauseUtils.findPauseTagRange("]", 0));
        assertNull(InsertPauseUtils.findPauseTagRange(text, -1));
        // an opening bracket further back than a tag can be long is no tag
        assertNull(InsertPauseUtils.findPauseTagRange("[0.5000000000s]", 14));
        // From the "]" at 4 back to the "[" at 0 of "[10s]".
        assertArrayEquals(new int[]{0, 4}, InsertPauseUtils.findPauseTag("[10s]x", 4));
    }
}
