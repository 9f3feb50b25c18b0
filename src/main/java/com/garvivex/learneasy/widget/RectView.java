/*
 * Shows a document image fitted to the view's width and centred vertically, with a draggable
 * selection rectangle over it, and turns that selection back into a Box of corner points as
 * fractions of the image size. A worker thread fetches the bitmap with Glide, onSizeChanged lays
 * out the image and places the selection from the given Box, and onDraw paints the image, a
 * white_overlay fill outside the selection, a blue outline and four L-shaped corner handles. Touch
 * input either pans the image or drags the grabbed corner, and on release snaps the image to cover
 * the selection and recentres both. imageMatrix and the imageLeft/Top/Right/Bottom edges are
 * always shifted together, so getBox can measure the selection against where the image is actually
 * drawn.
 */
package com.garvivex.learneasy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.garvivex.learneasy.R;
import com.garvivex.learneasy.entity.Box;
import com.garvivex.learneasy.entity.ImageBoxEntity;
import com.garvivex.learneasy.entity.LeftBottom;
import com.garvivex.learneasy.entity.LeftTop;
import com.garvivex.learneasy.entity.RightBottom;
import com.garvivex.learneasy.entity.RightTop;

import java.util.concurrent.ExecutionException;

public class RectView extends BaseView {

    /**
     * Position of the event being handled; distanceTo reads it, so it must be set before
     * findNearestCorner runs.
     */
    private float touchX;
    private float touchY;
    /**
     * Previous touch position, used to turn each ACTION_MOVE into a pan delta while no corner is
     * held.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Edges of the drawn image in view coordinates, moved in step with every postTranslate on
     * imageMatrix.
     */
    private float imageLeft;
    private float imageTop;
    private float imageRight;
    private float imageBottom;
    /**
     * Largest distance from a corner at which a touch still grabs it, set to a tenth of the view's
     * smaller side (1080 by 1920 gives 108).
     */
    private float hitRadius;
    private float cornerLength;
    private float cornerThickness;
    private Paint paint;
    /**
     * Corner held by the current gesture, using the numbering of findNearestCorner; 0 means the
     * gesture pans the image.
     */
    private int activeCorner = 0;
    private RectF viewBounds;
    private Path cornersPath;
    private Path cropPath;
    private Path boundsPath;
    private Path verticalBarPath;
    private Path horizontalBarPath;
    private RectF horizontalBarRect;
    private RectF verticalBarRect;
    private RectF selectRect;
    private Matrix imageMatrix;
    /**
     * View centre; clampX, clampY and computeCenterOffset all measure from it.
     */
    private Point center2;
    /**
     * Image size after fitting to the view width; getBox divides by these to normalise
     * coordinates.
     */
    private int scaledWidth;
    private int scaledHeight;

    /**
     * Written by the loader thread and read by onDraw; null until loading finishes, and onDraw
     * then draws no image.
     */
    private Bitmap bitmap;

    private ImageBoxEntity imageBox;

    /**
     * The result depends on onSizeChanged having run, since selectRect and the image edges are
     * created there.
     */
    public Box getBox() {
        float left = selectRect.left;
        float right = selectRect.right;
        float top = selectRect.top;
        float bottom = selectRect.bottom;
        // Offsets are taken from the image's current left and top, so panning the image before
        // reading still gives image-relative values.
        float newLeft = left - imageLeft;
        // Measures the gap from the image's right edge, e.g. scaledWidth 1000, imageRight 1000 and
        // right 800 give 800, which becomes 0.8 below.
        float newRight = scaledWidth - (imageRight - right);
        float newTop = top - imageTop;
        float newBottom = scaledHeight - (imageBottom - bottom);
        // Keeps the ids and select flag of the Box passed in and always sets the other boolean
        // argument to false.
        return new Box(
                box.getSubTaskId(),
                box.getCuotiNo(),
                new LeftBottom(
                        newLeft / scaledWidth,
                        newBottom / scaledHeight
                ),
                new LeftTop(
                        newLeft / scaledWidth,
                        newTop / scaledHeight
                ),
                new RightBottom(
                        newRight / scaledWidth,
                        newBottom / scaledHeight
                ),
                new RightTop(
                        newRight / scaledWidth,
                        newTop / scaledHeight
                ),
                false,
                box.getBoxId(), box.isSelect()
        );
    }

    private Box box;

    /**
     * Starts loading the image at once; the layout fields stay unset until the view gets a size.
     */
    public RectView(Context context, ImageBoxEntity imageBox, Box box) {
        super(context);
        loadImage(imageBox, box);
    }

    private View get() {
        return this;
    }

    /**
     * Glide's submit().get() blocks, so the fetch runs on a new thread, and the redraw is posted
     * back to the UI thread, which needs the context to be an AppCompatActivity or the cast
     * throws.
     */
    private void loadImage(ImageBoxEntity imageBox, Box box) {
        this.imageBox = imageBox;
        this.box = box;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = Glide.with(getContext()).asBitmap().load(imageBox.getDewarpImgUrl()).submit().get();
                    ((AppCompatActivity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                } catch (ExecutionException e) {
                    // On failure the error is only printed and bitmap stays null, so the view
                    // keeps drawing just the overlay and selection.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    /**
     * Example: a 1080 by 1920 view and a 2000 by 1500 image give scaledHeight 810, centre (540,
     * 960) and image edges 0, 555, 1080, 1365.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image height is scaled by the same factor that fits its width to the view; an image
        // width of 0 would make this divide by zero.
        int scaledHeight = (int) ((float) width / imageBox.getWidth() * imageBox.getHeight());
        imageMatrix = new Matrix();
        scaledWidth = width;
        this.scaledHeight = scaledHeight;
        center2 = new Point(width / 2, height / 2);
        Point imageSize = new Point(scaledWidth / 2, this.scaledHeight / 2);
        // The matrix only translates; the width fit is done by scaling the bitmap itself in
        // onDraw.
        imageMatrix.postTranslate(center2.x - imageSize.x, center2.y - imageSize.y);
        imageLeft = center2.x - scaledWidth / 2;
        imageTop = center2.y - this.scaledHeight / 2;
        imageRight = center2.x + scaledWidth / 2;
        imageBottom = center2.y + this.scaledHeight / 2;

        // The corner sizes below are fixed pixel values, and onTouchEvent keeps every side at
        // least twice cornerLength, i.e. 60.
        hitRadius = Math.min(width, height) / 10;
        cornerLength = 30;
        cornerThickness = 8;

        paint = new Paint();
        paint.setAntiAlias(true);

        viewBounds = new RectF();
        selectRect = new RectF();

        // Box fractions are mapped onto the laid-out image: with the example above, leftTop (0.1,
        // 0.2), rightTop x 0.9 and rightBottom y 0.8 give left 108, top 717, right 972, bottom
        // 1203.
        selectRect.set(
                (float) (width * box.getLeftTop().getX())
                ,
                (float) (center2.y - this.scaledHeight / 2) + (float) (this.scaledHeight * box.getLeftTop().getY())
                ,
                (float) (width * box.getRightTop().getX())
                ,
                (float) (center2.y - this.scaledHeight / 2) + (float) (this.scaledHeight * box.getRightBottom().getY())
        );
        viewBounds.set(0, 0, width, height);
        selectRect.set(selectRect);

        cornersPath = new Path();
        boundsPath = new Path();
        cropPath = new Path();
        horizontalBarPath = new Path();
        verticalBarPath = new Path();
        horizontalBarRect = new RectF();
        verticalBarRect = new RectF();
    }

    /**
     * Draw order matters: the image comes first, the overlay covers everything outside the
     * selection, and the outline and handles sit on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != bitmap) {
            int w = bitmap.getWidth();
            // The scale fits the bitmap's width to the view width, and the scaled copy replaces
            // bitmap, so the next frame starts from it.
            float bitmapScale = 1f * width * 1f / (w * 1f);
            bitmap = scaleBitmap(bitmap, bitmapScale);
            canvas.drawBitmap(bitmap, imageMatrix, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white_overlay));
        cornersPath.rewind();
        cropPath.rewind();
        boundsPath.rewind();
        cropPath.addRect(selectRect, Path.Direction.CCW);
        boundsPath.addRect(viewBounds, Path.Direction.CCW);
        // Subtracting the selection from the full view bounds leaves a frame-shaped path, so the
        // overlay tints only the area outside the selection.
        cornersPath.op(boundsPath, cropPath, Path.Op.DIFFERENCE);
        canvas.drawPath(cornersPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        paint.setStrokeCap(Paint.Cap.ROUND);


        paint.setStrokeWidth(1f);

        // A thin outline first, then the style switches back to FILL with the same blue for the
        // solid corner shapes.
        canvas.drawRect(selectRect, paint);

        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
        // Each corner method rewinds and reuses cornersPath, so this must come after the overlay
        // path has been drawn.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomRightCorner(canvas);
        drawBottomLeftCorner(canvas);
    }

    public RectF getOval() {
        return selectRect;
    }

    /**
     * Every event is consumed; only a down that grabs no corner returns before postInvalidate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // With no corner held the image pans: its edges and matrix move by the finger
                // delta while the selection stays put.
                if (activeCorner == 0) {
                    float diffX = touchX - lastTouchX;
                    float diffY = touchY - lastTouchY;
                    imageLeft += diffX;
                    imageRight += diffX;
                    imageTop += diffY;
                    imageBottom += diffY;
                    imageMatrix.postTranslate(diffX, diffY);
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    break;
                }

                // The dragged corner is kept inside the image area as laid out in onSizeChanged,
                // measured from center2 and not from the panned image edges.
                touchX = clampX(touchX);
                touchY = clampY(touchY);


                switch (activeCorner) {
                    case 1:
                        // Each case limits the held corner so that width and height stay at least
                        // 2 * cornerLength; e.g. right 500 caps a dragged left edge at 440.
                        if (touchX > selectRect.right - (cornerLength * 2)) {
                            touchX = selectRect.right - (cornerLength * 2);
                        }
                        if (touchY > selectRect.bottom - (cornerLength * 2)) {
                            touchY = selectRect.bottom - (cornerLength * 2);
                        }
                        selectRect.set(touchX, touchY, selectRect.right, selectRect.bottom);
                        break;
                    case 2:
                        if (touchX < selectRect.left + (cornerLength * 2)) {
                            touchX = selectRect.left + (cornerLength * 2);
                        }
                        if (touchY > selectRect.bottom - (cornerLength * 2)) {
                            touchY = selectRect.bottom - (cornerLength * 2);
                        }
                        selectRect.set(selectRect.left, touchY, touchX, selectRect.bottom);
                        break;
                    case 3:
                        if (touchX < selectRect.left + (cornerLength * 2)) {
                            touchX = selectRect.left + (cornerLength * 2);
                        }
                        if (touchY < selectRect.top + (cornerLength * 2)) {
                            touchY = selectRect.top + (cornerLength * 2);
                        }
                        selectRect.set(selectRect.left, selectRect.top, touchX, touchY);
                        break;
                    case 4:
                        if (touchX > selectRect.right - (cornerLength * 2)) {
                            touchX = selectRect.right - (cornerLength * 2);
                        }
                        if (touchY < selectRect.top + (cornerLength * 2)) {
                            touchY = selectRect.top + (cornerLength * 2);
                        }
                        selectRect.set(touchX, selectRect.top, selectRect.right, touchY);
                        break;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Picks the corner once per gesture; later moves keep using it until the next
                // down.
                activeCorner = findNearestCorner();
                if (activeCorner == 0) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release the image is first shifted so it covers the selection again, using
                // whole-pixel offsets.
                int[] boundsOffset = computeBoundsOffset();
                float dx = (float) (int) (boundsOffset[0]);
                float dy = (float) (int) (boundsOffset[1]);
                imageMatrix.postTranslate(dx, dy);
                imageLeft = imageLeft + dx;
                imageRight = imageRight + dx;
                imageTop = imageTop + dy;
                imageBottom = imageBottom + dy;


                // Then the selection and image move together so the selection's centre lands on
                // the view centre, keeping their relative position unchanged.
                float[] centerOffset = computeCenterOffset();
                float centerOffsetX = centerOffset[0];
                float centerOffsetY = centerOffset[1];
                selectRect.set(
                        selectRect.left + centerOffsetX,
                        selectRect.top + centerOffsetY,
                        selectRect.right + centerOffsetX,
                        selectRect.bottom + centerOffsetY
                );
                imageMatrix.postTranslate(centerOffsetX, centerOffsetY);
                imageLeft = imageLeft + centerOffsetX;
                imageRight = imageRight + centerOffsetX;
                imageTop = imageTop + centerOffsetY;
                imageBottom = imageBottom + centerOffsetY;

                break;
        }

        postInvalidate();
        return true;
    }

    // 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left; 0 when no corner is within hitRadius
    private int findNearestCorner() {

        // Corners are checked top-left, bottom-left, top-right, bottom-right; strict comparisons
        // mean a tie keeps the earlier one, and bottom-right returns at once when it is closest.
        int nearCornerIndex = 0;
        double hitDistance = Double.MAX_VALUE;
        double topLeftDistance = distanceTo(selectRect.left, selectRect.top);
        if (topLeftDistance <= hitRadius) {
            nearCornerIndex = 1;
            hitDistance = topLeftDistance;
        }
        double bottomLeftDistance = distanceTo(selectRect.left, selectRect.bottom);
        if (bottomLeftDistance <= hitRadius && bottomLeftDistance < hitDistance) {
            nearCornerIndex = 4;
            hitDistance = bottomLeftDistance;
        }
        double topRightDistance = distanceTo(selectRect.right, selectRect.top);
        if (topRightDistance <= hitRadius && topRightDistance < hitDistance) {
            nearCornerIndex = 2;
            hitDistance = topRightDistance;
        }
        double bottomRightDistance = distanceTo(selectRect.right, selectRect.bottom);
        if (bottomRightDistance <= hitRadius && bottomRightDistance < hitDistance) {
            return 3;
        }
        return nearCornerIndex;
    }

    /**
     * Each handle is the union of a cornerLength by cornerThickness bar and a cornerThickness by
     * cornerLength bar, both placed inside the selection from its corner.
     */
    private void drawTopLeftCorner(Canvas canvas) {

        horizontalBarRect.set(
                selectRect.left,
                selectRect.top,
                selectRect.left + cornerLength,
                selectRect.top + cornerThickness
        );
        verticalBarRect.set(
                selectRect.left,
                selectRect.top,
                selectRect.left + cornerThickness,
                selectRect.top + cornerLength
        );
        horizontalBarPath.rewind();
        verticalBarPath.rewind();
        cornersPath.rewind();
        horizontalBarPath.addRect(horizontalBarRect, Path.Direction.CCW);
        verticalBarPath.addRect(verticalBarRect, Path.Direction.CCW);
        // Union merges the two overlapping bars into one L-shaped outline so the shared square is
        // filled once.
        cornersPath.op(horizontalBarPath, verticalBarPath, Path.Op.UNION);
        canvas.drawPath(cornersPath, paint);
    }

    private void drawTopRightCorner(Canvas canvas) {

        horizontalBarRect.set(
                selectRect.right - cornerLength,
                selectRect.top,
                selectRect.right,
                selectRect.top + cornerThickness
        );
        verticalBarRect.set(
                selectRect.right - cornerThickness,
                selectRect.top,
                selectRect.right,
                selectRect.top + cornerLength
        );
        horizontalBarPath.rewind();
        verticalBarPath.rewind();
        cornersPath.rewind();
        horizontalBarPath.addRect(horizontalBarRect, Path.Direction.CCW);
        verticalBarPath.addRect(verticalBarRect, Path.Direction.CCW);
        cornersPath.op(horizontalBarPath, verticalBarPath, Path.Op.UNION);
        canvas.drawPath(cornersPath, paint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {

        horizontalBarRect.set(
                selectRect.left,
                selectRect.bottom - cornerThickness,
                selectRect.left + cornerLength,
                selectRect.bottom
        );
        verticalBarRect.set(
                selectRect.left,
                selectRect.bottom - cornerLength,
                selectRect.left + cornerThickness,
                selectRect.bottom
        );
        horizontalBarPath.rewind();
        verticalBarPath.rewind();
        cornersPath.rewind();
        horizontalBarPath.addRect(horizontalBarRect, Path.Direction.CCW);
        verticalBarPath.addRect(verticalBarRect, Path.Direction.CCW);
        cornersPath.op(horizontalBarPath, verticalBarPath, Path.Op.UNION);
        canvas.drawPath(cornersPath, paint);
    }

    private void drawBottomRightCorner(Canvas canvas) {

        horizontalBarRect.set(
                selectRect.right - cornerLength,
                selectRect.bottom - cornerThickness,
                selectRect.right,
                selectRect.bottom
        );
        verticalBarRect.set(
                selectRect.right - cornerThickness,
                selectRect.bottom - cornerLength,
                selectRect.right,
                selectRect.bottom
        );
        horizontalBarPath.rewind();
        verticalBarPath.rewind();
        cornersPath.rewind();
        horizontalBarPath.addRect(horizontalBarRect, Path.Direction.CCW);
        verticalBarPath.addRect(verticalBarRect, Path.Direction.CCW);
        cornersPath.op(horizontalBarPath, verticalBarPath, Path.Op.UNION);
        canvas.drawPath(cornersPath, paint);
    }

    /**
     * Euclidean distance from the current touch point to (x, y), computed in double.
     */
    private double distanceTo(float x, float y) {
        float diffX = touchX - x;
        float diffY = touchY - y;
        return Math.sqrt((double) ((diffX * diffX) + (diffY * diffY)));
    }

    /**
     * Limits x to the horizontal span of the image as laid out in onSizeChanged; with width 1080
     * this is 0 to 1080.
     */
    private float clampX(float x) {
        if (x < ((float) (center2.x - (scaledWidth / 2)))) {
            return (float) (center2.x - (scaledWidth / 2));
        }
        if (x > ((float) (center2.x + (scaledWidth / 2)))) {
            return (float) (center2.x + (scaledWidth / 2));
        }
        return x;
    }

    /**
     * Limits y to the laid-out image's vertical span, e.g. 555 to 1365 for a height of 810 centred
     * at 960.
     */
    private float clampY(float y) {
        if (y < ((float) (center2.y - (scaledHeight / 2)))) {
            return (float) (center2.y - (scaledHeight / 2));
        }
        if (y > ((float) (center2.y + (scaledHeight / 2)))) {
            return (float) (center2.y + (scaledHeight / 2));
        }
        return y;
    }

    /**
     * Returns the whole-pixel shift that moves the image so its edges reach past the selection on
     * each axis.
     */
    private int[] computeBoundsOffset() {
        RectF bounds = getOval();
        if (bounds == null) {
            return new int[]{0, 0};
        }

        float deltaLeft = imageLeft - bounds.left;
        float deltaRight = bounds.right - imageRight;

        int x = 0;

        // A gap on the left wins over one on the right, e.g. imageLeft 50 and selection left 20
        // give -30, moving imageLeft to 20.
        if (deltaLeft > 0) {
            x = -Math.round(deltaLeft);
        } else if (deltaRight > 0) {
            x = Math.round(deltaRight);
        }

        float deltaTop = imageTop - bounds.top;
        float deltaBottom = bounds.bottom - imageBottom;
        int y = 0;

        if (deltaTop > 0) {
            y = -Math.round(deltaTop);
        } else if (deltaBottom > 0) {
            y = Math.round(deltaBottom);
        }
        return new int[]{x, y};
    }

    /**
     * Example: a selection spanning 100 to 300 with center2.x 240 has middle 200, so dx is 40.
     */
    private float[] computeCenterOffset() {
        float middleX = selectRect.left + ((selectRect.right - selectRect.left) / 2);
        float middleY = selectRect.top + ((selectRect.bottom - selectRect.top) / 2);
        float dx = ((float) center2.x) - middleX;
        float dy = ((float) center2.y) - middleY;
        return new float[]{dx, dy};
    }

    /**
     * Returns null for a null bitmap; otherwise makes a new bitmap scaled uniformly by scale,
     * without filtering.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {

        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        Matrix matrix = new Matrix();

        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }
}
