/*
 * Draws a stroked rounded-rectangle progress outline that starts at the top centre and runs
 * clockwise around the view. setProgress (0 to 100), setProgressDetails (stroke and corner size in
 * dp) and setProgressColor each store their value and call invalidate. onDraw then asks
 * getProgressEnd which of nine edge or corner segments the end point lies on, and where. It
 * redraws every fully passed segment and then the partial one up to that point. Both methods read
 * the shared cornerRadius and strokeWidth fields, and both derive the corner geometry from them
 * the same way.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.utils.CommonUtilities;

public class SquircleProgressView extends View {

    /**
     * Single paint shared by the end dots, straight lines and corner arcs, so a colour or width
     * change affects all of them at the next draw.
     */
    private Paint progressBarPaint;
    /**
     * Percentage in the range 0 to 100, changed only through setProgress's range check; 0 means
     * nothing is drawn.
     */
    private float progress;
    /**
     * Both geometry fields are in pixels and stay 0 until setProgressDetails is called. Until then
     * the layout has no inset or rounding, although init already gives the paint a 25 px stroke.
     */
    private int cornerRadius;
    private int strokeWidth;

    public SquircleProgressView(Context context) {
        super(context);
        init(context);
    }

    public SquircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. STROKE style makes drawCircle and drawArc outline their
     * shapes instead of filling them.
     */
    private void init(Context context) {
        progressBarPaint = new Paint();
        progressBarPaint.setColor(ContextCompat.getColor(context, R.color.segment_moderate));
        progressBarPaint.setStrokeWidth(25);
        progressBarPaint.setAntiAlias(true);
        progressBarPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param strokeWidth  thickness of squircle progress bar in DP (density-independent pixels)
     * @param cornerRadius square roundness in DP (density-independent pixels)
     */
    public void setProgressDetails(int strokeWidth, int cornerRadius) {
        // Converted once here so that onDraw and getProgressEnd can work purely in pixels.
        this.cornerRadius = CommonUtilities.convertDpToPx(cornerRadius, getContext());
        this.strokeWidth = CommonUtilities.convertDpToPx(strokeWidth, getContext());
        // The paint width is kept equal to the field because every coordinate is inset by
        // strokeWidth / 2 from the canvas edge, so the stroke lies just inside the bounds.
        progressBarPaint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressBarPaint.setColor(color);
        invalidate();
    }

    /**
     * @param p percentage completed (0-100)
     */
    public void setProgress(float p) {
        // Values below 0 or above 100, and NaN (every comparison with it is false), are ignored
        // without a redraw, so the previous progress stays visible.
        if (p >= 0 && p <= 100) {
            progress = p;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Zero progress draws nothing at all, not even the start dot.
        if (progress == 0) return;

        Path progressBarPath = new Path();

        // get the last coordinate based on the progress completed
        ProgressEnd progressLineEnd = getProgressEnd(progress, canvas);

        // These use the canvas size, not the view size. The local arcLength differs from the one
        // in getProgressEnd: here it is the straight-edge distance from a canvas side to where a
        // corner curve begins (cornerRadius + strokeWidth / 2, integer-divided).
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        // arcs that make for the rounded corners
        float arcLength = cornerRadius + (strokeWidth / 2);
        // Reused for every corner. Each time it is set to a 2r by 2r square around that corner's
        // circle centre.
        RectF arc = new RectF();

        // start point
        canvas.drawCircle(((canvasWidth / 2) + strokeWidth / 2), (strokeWidth / 2), ((strokeWidth / 2) * 0.0125f), progressBarPaint);
        // This call and the start-point call above stroke a circle of tiny radius ((strokeWidth /
        // 2) * 0.0125) with the stroke paint. The result is a dot about strokeWidth wide at each
        // end of the bar; for example, strokeWidth 10 gives a radius of 0.0625 px.
        canvas.drawCircle(progressLineEnd.xCoordinate, progressLineEnd.yCoordinate, ((strokeWidth / 2) * 0.0125f), progressBarPaint);

        // place is null only when no range in getProgressEnd matched, and then only the two dots
        // are drawn.
        if (progressLineEnd.place != null) {
            // Each case first redraws every segment already passed, then the partial one. Straight
            // pieces are collected in progressBarPath; arcs go straight to the canvas. Canvas
            // angles run clockwise from 3 o'clock, so each finished corner starts one degree
            // before 270, 0, 90 or 180 and sweeps 91 degrees, overlapping the adjoining straight
            // by one degree.
            switch (progressLineEnd.place) {
                // The end is still on the first straight, so one line from the start point to the
                // end point is enough.
                case TOP_RIGHT:
                    progressBarPath.moveTo((canvasWidth + strokeWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(progressLineEnd.xCoordinate, progressLineEnd.yCoordinate);
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    break;
                case TOP_RIGHT_CURVE:
                    progressBarPath.moveTo((strokeWidth + canvasWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(canvasWidth - arcLength, (strokeWidth / 2));
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - arcLength, (strokeWidth / 2));
                    // Width (canvasWidth - strokeWidth/2) - (canvasWidth - arcLength -
                    // cornerRadius) and height arcLength + cornerRadius - strokeWidth/2 both equal
                    // 2 * cornerRadius. That centres the circle at (canvasWidth - strokeWidth/2 -
                    // r, strokeWidth/2 + r), the same centre getProgressEnd uses.
                    arc.set(canvasWidth - arcLength - cornerRadius, (strokeWidth / 2),
                            canvasWidth - (strokeWidth / 2), arcLength + cornerRadius);
                    float startAngle = 269;
                    // A moveTo with no following lineTo adds nothing visible; the arc itself is
                    // drawn on the canvas, not through the path.
                    progressBarPath.moveTo(canvasWidth - cornerRadius, strokeWidth / 2);
                    // The partial sweep is the angle getProgressEnd derived from the distance
                    // travelled along this corner.
                    canvas.drawArc(arc, startAngle, progressLineEnd.angle, false, progressBarPaint);
                    break;
                case RIGHT:
                    progressBarPath.moveTo((strokeWidth + canvasWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(canvasWidth - arcLength, (strokeWidth / 2));
                    arc.set(canvasWidth - arcLength - cornerRadius, (strokeWidth / 2),
                            canvasWidth - (strokeWidth / 2), arcLength + cornerRadius);
                    startAngle = 269;
                    progressBarPath.moveTo(canvasWidth - cornerRadius, (strokeWidth / 2));
                    // 269 + 91 ends at 360, i.e. at 3 o'clock, where the right edge begins.
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, arcLength);
                    progressBarPath.lineTo(canvasWidth - strokeWidth / 2, progressLineEnd.yCoordinate);
                    // drawPath strokes every subpath collected so far, so both the top line and
                    // the right line appear here.
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    break;
                case RIGHT_BOTTOM_CURVE:
                    progressBarPath.moveTo((strokeWidth + canvasWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(canvasWidth - arcLength, (strokeWidth / 2));
                    arc.set(canvasWidth - arcLength - cornerRadius, (strokeWidth / 2),
                            canvasWidth - (strokeWidth / 2), arcLength + cornerRadius);
                    startAngle = 269;
                    progressBarPath.moveTo(canvasWidth - cornerRadius, (strokeWidth / 2));
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, arcLength);
                    progressBarPath.lineTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    arc.set(canvasWidth - arcLength - cornerRadius, canvasHeight - arcLength - cornerRadius,
                            canvasWidth - strokeWidth / 2, canvasHeight - strokeWidth / 2);
                    // -1 starts just above 3 o'clock, so the bottom-right corner sweeps clockwise
                    // toward 6 o'clock.
                    startAngle = -1;
                    canvas.drawArc(arc, startAngle, progressLineEnd.angle, false, progressBarPaint);
                    break;
                case BOTTOM:
                    progressBarPath.moveTo((strokeWidth + canvasWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(canvasWidth - arcLength, (strokeWidth / 2));
                    arc.set(canvasWidth - arcLength - cornerRadius, (strokeWidth / 2),
                            canvasWidth - (strokeWidth / 2), arcLength + cornerRadius);
                    startAngle = 269;
                    progressBarPath.moveTo(canvasWidth - cornerRadius, (strokeWidth / 2));
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, arcLength);
                    // Not stroked yet; the single drawPath at the end of this case also covers
                    // this line.
                    progressBarPath.lineTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    arc.set(canvasWidth - arcLength - cornerRadius, canvasHeight - arcLength - cornerRadius,
                            canvasWidth - strokeWidth / 2, canvasHeight - strokeWidth / 2);
                    startAngle = -1;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - arcLength, canvasHeight - strokeWidth / 2);
                    // The bottom edge runs right to left, ending at the x that getProgressEnd
                    // computed.
                    progressBarPath.lineTo(progressLineEnd.xCoordinate, canvasHeight - strokeWidth / 2);
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    break;
                case BOTTOM_LEFT_CURVE:
                    progressBarPath.moveTo((strokeWidth + canvasWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(canvasWidth - arcLength, (strokeWidth / 2));
                    arc.set(canvasWidth - arcLength - cornerRadius, (strokeWidth / 2),
                            canvasWidth - (strokeWidth / 2), arcLength + cornerRadius);
                    startAngle = 269;
                    progressBarPath.moveTo(canvasWidth - cornerRadius, (strokeWidth / 2));
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, arcLength);
                    progressBarPath.lineTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    arc.set(canvasWidth - arcLength - cornerRadius, canvasHeight - arcLength - cornerRadius,
                            canvasWidth - strokeWidth / 2, canvasHeight - strokeWidth / 2);
                    startAngle = -1;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - arcLength, canvasHeight - strokeWidth / 2);
                    progressBarPath.lineTo(arcLength, canvasHeight - strokeWidth / 2);
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    progressBarPath.moveTo(arcLength, canvasHeight - strokeWidth / 2);
                    // Same 2r square construction, here centred on (strokeWidth/2 + r,
                    // canvasHeight - strokeWidth/2 - r).
                    arc.set(strokeWidth / 2, canvasHeight - arcLength - cornerRadius,
                            arcLength + cornerRadius, canvasHeight - strokeWidth / 2);
                    // 89 starts just before 6 o'clock, sweeping toward 9 o'clock around the
                    // bottom-left corner.
                    startAngle = 89;
                    canvas.drawArc(arc, startAngle, progressLineEnd.angle, false, progressBarPaint);
                    break;
                case LEFT:
                    progressBarPath.moveTo((strokeWidth + canvasWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(canvasWidth - arcLength, (strokeWidth / 2));
                    arc.set(canvasWidth - arcLength - cornerRadius, (strokeWidth / 2),
                            canvasWidth - (strokeWidth / 2), arcLength + cornerRadius);
                    startAngle = 269;
                    progressBarPath.moveTo(canvasWidth - cornerRadius, (strokeWidth / 2));
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, arcLength);
                    progressBarPath.lineTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    arc.set(canvasWidth - arcLength - cornerRadius, canvasHeight - arcLength - cornerRadius,
                            canvasWidth - strokeWidth / 2, canvasHeight - strokeWidth / 2);
                    startAngle = -1;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - arcLength, canvasHeight - strokeWidth / 2);
                    progressBarPath.lineTo(arcLength, canvasHeight - strokeWidth / 2);
                    progressBarPath.moveTo(arcLength, canvasHeight - strokeWidth / 2);
                    arc.set(strokeWidth / 2, canvasHeight - arcLength - cornerRadius,
                            arcLength + cornerRadius, canvasHeight - strokeWidth / 2);
                    startAngle = 89;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(strokeWidth / 2, canvasHeight - arcLength);
                    // The left edge is drawn upward, from the bottom corner toward the end y.
                    progressBarPath.lineTo(strokeWidth / 2, progressLineEnd.yCoordinate);
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    break;
                case LEFT_TOP_CURVE:
                    progressBarPath.moveTo((strokeWidth + canvasWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(canvasWidth - arcLength, (strokeWidth / 2));
                    arc.set(canvasWidth - arcLength - cornerRadius, (strokeWidth / 2),
                            canvasWidth - (strokeWidth / 2), arcLength + cornerRadius);
                    startAngle = 269;
                    progressBarPath.moveTo(canvasWidth - cornerRadius, (strokeWidth / 2));
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, arcLength);
                    progressBarPath.lineTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    arc.set(canvasWidth - arcLength - cornerRadius, canvasHeight - arcLength - cornerRadius,
                            canvasWidth - strokeWidth / 2, canvasHeight - strokeWidth / 2);
                    startAngle = -1;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(canvasWidth - arcLength, canvasHeight - strokeWidth / 2);
                    progressBarPath.lineTo(arcLength, canvasHeight - strokeWidth / 2);
                    progressBarPath.moveTo(arcLength, canvasHeight - strokeWidth / 2);
                    arc.set(strokeWidth / 2, canvasHeight - arcLength - cornerRadius,
                            arcLength + cornerRadius, canvasHeight - strokeWidth / 2);
                    startAngle = 89;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(strokeWidth / 2, canvasHeight - arcLength);
                    progressBarPath.lineTo(strokeWidth / 2, arcLength);
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    progressBarPath.moveTo(strokeWidth / 2, arcLength);
                    // Top-left square at (strokeWidth/2, strokeWidth/2). 179 starts just before 9
                    // o'clock and sweeps toward 12.
                    arc.set(strokeWidth / 2, (strokeWidth / 2), arcLength + cornerRadius, arcLength + cornerRadius);
                    startAngle = 179;
                    canvas.drawArc(arc, startAngle, progressLineEnd.angle, false, progressBarPaint);
                    break;
                case TOP_LEFT:
                    progressBarPath.moveTo((strokeWidth + canvasWidth) / 2, (strokeWidth / 2));
                    progressBarPath.lineTo(canvasWidth - arcLength, (strokeWidth / 2));
                    arc.set(canvasWidth - arcLength - cornerRadius, (strokeWidth / 2),
                            canvasWidth - (strokeWidth / 2), arcLength + cornerRadius);
                    startAngle = 269;
                    progressBarPath.moveTo(canvasWidth - cornerRadius, (strokeWidth / 2));
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);

                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, arcLength);
                    progressBarPath.lineTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    progressBarPath.moveTo(canvasWidth - strokeWidth / 2, canvasHeight - arcLength);
                    arc.set(canvasWidth - arcLength - cornerRadius, canvasHeight - arcLength - cornerRadius,
                            canvasWidth - strokeWidth / 2, canvasHeight - strokeWidth / 2);
                    startAngle = -1;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);

                    progressBarPath.moveTo(canvasWidth - arcLength, canvasHeight - strokeWidth / 2);
                    progressBarPath.lineTo(arcLength, canvasHeight - strokeWidth / 2);
                    progressBarPath.moveTo(arcLength, canvasHeight - strokeWidth / 2);
                    arc.set(strokeWidth / 2, canvasHeight - arcLength - cornerRadius,
                            arcLength + cornerRadius, canvasHeight - strokeWidth / 2);
                    startAngle = 89;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);

                    progressBarPath.moveTo(strokeWidth / 2, canvasHeight - arcLength);
                    progressBarPath.lineTo(strokeWidth / 2, arcLength);
                    progressBarPath.moveTo(strokeWidth / 2, arcLength);
                    arc.set(strokeWidth / 2, strokeWidth / 2, arcLength + cornerRadius, arcLength + cornerRadius);
                    startAngle = 179;
                    canvas.drawArc(arc, startAngle, 91, false, progressBarPaint);
                    progressBarPath.moveTo(arcLength, strokeWidth / 2);
                    // The final straight runs left to right along the top, from just past the
                    // top-left corner toward the end x near the start point.
                    progressBarPath.lineTo(progressLineEnd.xCoordinate, strokeWidth / 2);
                    canvas.drawPath(progressBarPath, progressBarPaint);
                    break;
            }
        }
    }

    /**
     * function to calculate the final x and y coordinate given the current progress
     *
     * @param progress current progress
     * @param canvas   the canvas
     * @return location of end of progress
     */
    public ProgressEnd getProgressEnd(float progress, Canvas canvas) {
        ProgressEnd progressEnd = new ProgressEnd();

        // Canvas dimensions are read here too, so the path lengths match the coordinates onDraw
        // draws with.
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();
        //all corresponds to the length out of which a corner occupies a part (the arc and half of the orthogonal lines)
        float allCorners = strokeWidth + (2 * cornerRadius);
        // 1.57 is about pi / 2, so this approximates the length of a quarter circle of radius
        // cornerRadius (31.4 in the example).
        float arcLength = cornerRadius * 1.57f;  // length of the arc to curve the corners
        // one is half the width. two = strokeWidth/2 + cornerRadius is how far each corner's
        // circle centre sits from both adjacent edges. three is the straight distance from the
        // start x (one + strokeWidth/2) to the start of the top-right curve (canvasWidth - two).
        float one = canvasWidth / 2;
        float two = allCorners / 2;
        float three = one - two - (strokeWidth / 2);
        //the lines that run along the width and height of the rounded corner squircle
        float topRightLine = three;
        float topRightCurve = (topRightLine + arcLength);
        float rightLine = topRightCurve + canvasHeight - allCorners;
        float rightBottomCurve = rightLine + arcLength;
        float bottomLine = rightBottomCurve + canvasWidth - allCorners;
        float bottomLeftCurve = bottomLine + arcLength;
        float leftLine = bottomLeftCurve + canvasHeight - allCorners;
        float leftTopCurve = leftLine + arcLength;
        float topLeft = leftTopCurve + one - two;
        // Progress is scaled to the full length and then moved back by half the stroke. For
        // example, 50% gives 360.3 and then result 355.3, which lies between 282.8 and 432.8 and
        // so falls on BOTTOM.
        float progressLength = topLeft * progress / 100;
        float result = progressLength - (strokeWidth / 2);
        // Yields the same point as the next branch would for a zero result.
        if (result == 0) {
            progressEnd.place = Place.TOP_RIGHT;
            progressEnd.xCoordinate = one + (strokeWidth / 2);
            progressEnd.yCoordinate = strokeWidth / 2;
        } else if (result < topRightLine) {
            progressEnd.place = Place.TOP_RIGHT;
            progressEnd.xCoordinate = one + (strokeWidth / 2) + result;
            progressEnd.yCoordinate = strokeWidth / 2;
        } else if (result < topRightCurve) {
            progressEnd.place = Place.TOP_RIGHT_CURVE;
            float rightTopArcCounter = result - topRightLine;
            double x = rightTopArcCounter / cornerRadius;
            float xCoordinate = (float) Math.abs(cornerRadius * Math.sin(x));
            float yCoordinate = (float) Math.abs(cornerRadius * Math.cos(x));
            progressEnd.xCoordinate = one + topRightLine + (strokeWidth / 2) + xCoordinate;
            progressEnd.yCoordinate = two - yCoordinate;
            progressEnd.angle = (float) Math.toDegrees(x);
        } else if (result < rightLine) {
            progressEnd.place = Place.RIGHT;
            progressEnd.xCoordinate = canvasWidth - (strokeWidth / 2);
            progressEnd.yCoordinate = (result - topRightCurve) + two;
        } else if (result < rightBottomCurve) {
            progressEnd.place = Place.RIGHT_BOTTOM_CURVE;
            float rightBottomArcCounter = result - rightLine;
            double x = rightBottomArcCounter / cornerRadius;
            float xCoordinate = (float) Math.abs(cornerRadius * Math.cos(x));
            float yCoordinate = (float) Math.abs(cornerRadius * Math.sin(x));
            progressEnd.xCoordinate = one + topRightLine + (strokeWidth / 2) + xCoordinate;
            progressEnd.yCoordinate = canvasHeight - two + yCoordinate;
            progressEnd.angle = (float) Math.toDegrees(x);
        } else if (result < bottomLine) {
            progressEnd.place = Place.BOTTOM;
            float bottomArcCounter = result - rightBottomCurve;
            progressEnd.xCoordinate = canvasWidth - bottomArcCounter - two;
            progressEnd.yCoordinate = canvasHeight - (strokeWidth / 2);
        } else if (result < bottomLeftCurve) {
            progressEnd.place = Place.BOTTOM_LEFT_CURVE;
            float bottomLeftArcCounter = result - bottomLine;
            double x = bottomLeftArcCounter / cornerRadius;
            float xCoordinate = (float) Math.abs(cornerRadius * Math.sin(x));
            float yCoordinate = (float) Math.abs(cornerRadius * Math.cos(x));
            progressEnd.xCoordinate = two - xCoordinate;
            progressEnd.yCoordinate = canvasHeight - two + yCoordinate;
            progressEnd.angle = (float) Math.toDegrees(x);
        } else if (result < leftLine) {
            progressEnd.place = Place.LEFT;
            float leftArcCounter = result - bottomLeftCurve;
            progressEnd.xCoordinate = strokeWidth / 2;
            progressEnd.yCoordinate = canvasHeight - leftArcCounter - two;
        } else if (result < leftTopCurve) {
            progressEnd.place = Place.LEFT_TOP_CURVE;
            float leftTopArcCounter = result - leftLine;
            double x = leftTopArcCounter / cornerRadius;
            float xCoordinate = (float) Math.abs(cornerRadius * Math.cos(x));
            float yCoordinate = (float) Math.abs(cornerRadius * Math.sin(x));
            progressEnd.xCoordinate = two - xCoordinate;
            progressEnd.yCoordinate = two - yCoordinate;
            progressEnd.angle = (float) Math.toDegrees(x);

        } else if (result <= topLeft) {
            progressEnd.place = Place.TOP_LEFT;
            float TopLeftArcCounter = result - leftTopCurve;
            progressEnd.xCoordinate = TopLeftArcCounter + two;
            progressEnd.yCoordinate = strokeWidth / 2;
        }
        // If no range matched, place stays null and the coordinates and angle stay 0.
        return progressEnd;
    }

    /**
     * Result holder filled by getProgressEnd. angle, in degrees swept from the corner's start, is
     * set only for the four curve places; place is null when no range matched.
     */
    private class ProgressEnd {
        private float xCoordinate;
        private float yCoordinate;
        private float angle;
        private Place place;

        public ProgressEnd() {}
    }

    /**
     * The nine segments in the clockwise order the bar travels, starting from the top centre.
     */
    public enum Place {TOP_RIGHT, TOP_RIGHT_CURVE, RIGHT, RIGHT_BOTTOM_CURVE, BOTTOM,
        BOTTOM_LEFT_CURVE, LEFT, LEFT_TOP_CURVE, TOP_LEFT}
}
