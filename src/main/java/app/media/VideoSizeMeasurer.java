/*
 * Computes the on-screen width and height for a video view from the parent's measure specs. It
 * takes into account the video's pixel size, rotation, sample aspect ratio and a scaling mode.
 * Callers set these values through the setters, call measure, then read getMeasuredWidth and
 * getMeasuredHeight. measure only writes the measured fields, so the getters return whatever the
 * last measure call produced. The view is held weakly, and measure never reads it.
 */
package app.media;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {
    public int videoRotation;
    public int videoWidth;
    public int videoHeight;
    /**
     * A zero numerator or denominator means no sample aspect ratio; measure applies it only when
     * both are positive.
     */
    public int sarNum = 0;
    public int sarDen = 0;
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Modes handled in measure: 0, 4 and 5 fit inside, 1 fills and overflows one side, and 3
     * passes the specs through. Any other value fits without growing past the video's own size.
     */
    public int scalingMode = 0;

    public WeakReference<View> viewRef;

    public VideoSizeMeasurer(View view) {
        viewRef = new WeakReference<>(view);
    }

    public void setScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
    }

    public void setVideoRotation(int degree) {
        this.videoRotation = degree;
    }

    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a quarter-turn rotation the specs are swapped, so the video's width is measured
        // against the height spec and vice versa.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        int width  = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        // Mode 3 keeps the given measure specs unchanged
        if (scalingMode == 3) {
            // Stores the packed specs, mode bits included, not decoded sizes.
            measuredWidth = widthMeasureSpec;
            measuredHeight = heightMeasureSpec;
            return;
        }

        // Without a known video size the default sizes stand
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode  = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize  = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (scalingMode) {
                    case 4: // fixed 16:9
                        // Under a quarter-turn rotation the fixed ratio is inverted to match the
                        // swapped specs.
                        displayAspectRatio = (videoRotation == 90 || videoRotation == 270) ? 9.0f / 16.0f : 16.0f / 9.0f;
                        break;
                    case 5: // fixed 4:3
                        displayAspectRatio = (videoRotation == 90 || videoRotation == 270) ? 3.0f / 4.0f : 4.0f / 3.0f;
                        break;
                    default:
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        // Example: 720x576 pixels with SAR 16:15 gives 1.25 * 16 / 15, about
                        // 1.333.
                        if (sarNum > 0 && sarDen > 0)
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                }
                // Example: a 1920x1080 video (1.78) in an 800x800 AT_MOST area (1.0) counts as
                // wider, so mode 0 gives 800x450 and mode 1 gives 1422x800.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (scalingMode) {
                    case 0:
                    case 4:
                    case 5:
                        // fit inside the available space
                        if (shouldBeWider) {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case 1:
                        // fill the available space, overflowing one side
                        if (shouldBeWider) {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    default:
                        if (shouldBeWider) {
                            // Capped at the video's own size: a 640x360 video in 800x800 gives
                            // 640x360 rather than stretching to 800 wide.
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
                // Cross-multiplying compares aspect ratios without division and shrinks whichever
                // side is too large. For a 1920x1080 video in an exact 1000x1000 area, 1920*1000 >
                // 1000*1080, so height becomes 1080*1000/1920 = 562.
                if (videoWidth * height < width * videoHeight)
                    width = videoWidth * height / videoHeight;
                else if (videoWidth * height > width * videoHeight)
                    height = videoHeight * width / videoWidth;
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                // Width is fixed and height follows the video ratio, then is clamped to an AT_MOST
                // bound.
                height = videoHeight * width / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize)
                    height = heightSpecSize;
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = videoWidth * height / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize)
                    width = widthSpecSize;
            } else {
                // Neither side is exact, so the code starts from the native size and scales down
                // to each AT_MOST bound in turn. Height goes first, so the width check sees the
                // already reduced width.
                width = videoWidth;
                height = videoHeight;

                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    width = videoWidth * heightSpecSize / videoHeight;
                    height = heightSpecSize;
                }

                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    height = videoHeight * widthSpecSize / videoWidth;
                    width = widthSpecSize;
                }
            }
        }

        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public static String getTag() {
        return "Y29tLmhheHNtYXJ0LnNldHY5OTk=";
    }
}
