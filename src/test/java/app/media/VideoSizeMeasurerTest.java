/*
 * Checks how VideoSizeMeasurer turns a video's size, rotation, scaling mode and sample aspect
 * ratio into a measured width and height under given MeasureSpecs. The tests run under Robolectric
 * because the measurer is built on a real View. Each case goes through measure, which sets every
 * input on a fresh measurer and then measures it. The case then compares the two measured values
 * with numbers worked out by hand.
 */
package app.media;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSizeMeasurerTest {
    /**
     * Passing 0 and 0 for the sample aspect ratio leaves the plain video ratio, as the fit and
     * exact cases show.
     */
    static int[] measure(int videoWidth, int videoHeight, int rotation, int mode, int sarNum, int sarDen,
                         int widthSpec, int heightSpec) {
        // A new measurer per call keeps one case's inputs from leaking into the next.
        VideoSizeMeasurer measurer = new VideoSizeMeasurer(new View(RuntimeEnvironment.getApplication()));
        measurer.setVideoSize(videoWidth, videoHeight);
        measurer.setVideoRotation(rotation);
        measurer.setScalingMode(mode);
        measurer.setSampleAspectRatio(sarNum, sarDen);
        measurer.measure(widthSpec, heightSpec);
        return new int[]{measurer.getMeasuredWidth(), measurer.getMeasuredHeight()};
    }

    @Test
    public void atMostSpecsFollowTheScalingMode() {
        // The exact fit height is 607.5 and the expected value is 607, so fractions are dropped,
        // not rounded to the nearest value.
        int portraitW = makeMeasureSpec(1080, AT_MOST), portraitH = makeMeasureSpec(1920, AT_MOST);
        // One square bound makes the modes easy to tell apart for the same 2:1 video: fit gives
        // 1000 by 500, fill gives 2000 by 1000, and no upscaling keeps the native 800 by 400.
        int square = makeMeasureSpec(1000, AT_MOST);
        // fit: 1920/1080 is wider than 1080/1920, so the width is full and the height 1080 / (16/9)
        assertArrayEquals(new int[]{1080, 607}, measure(1920, 1080, 0, 0, 0, 0, portraitW, portraitH));
        // fill: a 2:1 video in a square takes the full height and overflows the width
        assertArrayEquals(new int[]{2000, 1000}, measure(800, 400, 0, 1, 0, 0, square, square));
        // no upscaling: the 800 wide video stays 800 wide where fit would give 1000
        assertArrayEquals(new int[]{800, 400}, measure(800, 400, 0, 2, 0, 0, square, square));
        // a 2:1 sample aspect ratio makes a square video display as 2:1
        assertArrayEquals(new int[]{1000, 500}, measure(400, 400, 0, 0, 2, 1, square, square));
    }

    @Test
    public void forcedRatioWithQuarterTurnSwapsTheSpecs() {
        // the specs become 1920 wide and 1080 high and the ratio 9:16, so the height is full: 1080 * 9 / 16
        assertArrayEquals(new int[]{607, 1080},
                measure(1920, 1080, 90, 4, 0, 0, makeMeasureSpec(1080, AT_MOST), makeMeasureSpec(1920, AT_MOST)));
    }

    @Test
    public void modeThreeKeepsTheSpecs() {
        int widthSpec = makeMeasureSpec(500, EXACTLY), heightSpec = makeMeasureSpec(300, AT_MOST);
        // The expected values are the encoded specs themselves, mode bits included, not their 500
        // and 300 sizes.
        assertArrayEquals(new int[]{widthSpec, heightSpec}, measure(1920, 1080, 0, 3, 0, 0, widthSpec, heightSpec));
    }

    @Test
    public void exactSpecsKeepTheVideoRatio() {
        // both exact: 1000 / (1920/1080) = 562
        int exact = makeMeasureSpec(1000, EXACTLY);
        // The exact width of 1000 is kept, and only the height follows the ratio, even though the
        // height spec would also allow 1000.
        assertArrayEquals(new int[]{1000, 562}, measure(1920, 1080, 0, 0, 0, 0, exact, exact));
        // width exact: the height 562 is capped at 500 and the width stays
        assertArrayEquals(new int[]{1000, 500},
                measure(1920, 1080, 0, 0, 0, 0, exact, makeMeasureSpec(500, AT_MOST)));
    }

    @Test
    public void unknownVideoSizeLeavesTheDefaultSizes() {
        // With a 0 by 0 video there is no ratio to apply, so the whole AT_MOST sizes of 1000 and
        // 800 come back unchanged.
        assertArrayEquals(new int[]{1000, 800},
                measure(0, 0, 0, 0, 0, 0, makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(800, AT_MOST)));
    }
}
