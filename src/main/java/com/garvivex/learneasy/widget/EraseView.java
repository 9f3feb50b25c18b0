/*
 * Shows a bitmap fitted to the view. Two fingers zoom and pan it; one finger draws highlighter
 * strokes or eraser rectangles. initMatrix fits the image into the padded area, userMatrix
 * collects the user's zoom and pan, and displayMatrix is initMatrix followed by userMatrix.
 * Strokes are stored in fitted coordinates, meaning touch points mapped back through the inverse
 * of userMatrix, so they follow later zooms. Touches are ignored until setBitmap's posted work has
 * set ready. Finished strokes go into strokes, undo moves them to redoStack, and the listener is
 * told when each side becomes empty or available.
 */
package com.garvivex.learneasy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvivex.learneasy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.learn.DensityConverter;

/**
 * 绘制白板，可以对绘制内容进行撤销
 * Erase view.
 */
public class EraseView extends View {
    /**
     * Becomes true only at the end of setBitmap's posted runnable. Until then onTouchEvent refuses
     * events, because the matrices may still be null.
     */
    public boolean ready;
    /**
     * Only inverseMatrix exists from the start. The other three are created in setBitmap and set
     * back to null when a null bitmap is passed.
     */
    public Matrix initMatrix, userMatrix, displayMatrix, inverseMatrix = new Matrix();
    /**
     * The fitted image rectangle in view coordinates before the user's zoom or pan. Drawing maps
     * it through userMatrix to clip strokes to the image as it is shown now.
     */
    public RectF imageBounds;
    public BitmapDrawable bitmapDrawable;
    /**
     * 画笔
     */
    public Paint paint;
    public Path currentPath, drawPath = new Path();

    /**
     * Highlighter widths in dp for modes 1 to 5. Entry 0 is also used raw (not converted to px),
     * halved, for the eraser width.
     */
    public int[] strokeWidths;
    public Stroke currentStroke;
    public int shapeMode;//1,2,3,4,5分别对应荧光笔最细,细,中,粗,最粗,6为橡皮擦
    public float baseStrokeWidth;
    /**
     * Id of the finger that started the current stroke. It is checked on each move so the stroke
     * stops growing if that finger's index is gone.
     */
    public int pointerId;

    public int touchState = 0;//0 初始状态,1 单指画线,2 多指缩放或移动
    /**
     * Time of the first touch. A stroke switches to visible drawing state only after 128 ms of
     * movement past this time.
     */
    public long downTime;
    public float startDistance = 1f;//每次缩放检测中第一次触碰两指间距离
    public float lastDistance = 1f;//上一次两指间距离
    public PointF lastPoint = new PointF();
    public PointF midPoint = new PointF();
    public RectF clipRect = new RectF();
    public List<Stroke> strokes;
    public Stack<Stroke> redoStack;
    public EditStateListener editStateListener;

    /**
     * Scratch arrays reused across events. matrixValues is refilled from userMatrix by onDraw and
     * by touch handling, and getOutputBitmap reads it as it was left.
     */
    public float[] touchPoints = new float[2];
    public float[] matrixValues = new float[9];

    /**
     * Strokes are kept in fitted view coordinates. Inverting initMatrix maps them back to bitmap
     * pixels. For example, a 2000 px wide image fitted into 1000 px has a scale of 0.5, so the
     * inverse scale is 2 and a stroke 10 px wide relative to the view is drawn 20 px wide in the
     * output.
     */
    public Bitmap getOutputBitmap() {

        if (bitmapDrawable == null) return null;

        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) return null;

        // With no strokes, the source bitmap itself is returned, not a copy.
        if (strokes.size() <= 0) return bitmap;

        Bitmap outputBitmap;
        // On API 24 and above the output has no alpha channel (RGB_565). Lower levels use
        // ARGB_8888.
        if (Build.VERSION.SDK_INT >= 24) {
            outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        } else {
            outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        Matrix outputMatrix = new Matrix();
        Matrix userMatrix = initMatrix;

        userMatrix.invert(outputMatrix);
        float[] values = new float[9];
        outputMatrix.getValues(values);
        // The paint is shared with onDraw, so its width and style are saved here and restored
        // after the loop.
        float width = paint.getStrokeWidth();//直接复制会导致默认的画笔宽度被改
        Paint.Style style = paint.getStyle();
        Path outputPath = new Path();
        for (Stroke stroke : strokes) {
            stroke.path.transform(outputMatrix, outputPath);
            paint.setStrokeWidth(stroke.getRelativeWidth() * values[Matrix.MSCALE_X]);
            paint.setStyle(style);
            // Eraser strokes are rectangles filled with the paint's colour rather than stroked
            // outlines.
            if (stroke.shape == 6) {//橡皮擦
                paint.setStrokeWidth(strokeWidths[0] / 2f * matrixValues[Matrix.MSCALE_X]);
                paint.setStyle(Paint.Style.FILL);
            }
            canvas.drawPath(outputPath, paint);
        }
        paint.setStrokeWidth(width);
        paint.setStyle(style);

        return outputBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapDrawable == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();

        // The image and strokes are drawn only on this path. With no matrix and no padding, only
        // the raw drawable is drawn, at its own bounds.
        if (displayMatrix != null || top != 0 || left != 0) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(left, top);

            if (displayMatrix != null) {
                canvas.concat(displayMatrix);
            }

            bitmapDrawable.draw(canvas);
            // The canvas is restored after the image is drawn, so strokes are not drawn through
            // displayMatrix. Their own userMatrix transform places them on top of the fitted
            // image.
            canvas.restoreToCount(saveCount);

            if (strokes.size() > 0 || currentStroke != null) {
                float width = paint.getStrokeWidth();

                //绘制已经存在的线条
                drawPath.reset();
                userMatrix.getValues(matrixValues);

                Paint.Style style = paint.getStyle();
                for (Stroke stroke : strokes) {
                    //此时，绘图时的宽度，是原始宽度乘以绘图时图片的缩放比例
                    paint.setStrokeWidth(stroke.getRelativeWidth() * matrixValues[Matrix.MSCALE_X]);
                    paint.setStyle(style);
                    stroke.path.transform(userMatrix, drawPath);
                    if (stroke.shape == 6) {//橡皮擦
                        paint.setStrokeWidth(strokeWidths[0] / 2f * matrixValues[Matrix.MSCALE_X]);
                        paint.setStyle(Paint.Style.FILL);
                    }

                    // Every clip intersects with the same on-screen image rectangle, so nothing
                    // spills outside the image even while zoomed or panned.
                    userMatrix.mapRect(clipRect, imageBounds);
                    //转换线条坐标后再做剪切
                    canvas.clipRect(clipRect, Region.Op.INTERSECT);
                    canvas.drawPath(drawPath, paint);

                }
                paint.setStyle(style);//记得还原画笔的Style

                //绘制当前正在绘制的线条
                if (currentStroke != null && touchState == 1) {
                    int color = paint.getColor();
                    paint.setColor(getResources().getColor(R.color.common_theme_blue_alpha));

                    float dst = shapeMode == 6 ? strokeWidths[0] / 2f : currentStroke.getRelativeWidth();
                    float strokeWith = dst * matrixValues[Matrix.MSCALE_X];
                    paint.setStrokeWidth(strokeWith);
                    //虚线
                    if(shapeMode == 6)
                        paint.setPathEffect(new DashPathEffect(new float[]{strokeWith, strokeWith * 2}, 0));//虚边线

                    currentStroke.path.transform(userMatrix, drawPath);

                    userMatrix.mapRect(clipRect, imageBounds);
                    //转换线条坐标后再做剪切
                    canvas.clipRect(clipRect, Region.Op.INTERSECT);
                    canvas.drawPath(drawPath, paint);

                    paint.setPathEffect(null);
                    paint.setColor(color);
                }
                //还原画笔的宽度
                paint.setStrokeWidth(width);
            }
        } else {
            bitmapDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a bitmap leaves the whole gesture to the parent.
        if (!ready) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                // The touch point is mapped back through userMatrix, so a path drawn while zoomed
                // lines up with the same image spot at any later zoom.
                userMatrix.invert(inverseMatrix);
                inverseMatrix.mapPoints(touchPoints, new float[]{event.getX(), event.getY()});
                currentPath.moveTo(touchPoints[0], touchPoints[1]);

                userMatrix.getValues(matrixValues);
                //传入原始宽度以及绘图时的原始宽度，和缩放比例
                currentStroke = new Stroke(currentPath, baseStrokeWidth, matrixValues[Matrix.MSCALE_X], shapeMode);
                touchState = 0;
                pointerId = event.getPointerId(0);
                downTime = event.getEventTime();
                lastPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to zoom and pan only while still in state 0, before the
                // 128 ms have passed, and it drops the unfinished stroke. Once drawing has
                // started, extra fingers are ignored.
                if (touchState == 0) {
                    touchState = 2;
                    currentPath = null;
                    currentStroke = null;
                    lastDistance = startDistance = computeSpacing(event);
                    computeMidPoint(midPoint, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    int index = event.findPointerIndex(pointerId);
                    if (index != -1) {
                        userMatrix.invert(inverseMatrix);
                        inverseMatrix.mapPoints(touchPoints, new float[]{event.getX(), event.getY()});
                        float x = touchPoints[0];
                        float y = touchPoints[1];
                        if (shapeMode == 6) {//橡皮擦
                            // lastPoint still holds the first touch, because it is not updated
                            // while drawing. The path is therefore reset on each move to a single
                            // rectangle from the first touch point to the finger.
                            inverseMatrix.mapPoints(touchPoints, new float[]{lastPoint.x, lastPoint.y});
                            currentPath.reset();
                            currentPath.addRect(touchPoints[0], touchPoints[1], x, y, Path.Direction.CW);
                        } else {
                            currentPath.lineTo(x, y);
                        }

                        if (event.getEventTime() - downTime > 128) {
                            touchState = 1;
                        }
                    }
                } else {
                    if (event.getPointerCount() >= 2) {
                        float currentDistance = computeSpacing(event);
                        //两指距离变化超过阈值时缩放，否则平移
                        if (Math.abs(currentDistance - startDistance) > 64) {
                            float scale = currentDistance / lastDistance;
                            userMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                            lastPoint.set(event.getX(), event.getY());
                            lastDistance = currentDistance;
                        } else {
                            userMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                            lastPoint.set(event.getX(), event.getY());
                            computeMidPoint(midPoint, event);
                        }
                    }
                    // displayMatrix is rebuilt after every zoom or pan move. onDraw uses it for
                    // the image, while strokes use userMatrix directly.
                    displayMatrix.set(initMatrix);
                    displayMatrix.postConcat(userMatrix);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A cancelled gesture or a short tap also commits its stroke. Any new stroke
                // clears the redo history.
                if (currentStroke != null) {
                    strokes.add(currentStroke);
                    redoStack.clear();
                    currentPath = null;
                    currentStroke = null;

                    if (editStateListener != null) {
                        editStateListener.onUndoAvailable();
                        editStateListener.onRedoEmpty();
                    }
                }
                touchState = 0;

                userMatrix.getValues(matrixValues);
                // Zooming out below the fitted size snaps back to the fitted view and also clears
                // any pan.
                if (matrixValues[Matrix.MSCALE_X] < 1) {
                    userMatrix.reset();
                    displayMatrix.set(initMatrix);
                }

                invalidate();

                break;
            }
        }

        return true;
    }

    /**
     * Both helpers read pointers 0 and 1, so callers must make sure at least two fingers are down.
     */
    public final float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public final void computeMidPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }

    public EraseView(Context context) {
        this(context, null);
    }

    public EraseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EraseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }


    public final void initPaint(Context context) {
        // The stroke and redo lists are created here in the constructor, so undo, redo and drawing
        // work before any bitmap is set.
        strokes = new ArrayList<>();
        redoStack = new Stack<>();
        baseStrokeWidth = DensityConverter.INSTANCE.dp2px(context, 10);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(baseStrokeWidth);
        //荧光笔最细,细,中,粗,最粗
        strokeWidths = new int[]{8, 12, 16, 20, 24};
    }


    public void setPaintWidth(int mode) {
        if (mode > 0 && mode < 6) {
            // Modes 1 to 5 use strokeWidths[mode - 1] in dp, so mode 3 gives 16 dp. Mode 6 and any
            // other mode keep the current width but still set shapeMode.
            baseStrokeWidth = DensityConverter.INSTANCE.dp2px(getContext(), strokeWidths[mode - 1]);
            paint.setStrokeWidth(baseStrokeWidth);
        }
        shapeMode = mode;
    }

    /**
     * The last stroke moves to the redo stack. The listener hears that redo is available and, if
     * the list is now empty, that undo is empty.
     */
    public void undo() {
        if (strokes.size() > 0) {
            Stroke stroke = strokes.remove(strokes.size() - 1);
            redoStack.push(stroke);
            invalidate();

            if (editStateListener != null) {
                editStateListener.onRedoAvailable();
            }
            if (strokes.isEmpty() && editStateListener != null) {
                editStateListener.onUndoEmpty();
            }
        }
    }

    /**
     * This mirrors undo: the top of the redo stack is appended again, and the listener hears that
     * undo is available and, once the stack is empty, that redo is empty.
     */
    public void redo() {
        if (redoStack.size() > 0) {
            Stroke stroke = redoStack.pop();
            strokes.add(stroke);
            invalidate();

            if (editStateListener != null) {
                editStateListener.onUndoAvailable();
            }
            if (redoStack.empty() && editStateListener != null) {
                editStateListener.onRedoEmpty();
            }
        }
    }

    public void setBitmap(final Bitmap bitmap) {
        // Clearing runs at once, not posted, so ready drops immediately and touches stop.
        if (bitmap == null) {
            ready = false;
            bitmapDrawable = null;
            initMatrix = null;
            userMatrix = null;
            displayMatrix = null;
            imageBounds = null;
            strokes.clear();
            invalidate();
            return;
        }
        // Posting means the size is read on the UI thread after the calls already queued, so
        // getWidth and getHeight reflect the layout.
        post(new Runnable() {
            @Override
            public void run() {
                ready = false;
                bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                int imageWidth = bitmapDrawable.getIntrinsicWidth();
                int imageHeight = bitmapDrawable.getIntrinsicHeight();
                int targetWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int targetHeight = getHeight() - getPaddingTop() - getPaddingBottom();

                bitmapDrawable.setBounds(0, 0, imageWidth, imageHeight);

                //用于计算View坐标与图片坐标之间的关系
                initMatrix = new Matrix();
                RectF source = new RectF(0, 0, imageWidth, imageHeight);
                RectF target = new RectF(0, 0, targetWidth, targetHeight);
                // CENTER scales evenly to fit and centers the image. A 2000×1000 image in a
                // 1000×1000 area scales by 0.5 and lands at (0, 250) to (1000, 750).
                initMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);

                //用于记录用户对图片的缩放、移动事件
                userMatrix = new Matrix();

                //用于显示，内部是userMatrix和initMatrix的乘积，简单来讲，就是每次用户做出改变之后，显示矩阵都要重新赋值
                displayMatrix = new Matrix(initMatrix);
                displayMatrix.postConcat(userMatrix);

                //图片在View中的显示区域
                imageBounds = new RectF();
                imageBounds.set(0, 0, imageWidth, imageHeight);
                displayMatrix.mapRect(imageBounds);
                // ready was set to false at the start of this run, so strokes and redo history are
                // cleared every time a new bitmap is applied.
                if (!ready) {
                    //图片发生改变，清除手绘痕迹
                    strokes.clear();
                    redoStack.clear();
                }

                invalidate();

                ready = true;
            }
        });
    }


    public void setOnEditStateChangeListener(EditStateListener listener) {
        this.editStateListener = listener;
    }

    public interface EditStateListener {
        void onUndoAvailable();

        void onRedoAvailable();

        void onUndoEmpty();

        void onRedoEmpty();
    }

    /**
     * Holds the path in fitted coordinates, plus the width and zoom from when it was drawn, so it
     * can be redrawn at any zoom.
     */
    public static class Stroke {
        public Path path;
        public float width;//原始线条粗细
        public float scale;//原始绘图所基于的缩放比例
        public int shape;//荧光笔，橡皮擦

        public Stroke(Path path, float width, float scale, int shape) {
            this.path = path;
            this.width = width;
            this.scale = scale;
            this.shape = shape;
        }

        public float getRelativeWidth() {
            return width / scale;//画笔与绘图缩放倍数的比(相对粗细，相对最原始的绘图坐标而言)
        }
    }
}
