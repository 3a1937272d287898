/*
 * An image viewer that fits a bitmap to the screen and then lets the user drag it with one finger
 * or pinch-zoom it with two, all through its own image Matrix. setImageBitmap computes the
 * starting scale and centres the image. onTouchEvent moves between NONE, DRAG and ZOOM and applies
 * each gesture to a copy of the matrix saved when the gesture began. On release it clamps or
 * recentres the image and caps zoom at twice the screen size. A near-motionless tap counts as a
 * click, and dragging past an edge asks the OnScrollListener to move to the previous or next
 * image.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.oblalor.android.lib.util.Logger;

public class TouchView extends ImageView {

    /**
     * matrix is the working transform; savedMatrix holds the snapshot taken at the start of each
     * gesture, which moves are measured from.
     */
    Matrix matrix = new Matrix();

    Matrix savedMatrix = new Matrix();// 用于记录开始时候的坐标位置
    /**
     * The identity matrix, used to reset the transform before a new bitmap is fitted.
     */
    float[] matrixValues = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    PointF startPoint = new PointF();

    float scale;
    // 动作标志：无、拖动、缩放
    static final int NONE = 0;

    static final int DRAG = 1;

    static final int ZOOM = 2;

    /**
     * Set by initView to twice the screen size; zoom is capped at these limits when a second
     * finger lifts.
     */
    private float maxWidth;

    private float maxHeight;

    private OnScrollListener gestureListener;

    int mode = NONE;

    int imageWidth, imageHeight;

    // 控件宽高
    int viewWidth, viewHeight;

    // 缩放开始时的两指距离
    float oldDist;

    // 缩放的中心点
    PointF midPoint = new PointF();

    private View.OnClickListener clickListener;

    protected TouchView() {
        super(null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before any bitmap is fitted, because the fitting uses the view and
        // maximum sizes.
        initView();
    }

    /** 拖过图片边缘时询问能否翻到上一张/下一张，返回false表示那边没有图片 */
    public interface OnScrollListener {
        boolean previous();

        boolean next();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.gestureListener = listener;
    }

    /** 控件尺寸取屏幕大小，最大尺寸取其两倍；已有图片恢复到初始缩放 */
    public void initView() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
        // For example, a 1080 by 1920 screen gives maximums of 2160 by 3840.
        maxWidth = viewWidth * 2;
        maxHeight = viewHeight * 2;
        mode = NONE;
        // An image set from XML before this point is refitted with the now-known sizes.
        if (getDrawable() instanceof BitmapDrawable) {
            setImageBitmap(((BitmapDrawable) getDrawable()).getBitmap());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The bitmap must be non-null; its size is read right away.
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        // With positive screen sizes, maxWidth is twice viewWidth, so this branch fits the image
        // to the width, then to the height if it would still be too tall. For example, on 1080 by
        // 1920 a 500 by 2000 image scales by 2.16 to 4320 tall, which exceeds 3840, so it drops to
        // 1920/2000 = 0.96.
        if (maxWidth > viewWidth) {
            scale = (float)viewWidth / imageWidth;
            if (imageHeight * scale > maxHeight) {
                if (maxHeight > viewHeight) {
                    scale = (float)viewHeight / imageHeight;
                } else {
                    scale = maxHeight / imageHeight;
                }
            }
        } else {
            scale = maxWidth / imageWidth;
            if (imageHeight * scale > maxHeight) {
                if (maxHeight > viewHeight) {
                    scale = (float)viewHeight / imageHeight;
                } else {
                    scale = maxHeight / imageHeight;
                }
            }
        }
        // 设置屏幕充满
        setScaleType(ScaleType.MATRIX);
        Matrix mat = getImageMatrix();
        // Resetting to identity stops the previous bitmap's scale and offset from piling onto the
        // new one.
        mat.setValues(matrixValues);
        mat.postScale(scale, scale, 0, 0);// 进行缩放
        // For example, a 540 by 1200 image at scale 2 on 1080 by 1920 gets an offset of (0, -240).
        mat.postTranslate((viewWidth - imageWidth * scale) / 2,
                (viewHeight - imageHeight * scale) / 2);// 使imageview水平竖直居中
        setImageMatrix(mat);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setScaleType(ScaleType.MATRIX);
        // 需要监听 多点触摸和单点移动
        float[] v = new float[9];
        float width = 0, height = 0;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("TouchView", "ACTION_DOWN");
                // The current on-screen matrix is snapshotted so that drag moves are measured from
                // the touch-down position.
                matrix.set(getImageMatrix()); // 获取当前的坐标位置
                savedMatrix.set(matrix); // 记录开始时候的坐标位置
                //获取移动点
                startPoint.set(event.getX(), event.getY());
                // 拖拽模式
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:

                Logger.debug("TouchView", "ACTION_UP");
                // A release while still in ZOOM skips the tap and bounds handling.
                if (mode == ZOOM) {

                } else
                    //没有触发多点操作


                {
                    // A finger that moved less than 5 px counts as a click only when a click
                    // listener is set; without one, the bounds correction below still runs.
                    if (event.getPointerCount() == 1) {
                        //判读点击
                        if(FloatMath.sqrt((event.getX() - startPoint.x) * (event.getX() - startPoint.x) + (event.getY() - startPoint.y) * (event.getY() - startPoint.y)) < 5){
                            //认为手指在点击屏幕
                            if(clickListener != null){
                                clickListener.onClick(this);
                                return true;
                            }
                        }

                        matrix.getValues(v);
                        // Both width and height use the X scale, since every scaling applied here
                        // is uniform.
                        width = imageWidth * v[Matrix.MSCALE_X]; // 获取缩放水平距离 imageWidth *
                        // scale[0]
                        height = imageHeight
                                * v[Matrix.MSCALE_X]; // 获取缩放垂直距离
                        // imageHeight *
                        // scale[0]

                        // 进行边界控制
                        if (viewWidth < width) {
                            if (v[Matrix.MTRANS_X] > 0) {
                                v[Matrix.MTRANS_X] = 0;
                            }
                            if (v[Matrix.MTRANS_X] < viewWidth - width) {
                                v[Matrix.MTRANS_X] = viewWidth
                                        - width;
                            }
                        } else {
                            v[Matrix.MTRANS_X] = (viewWidth - width) / 2;
                        }
                        if (viewHeight < height) {
                            if (v[Matrix.MTRANS_Y] > 0) {
                                v[Matrix.MTRANS_Y] = 0;
                            }
                            if (v[Matrix.MTRANS_Y] < viewHeight - height) {
                                v[Matrix.MTRANS_Y] = viewHeight
                                        - height;
                            }
                        } else {
                            v[Matrix.MTRANS_Y] = (viewHeight - height) / 2;
                        }
                        matrix.setValues(v);
                        setImageMatrix(matrix);
                    }
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                Logger.debug("TouchView", "ACTION_POINTER_DOWN");
                // Two fingers closer than 10 px do not start a zoom, which also avoids a tiny
                // divisor later.
                oldDist = spacing(event);
                if (oldDist > 10) {
                    matrix.set(getImageMatrix());
                    savedMatrix.set(matrix);
                    // The zoom centres on the midpoint of the first two pointers, fixed at gesture
                    // start.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                Logger.debug("TouchView", "ACTION_MOVE");

                if (mode == ZOOM &&
                        event.getPointerCount() >= 2) {

                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        // 进行缩放
                        matrix.set(savedMatrix);
                        float zoom = newDist / oldDist;
                        matrix.postScale(zoom, zoom, midPoint.x, midPoint.y);
                        matrix.getValues(v);
                        width = imageWidth * v[Matrix.MSCALE_X];
                        height = imageHeight * v[Matrix.MSCALE_X]; // 现在宽高度
                        // A zoom that would make the image narrower than 200 px or shorter than
                        // 100 px is rejected, and the display keeps its last accepted matrix.
                        if (height < 100 || width < 200) {
                            matrix.set(savedMatrix);
                        } else {
                            setImageMatrix(matrix);
                        }
                    }
                } else if (mode == DRAG) {
                    if (event.getPointerCount() == 1)//拖拽模式
                    {

                        // A drag applies the total finger offset since touch-down to the snapshot.
                        matrix.set(savedMatrix);
                        //改变position
                        matrix.postTranslate(event.getX() - startPoint.x,
                                event.getY() - startPoint.y);
                        matrix.getValues(v);
                        width = imageWidth * v[Matrix.MSCALE_X]; // 现在宽度
                        height = imageHeight
                                * v[Matrix.MSCALE_Y]; // 现在高度
                        // 进行边界控制
                        // 进行边界控制
                        if (viewWidth > width) {
                            //图片宽度小于控件宽度的时候
                            //滑动的时候按下去和松开的距离
                            if (event.getX() - startPoint.x > 20) {
                                //手往右滑
                                if (gestureListener != null && gestureListener.previous()) {
                                    matrix.set(savedMatrix);
                                    break;
                                }
                            } else if (event.getX() - startPoint.x < -20) {
                                //负的，为往左走
                                //判断右边
                                if (gestureListener != null && gestureListener.next()) {
                                    matrix.set(savedMatrix);
                                    break;
                                }
                            }

                        } else {

                            // When the image is wider, the neighbours are asked only once an edge
                            // is pulled more than 20 px inside the view. For example, width 2000
                            // on a 1080 view asks next() when the X offset drops below -940.
                            if (v[Matrix.MTRANS_X] > 20) {
                                if (gestureListener != null && gestureListener.previous()) {
                                    matrix.set(savedMatrix);
                                    break;
                                }
                            } else if (v[Matrix.MTRANS_X] < viewWidth - width - 20) {
                                if (gestureListener != null && gestureListener.next()) {
                                    matrix.set(savedMatrix);
                                    break;
                                }
                            }

                        }
                        setImageMatrix(matrix);
                    }

                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Logger.debug("TouchView", "ACTION_POINTER_UP");
                // The count still includes the finger being lifted, so any pinch ending here is
                // capped: width first at maxWidth, then height at maxHeight, with the image
                // recentred. For example, a 1000-wide image zoomed to 3000 on a 2160 cap gets
                // scale 2.16 and X offset -540.
                if (event.getPointerCount() >= 2) {

                    matrix.getValues(v);

                    width = imageWidth * v[Matrix.MSCALE_X]; // 现在宽度
                    height = imageHeight
                            * v[Matrix.MSCALE_X]; // 现在高度
                    if (width > maxWidth) {
                        //宽度大于最大宽度
                        v[Matrix.MSCALE_X] = v[Matrix.MSCALE_Y] = maxWidth
                                / imageWidth;
                        v[Matrix.MTRANS_X] = (viewWidth - maxWidth) / 2;
                        v[Matrix.MTRANS_Y] = (viewHeight - imageHeight
                                * v[Matrix.MSCALE_X]) / 2;
                        //如果高度仍大于最大高度
                        if ((imageHeight
                                * v[Matrix.MSCALE_X]) > maxHeight) {
                            v[Matrix.MSCALE_X] = v[Matrix.MSCALE_Y] = maxHeight
                                    / imageHeight;
                            v[Matrix.MTRANS_X] = (viewWidth - imageWidth
                                    * v[Matrix.MSCALE_X]) / 2;
                            v[Matrix.MTRANS_Y] = (viewHeight - maxHeight) / 2;
                        }
                        //重新设置matrix
                        matrix.setValues(v);
                        setImageMatrix(matrix);
                    } else {
                        if ((height) > maxHeight) {
                            v[Matrix.MSCALE_X] = v[Matrix.MSCALE_Y] = maxHeight
                                    / imageHeight;
                            v[Matrix.MTRANS_X] = (viewWidth - imageWidth
                                    * v[Matrix.MSCALE_X]) / 2;
                            v[Matrix.MTRANS_Y] = (viewHeight - maxHeight) / 2;
                        }
                        matrix.setValues(v);
                        setImageMatrix(matrix);
                    }
                }
                // With mode at NONE, the finger left on screen does nothing until a new touch-down
                // starts a drag.
                mode = NONE;
                break;
            default:
                break;
        }
        // Always returning true keeps the rest of the gesture coming to this view.
        return true; // 处理了触摸信息，消息不再传递
    }

    // 触碰两点间距离

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Only the first two pointers are measured.
        return FloatMath.sqrt(x * x + y * y);
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Storing the listener here instead of in View, together with never calling
        // super.onTouchEvent, means clicks come only from the tap check in ACTION_UP.
        this.clickListener = l;
    }
}
