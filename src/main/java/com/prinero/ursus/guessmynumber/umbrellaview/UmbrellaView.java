/*
 * Draws a fan of ring-shaped digit segments around a corner of the view, plus an outer control
 * arc, and reports taps on them through OnSegmentSelectedListener. The chained setters only store
 * configuration. onMeasure derives text size, radii and center from the measured size and builds
 * the Segment paths, so settings take effect at the next measure. Touch events set shared state
 * fields that onDraw reads to fill the pressed shape, and the up event turns that state into a
 * callback.
 */
package com.prinero.ursus.guessmynumber.umbrellaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class UmbrellaView extends View {

    /**
     * Compared with origin in onMeasure to put the circle center at the bottom-left or
     * bottom-right corner; any other origin leaves the center unchanged.
     */
    public static final int BOTTOM_LEFT = 0xFFFE1DC0;
    public static final int BOTTOM_RIGHT = 0x0001E240;
    private static final float STROKE_WIDTH = 3f;
    private static final float CONTROL_STROKE_WIDTH = 7;

    protected int circleX;
    protected int circleY;
    protected int controlCircleRadius;
    protected int outerCircleRadius;
    protected int innerCircleRadius;
    private int color;
    private String[] segmentNames;
    private String controlSegmentName;
    private int startAngle;
    private float totalSweepAngle;
    private int segmentCount;
    private int segmentSweepAngle;
    private int origin;
    private int touchCorrection;

    protected Segment[] segments;
    protected Segment controlSegment;
    private Paint paint;
    private Paint controlPaint;
    private Paint textPaint;

    private float textSize;
    private float controlHOffset;
    private float controlVOffset;
    private float segmentHOffset;
    private float segmentVOffset;
    private long timestamp;

    private final static int NOT_TOUCHED_INDEX = -1;
    /**
     * A gesture locks onto one target: whichever of these two flags is set first blocks the other
     * until up or cancel.
     */
    private boolean isTouched = false;
    private boolean isControlTouched = false;
    private int touchedSegmentIndex = NOT_TOUCHED_INDEX;

    public interface OnSegmentSelectedListener {
        void onDigitSelected(View v, int digit);

        void onControlSelected(View v);

        void onControlLongSelected(View v);
    }

    private OnSegmentSelectedListener listener;

    public UmbrellaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmbrellaView setColor(int color) {
        this.color = color;
        return this;
    }

    public UmbrellaView setTotalSweepAngle(float totalSweepAngle) {
        this.totalSweepAngle = totalSweepAngle;
        return this;
    }

    public UmbrellaView setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public UmbrellaView setTouchCorrection(int correction) {
        this.touchCorrection = correction;
        return this;
    }

    public UmbrellaView setSegments(String[] segmentNames) {
        this.segmentNames = segmentNames;
        return this;
    }

    public UmbrellaView setControlSegmentName(String controlSegmentName) {
        this.controlSegmentName = controlSegmentName;
        return this;
    }

    public UmbrellaView setOnSegmentSelectedListener(OnSegmentSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public UmbrellaView setOrigin(int origin) {
        this.origin = origin;
        return this;
    }


    private void initColors() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(STROKE_WIDTH);

        controlPaint = new Paint();
        controlPaint.setAntiAlias(true);
        controlPaint.setColor(color);
        controlPaint.setStyle(Paint.Style.STROKE);
        controlPaint.setStrokeWidth(CONTROL_STROKE_WIDTH);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    /**
     * Splits totalSweepAngle into whole-degree shares: 90 over 10 names gives 9 each, starting at
     * startAngle, startAngle+9 and so on, while 90 over 7 gives 13 each and covers 91. Needs
     * segmentNames non-empty and the radii and center already computed.
     */
    protected void initSegments() {
        segmentCount = segmentNames.length;
        segmentSweepAngle = Math.round(totalSweepAngle / segmentCount);

        segments = new Segment[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            segments[i] = new Segment()
                    .setName(segmentNames[i])
                    .setCenter(circleX, circleY)
                    .setRadius(innerCircleRadius, outerCircleRadius)
                    .setStartAngle(segmentSweepAngle * i + startAngle)
                    .setSweepAngle(segmentSweepAngle)
                    .setTouchCorrection(touchCorrection)
                    .init();
        }
        controlSegment = new Segment()
                .setCenter(circleX, circleY)
                .setRadius(outerCircleRadius, controlCircleRadius)
                .setStartAngle(startAngle)
                .setSweepAngle((int) totalSweepAngle)
                .init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MOVE reuses the down handler so the highlight follows the finger; every event
        // triggers a redraw and is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            timestamp = System.currentTimeMillis();
            handleActionDown(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            handleActionDown(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            handleActionUp(event);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture fires nothing, but its touch state is cleared as on an up event.
            touchedSegmentIndex = NOT_TOUCHED_INDEX;
            isControlTouched = false;
            isTouched = false;
        }
        invalidate();
        return true;
    }

    private void handleActionUp(MotionEvent event) {
        // Both flags cannot be set in one gesture; the segment name must be an integer string or
        // parseInt throws.
        if (isTouched && touchedSegmentIndex != NOT_TOUCHED_INDEX) {
            int digit = Integer.parseInt(segments[touchedSegmentIndex].getName());
            if (listener != null)
                listener.onDigitSelected(this, digit);
        } else if (isControlTouched) {
            // Time since ACTION_DOWN decides between long and short press on the control.
            long dt = System.currentTimeMillis() - timestamp;
            if (dt >= ViewConfiguration.getLongPressTimeout()) {
                if (listener != null)
                    listener.onControlLongSelected(this);
            } else {
                if (listener != null)
                    listener.onControlSelected(this);
            }
        }
        // Reset after every up event so the next gesture starts unlocked.
        touchedSegmentIndex = NOT_TOUCHED_INDEX;
        isControlTouched = false;
        isTouched = false;
    }

    /**
     * Inside the digit ring it recomputes the segment unless the control owns the gesture; inside
     * the control ring it claims the control only if no digit was touched. Moving outside both
     * rings changes nothing.
     */
    private void handleActionDown(MotionEvent event) {
        if (isTouchEventInsideSegments(event)) {
            if (!isControlTouched) {
                calculateTouchedSegment(event);
                isTouched = true;
            }
        } else if (isTouchEventInsideControlSegments(event)) {
            if (!isTouched)
                isControlTouched = true;
        }
    }

    /**
     * A touch exactly on the outer radius fits both rings, but handleActionDown tests the digit
     * ring first.
     */
    private boolean isTouchEventInsideControlSegments(MotionEvent event) {
        double distance = calculateDistance(event.getX(),
                event.getY(), circleX, circleY);
        return distance <= controlCircleRadius && distance >= outerCircleRadius;
    }

    /**
     * Uses the vector from touch to center, whose angle lies in (-180, 180] and differs from the
     * canvas angle of the touch by 180 degrees modulo 360; Segment.isTouched adds touchCorrection
     * before comparing. Center (720,400) and touch (620,300) give atan2(100,100) = 45 degrees,
     * though the touch sits at 225 on the canvas. The first match wins; with no match the previous
     * index is kept.
     */
    private void calculateTouchedSegment(MotionEvent event) {
        int lengthX = circleX - (int) event.getX();
        int lengthY = circleY - (int) event.getY();
        double inputAngle = Math.toDegrees(Math.atan2(lengthY, lengthX));

        for (int i = 0; i < segments.length; i++) {
            Segment segment = segments[i];
            if (segment.isTouched(inputAngle)) {
                touchedSegmentIndex = i;
                break;
            }
        }
    }

    private boolean isTouchEventInsideSegments(MotionEvent event) {
        double distance = calculateDistance(event.getX(),
                event.getY(), circleX, circleY);
        return distance <= outerCircleRadius && distance >= innerCircleRadius;
    }

    private double calculateDistance(float x, float y, int centerX, int centerY) {
        double vector = (Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2));
        return Math.sqrt(vector);
    }

    /**
     * Digits are drawn before the control; each helper sets style and text color per shape because
     * the Paint objects are shared.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSegments(canvas);
        drawControls(canvas);
    }

    private void drawControls(Canvas canvas) {
        if (isControlTouched) {
            controlPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.BLACK);
        } else {
            controlPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(color);
        }
        canvas.drawPath(controlSegment, controlPaint);
        canvas.drawTextOnPath(controlSegmentName, controlSegment, controlHOffset, controlVOffset, textPaint);
    }

    private void drawSegments(Canvas canvas) {
        for (int i = 0; i < segments.length; i++) {
            Segment segment = segments[i];
            if (i == touchedSegmentIndex) {
                paint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.BLACK);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                textPaint.setColor(color);
            }
            canvas.drawPath(segment, paint);
            canvas.drawTextOnPath(segment.getName(), segment, segmentHOffset, segmentVOffset, textPaint);
        }
    }

    /**
     * Order matters: initColors reads textSize, initSegments reads the radii and center, and the
     * segment offsets read segmentSweepAngle and segmentCount.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        textSize = widthSize / 7.8f;
        initColors();
        float textWidth = textPaint.measureText(controlSegmentName);
        // Half the length of an arc of radius widthSize across totalSweepAngle, minus half the
        // label width: width 720 and sweep 90 give pi*720*90/360, about 565, before subtracting.
        controlHOffset = (int) (2 * Math.PI * widthSize / (360f / totalSweepAngle) / 2) - (textWidth / 2);
        controlVOffset = widthSize / 6.75f;

        // Height 400 gives control radius 393, outer (393/5)*4 = 312 and inner 98, truncating at
        // each integer division.
        controlCircleRadius = (int) (heightSize - CONTROL_STROKE_WIDTH);
        outerCircleRadius = (controlCircleRadius / 5) * 4;
        innerCircleRadius = controlCircleRadius / 4;

        if (origin == BOTTOM_LEFT) {
            circleX = 0;
            circleY = heightSize;
        } else if (origin == BOTTOM_RIGHT) {
            circleX = widthSize;
            circleY = heightSize;
        }
        setMeasuredDimension(widthSize, heightSize);

        initSegments();

        // The width of "9" serves as a typical digit width; widthSize / segmentCount is integer
        // division, so segmentCount must be non-zero.
        float segmentWidth = textPaint.measureText("9");
        segmentHOffset = (int) (2 * Math.PI * widthSize / (360f / segmentSweepAngle) / 2) - (segmentWidth / 2)
                - widthSize / segmentCount / 7.7f;
        segmentVOffset = widthSize / 6.75f;
    }
}
