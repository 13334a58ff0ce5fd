package com.pelmerio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * Custom view of an image for display a map with zoom controls.
 */
public class MapImageView extends ImageView implements View.OnTouchListener {
    public static final float SHOW_LOCATIONS_MIN_SCALE = 1.5f; // Min scale for show locations on map
    public static final float CLICK_RADIUS = 16.0f; // Radius for detect a click on a marker
    public static final float MIN_SCALE = 1.0f; // Minimum scale (zoom out)
    public static final float MAX_SCALE = 3.0f; // Maximum scale (zoom in)
    public static final int TEXT_SIZE = 10; // Location text size
    public static boolean debugMode = false; // Debug mode development

    private Context context;
    private Matrix matrix;
    private ScaleGestureDetector scaleGestureDetector;
    private Bitmap markerBitmap;
    private float currentScale = MIN_SCALE;
    private Location selectedLocation = null;
    private Location[] locations = new Location[0];
    private final float[] matrixValues = new float[9];
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int intrinsicWidth;
    private int intrinsicHeight;
    private int outWidth;
    private int outHeight;
    private State state;
    private float markerAnimateY = 0.0f;
    private float prevMoveX;
    private float prevMoveY;
    private boolean cancelClick = false;

    private OnScaleChangeListener onScaleChangeListener;
    private OnLocationClickListener onLocationClickListener;

    /**
     * Load parent view.
     *
     * @param context parent context
     * @param attrs parent attributes
     */
    public MapImageView(Context context, AttributeSet attrs) {
        // The scale detector is always created here, but touch handling is only attached once an
        // image is set through setImageResource.
        super(context, attrs);
        this.context = context;
        this.scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
    }

    /**
     * Called when set the image path by resource ID.
     *
     * @param resId resource ID
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Decoding with inJustDecodeBounds reads only the raw bitmap size, which is the coordinate
        // space locations use; the drawable's intrinsic size may differ by density scaling.
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, bmpOptions);
        outWidth = bmpOptions.outWidth;
        outHeight = bmpOptions.outHeight;
        // init replaces the matrix and resets the state, so setting a new image drops any current
        // zoom and pan.
        init();
    }

    /**
     * Set locations on the map.
     *
     * @param value locations list
     */
    public void setLocations(Location[] value) {
        // The array is kept as given, with no copy; it must not be null, because onDraw and
        // checkClickPoint read its length.
        locations = value;
    }

    /**
     * Initialize view and properties.
     */
    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
        setState(State.NONE);
        matrix = new Matrix();
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
            // The touch listener and the marker animation start only when a drawable exists; a
            // null drawable leaves the view without interaction.
            setOnTouchListener(this);
            // The marker animation reposts itself on every frame and never stops once started.
            runPostOnAnimation(new AnimationMarker());
        }
    }

    /**
     * Control the view dimension.
     *
     * @param widthMeasureSpec width MeasureSpec
     * @param heightMeasureSpec height MeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // The measured size is known here, while getWidth and getHeight still hold the previous
        // layout size; zoomTo does nothing while either is 0.
        viewHeight = getMeasuredHeight();
    }

    /**
     * Control the scale constraints (zoom in and out).
     *
     * @param deltaScale new scale value
     * @return current scale
     */
    private float fixScaleConstraints(float deltaScale) {
        // Clamps to the range 1.0 to 3.0; the listener receives the clamped value together with
        // the old scale before currentScale is updated.
        if (deltaScale <= MIN_SCALE) {
            deltaScale = MIN_SCALE;
        }
        if (deltaScale >= MAX_SCALE) {
            deltaScale = MAX_SCALE;
        }
        if (onScaleChangeListener != null)
            onScaleChangeListener.onScaleChange(deltaScale, currentScale);

        currentScale = deltaScale;

        if (currentScale == MIN_SCALE && onScaleChangeListener != null)
            onScaleChangeListener.onSetMinScale();

        if (currentScale == MAX_SCALE && onScaleChangeListener != null)
            onScaleChangeListener.onSetMaxScale();

        return currentScale;
    }

    /**
     * Scale (zoom in or out) the image view transformation matrix.
     *
     * @param deltaScale scale value
     * @param focusX x position
     * @param focusY y position
     */
    public void zoomTo(float deltaScale, float focusX, float focusY) {
        if (viewWidth == 0 || viewHeight == 0)
            return;

        deltaScale = fixScaleConstraints(deltaScale);
        matrix.setScale(deltaScale, deltaScale);
        // Centres the scaled image in the view. At scale 2 on a 400 px wide view, the offset is
        // -(800 - 400) / 2 = -200.
        matrix.postTranslate(-(viewWidth * deltaScale - viewWidth) / 2, -(viewHeight * deltaScale - viewHeight) / 2);

        // apply translation
        matrix.postTranslate(-(focusX - (viewWidth / 2)) * deltaScale, 0);
        matrix.postTranslate(0, -(focusY - (viewHeight / 2)) * deltaScale);

        updateImageMatrix();
    }

    /**
     * Scale (zoom in or out) the image view transformation matrix with animation.
     *
     * @param deltaScale scale value
     * @param focusX x position
     * @param focusY y position
     */
    public void animatedZoomTo(float deltaScale, float focusX, float focusY) {
        // While in ANIMATE_ZOOM, onTouch ignores every event until the animation sets NONE again.
        setState(State.ANIMATE_ZOOM);
        runPostOnAnimation(new AnimationZoom(deltaScale, focusX, focusY));
    }

    /**
     * Scale (zoom in or out) the selected location.
     *
     * @param deltaScale scale value
     */
    public void animatedZoomTo(float deltaScale) {
        if (selectedLocation != null) {
            // Converts location coordinates from raw bitmap pixels into drawable (intrinsic)
            // pixels before zooming.
            float focusX = selectedLocation.coords.x * ((float) intrinsicWidth / outWidth);
            float focusY = selectedLocation.coords.y * ((float) intrinsicHeight / outHeight);
            animatedZoomTo(deltaScale, focusX, focusY);
        }
    }

    /**
     * Check if a point is inside a circle.
     *
     * @param cx center X
     * @param cy center Y
     * @param px point X
     * @param py point Y
     * @param radius circle radius
     * @return result
     */
    public static boolean isPointInCircle(float cx, float cy, float px, float py, float radius) {
        double distance = Math.sqrt(((cx - px) * (cx - px)) + ((cy - py) * (cy - py)));
        return (distance < radius);
    }

    /**
     * Get the current image view scale.
     *
     * @return scale
     */
    public float getCurrentScale() {
        return currentScale;
    }

    /**
     * Get a value from the matrix.
     *
     * @param m matrix
     * @param whichValue position value
     * @return required value
     */
    private float getMValue(Matrix m, int whichValue) {
        // Reuses the shared matrixValues buffer, so this is not reentrant; read the value before
        // the next call.
        m.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Get the matrix horizontal translation.
     *
     * @return horizontal value
     */
    private float getMTransX() {
        return getMValue(matrix, Matrix.MTRANS_X);
    }

    /**
     * Get the matrix scale.
     *
     * @return scale value
     */
    private float getMScale() {
        return getMValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Get the matrix vertical translation.
     *
     * @return vertical value
     */
    private float getMTransY() {
        return getMValue(matrix, Matrix.MTRANS_Y);
    }

    /**
     * Control (correct) the matrix translation and update.
     */
    public void updateImageMatrix() {
        // Clamps the translation so no empty area shows past the image edges. This assumes the
        // scaled image is at least as large as the view; otherwise both checks fire and the image
        // is pinned to the top-left.
        int previewWidth = (int) (intrinsicWidth * currentScale);
        int previewHeight = (int) (intrinsicHeight * currentScale);

        // control the map translation on horizontal
        if (getMTransX() < -(previewWidth - viewWidth)) {
            matrix.postTranslate(-(getMTransX() + previewWidth - viewWidth), 0);
        }
        if (getMTransX() > 0) {
            matrix.postTranslate(-getMTransX(), 0);
        }
        // control the map translation on vertical
        if (getMTransY() < -(previewHeight - viewHeight)) {
            matrix.postTranslate(0, -(getMTransY() + previewHeight - viewHeight));
        }
        if (getMTransY() > 0) {
            matrix.postTranslate(0, -getMTransY());
        }

        setImageMatrix(matrix);
    }

    /**
     * Set the location marker image.
     *
     * @param resId resource ID
     */
    public void setMarkerResource(int resId) {
        markerBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Get the text size in pixels.
     *
     * @return size in pixels
     */
    private float getTextSize() {
        // Scales by scaledDensity so the text follows the user's font size setting, like sp units.
        return TEXT_SIZE * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Draw on the canvas the locations with the names.
     *
     * @param canvas the canvas used to draw
     */
    private void drawLocations(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());

        for (int i = 0; i < locations.length; i++) {
            float radius = 4.0f, paddingX = 8.0f;
            String text = locations[i].name;

            // Checking route location
            if (text.matches("(?i).*route [0-9]+")) {
                paint.setColor(0xb025639e);
                text = text.replaceAll("[^0-9]+", "");
            } else {
                paint.setColor(0xb092362b);
            }

            float textWidth = paint.measureText(text);
            // Uses the current matrix translation, so labels follow pans and zooms done since the
            // last frame.
            PointF coords = getScaledCoords(locations[i].coords);
            float left = coords.x - (textWidth / 2);
            float top = coords.y;

            // Draw location header
            RectF rectF = new RectF(left - paddingX, top - (-paint.ascent()), left + textWidth + paddingX, (paint.descent()) + top);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            // Draw location name
            paint.setColor(0xffffffff);
            canvas.drawText(text + (debugMode ? " (" + locations[i].coords.x + "," + locations[i].coords.y + ")" : ""), left, top, paint);
        }
    }

    /**
     * Get the selected location scaled coordinates.
     *
     * @return scaled coordinates
     */
    private PointF getScaledCoords() {
        // Callers must check selectedLocation for null first.
        return getScaledCoords(selectedLocation.coords);
    }

    /**
     * Return the point with the result of multiplying the scale by the requested point.
     *
     * @param point image point
     * @return point scale
     */
    private PointF getScaledCoords(Point point) {
        // Maps raw-bitmap coordinates to view pixels. With an intrinsic width of 1000, an outWidth
        // of 500 and a scale of 2, the factor is 4, so x = 100 maps to transX + 400.
        float scaleWidth = intrinsicWidth * currentScale / outWidth;
        float scaleHeight = intrinsicHeight * currentScale / outHeight;

        float x = getMTransX() + (point.x * scaleWidth);
        float y = getMTransY() + (point.y * scaleHeight);

        return new PointF(x, y);
    }

    /**
     * Draw the view and the markers.
     *
     * @param canvas the canvas used to draw
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw locations
        if (currentScale > SHOW_LOCATIONS_MIN_SCALE && locations.length > 0) {
            drawLocations(canvas);
        }

        // draw selected location on map
        if (selectedLocation != null) {
            PointF point = getScaledCoords();
            // Anchors the marker bitmap's bottom centre on the point, plus a bounce offset of 0 to
            // 5 px. markerBitmap must be set before a location is selected.
            canvas.drawBitmap(markerBitmap, point.x - (markerBitmap.getWidth() / 2), point.y - markerBitmap.getHeight() + markerAnimateY, null);
        }

        // debugging
        if (debugMode) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(getTextSize());

            paint.setColor(Color.GREEN);
            canvas.drawCircle(prevMoveX, prevMoveY, 10, paint);

            float scaleWidth = (float) outWidth / intrinsicWidth;
            float scaleHeight = (float) outHeight / intrinsicHeight;
            float posX = ((Math.abs(getMTransX()) + prevMoveX) / currentScale) * scaleWidth;
            float posY = ((Math.abs(getMTransY()) + prevMoveY) / currentScale) * scaleHeight;
            String[] textList = new String[]{
                    "Intrinsic Size: " + intrinsicWidth + "," + intrinsicHeight,
                    "Out Size: " + outWidth + "," + outHeight,
                    "Translate XY: " + Math.abs(getMTransX()) + "," + Math.abs(getMTransY()),
                    "Current Scale: " + currentScale,
                    "Scale XY: " + scaleWidth + "," + scaleHeight,
                    "Click Point: " + posX + "," + posY
            };
            float yPosition = paint.descent() - paint.ascent();
            paint.setColor(0xFF000000);
            for (String text : textList) {
                canvas.drawText(text, 0, yPosition, paint);
                yPosition += (paint.descent() - paint.ascent());
            }
        }
    }

    /**
     * Running animation or asynchronous action on the view.
     *
     * @param action action that will run
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void runPostOnAnimation(Runnable action) {
        // postOnAnimation exists only from API 16; older versions fall back to a delay of about 16
        // ms, roughly one 60 fps frame.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            postOnAnimation(action);
        }
        else {
            postDelayed(action, 16);
        }
    }

    /**
     * Set the image view current state.
     *
     * @param value state
     */
    public void setState(State value) {
        this.state = value;
    }

    /**
     * Checks the click coordinates on the map and compares it to the locations to see if there is any marker in that location.
     *
     * @param posX x position
     * @param posY y position
     */
    private void checkClickPoint(float posX, float posY) {
        // This inverts getScaledCoords: view point to image point, then rescaled to raw bitmap
        // pixels to compare with coords. The hit radius of 16 is therefore measured in raw bitmap
        // pixels, not screen pixels.
        float scaleWidth = (float) outWidth / intrinsicWidth;
        float scaleHeight = (float) outHeight / intrinsicHeight;

        posX = ((Math.abs(getMTransX()) + posX) / currentScale) * scaleWidth;
        posY = ((Math.abs(getMTransY()) + posY) / currentScale) * scaleHeight;

        // Only the first location within the radius is taken, in array order. A listener that
        // returns false blocks the selection.
        for (int i = 0; i < locations.length; i++) {
            if (isPointInCircle(posX, posY, locations[i].coords.x, locations[i].coords.y, CLICK_RADIUS)) {
                boolean result = true;
                if (onLocationClickListener != null)
                    result = onLocationClickListener.onClick(locations[i], i);
                if (result)
                    setSelectedLocation(locations[i]);
                break;
            }
        }
    }

    public Location getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(Location location) {
        selectedLocation = location;
        invalidate();
        // Re-centres on the new location at the current scale; a null location leaves only the
        // invalidate.
        animatedZoomTo(currentScale);
    }

    public OnScaleChangeListener getOnScaleChangeListener() {
        return onScaleChangeListener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.onScaleChangeListener = onScaleChangeListener;
    }

    public OnLocationClickListener getOnLocationClickListener() {
        return onLocationClickListener;
    }

    public void setOnLocationClickListener(OnLocationClickListener onLocationClickListener) {
        this.onLocationClickListener = onLocationClickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // stop event if scaling image
        if (state == State.NONE || state == State.DRAG) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    prevMoveX = event.getX();
                    prevMoveY = event.getY();
                    setState(State.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == State.DRAG) {
                        float deltaX = prevMoveX - event.getX();
                        float deltaY = prevMoveY - event.getY();
                        prevMoveX = event.getX();
                        prevMoveY = event.getY();
                        if (deltaX != 0 || deltaY != 0) {
                            // Any movement marks the gesture as a drag, so lifting the finger does
                            // not count as a marker click.
                            cancelClick = true;
                        }
                        // During a pinch the scale listener pans by the fingers' focus already.
                        if (!scaleGestureDetector.isInProgress()) matrix.postTranslate(-deltaX, -deltaY);
                        updateImageMatrix();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // A finger lifting while another stays down also resets the state, but a pinch
                // stays cancelled as a click until the last finger lifts.
                case MotionEvent.ACTION_POINTER_UP:
                    // Reset before the click check, which may start an animated zoom.
                    setState(State.NONE);
                    if (!cancelClick) {
                        if (debugMode) {
                            prevMoveX = event.getX();
                            prevMoveY = event.getY();
                            invalidate();
                        }
                        checkClickPoint(event.getX(), event.getY());
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) cancelClick = false;
                    break;
            }

            scaleGestureDetector.onTouchEvent(event);
        }

        return true;
    }

    /**
     * An animation, posted on the view, for execute a zoom in or out with delta factor.
     */
    private class AnimationZoom implements Runnable {
        private static final float DURATION = 400.0f;

        private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        private long startTime;
        private float startScale;
        private float targetScale;
        private float focusX;
        private float focusY;

        public AnimationZoom(float targetScale, float focusX, float focusY) {
            this.startScale = currentScale;
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            // Each frame recomputes the scale from the wall clock, so dropped frames shorten the
            // animation rather than slowing it down. The last frame lands exactly on the target
            // because the ratio is capped at 1.
            float elapsed = System.currentTimeMillis() - startTime;
            float deltaScale = calculateDeltaScale();
            zoomTo(deltaScale, focusX, focusY);
            if (elapsed <= DURATION) {
                runPostOnAnimation(this);
            } else {
                setState(State.NONE);
            }
        }

        private float calculateDeltaScale() {
            float elapsed = System.currentTimeMillis() - startTime;
            float interpolatedRatio = Math.min(1f, elapsed / DURATION);
            return startScale + interpolator.getInterpolation(interpolatedRatio) * (targetScale - startScale);
        }
    }

    /**
     * An animation, posted on the view, for animate the selected location marker.
     */
    private class AnimationMarker implements Runnable {
        private static final float DURATION = 200.0f;
        private static final float MIN_VALUE = 0.0f;
        private static final float MAX_VALUE = 5.0f;

        private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        private long startTime = 0;
        private float startValue = MIN_VALUE;
        private float endValue = MAX_VALUE;
        private Boolean inverse = false;

        @Override
        public void run() {
            // A startTime of 0 marks the start of a new half-cycle; the direction alternates, so
            // the marker bobs between 0 and 5 px every 200 ms.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                if (inverse) {
                    startValue = MAX_VALUE;
                    endValue = MIN_VALUE;
                } else {
                    startValue = MIN_VALUE;
                    endValue = MAX_VALUE;
                }
            }

            float elapsed = System.currentTimeMillis() - startTime;
            if (elapsed <= DURATION) {
                markerAnimateY = calculateDeltaValue();
            } else {
                inverse = !inverse;
                startTime = 0;
            }
            invalidate();
            runPostOnAnimation(this);
        }

        private float calculateDeltaValue() {
            float interpolatedRatio = Math.min(1f, (System.currentTimeMillis() - startTime) / DURATION);
            return startValue + interpolator.getInterpolation(interpolatedRatio) * (endValue - startValue);
        }
    }

    /**
     * Scale gesture listener for handle touch events (scrolling and scaling the map).
     */
    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float lastFocusX, lastFocusY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Matrix transformationMatrix = new Matrix();
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            // Scales about the focus point, then adds the focus movement since the last event so
            // that a two-finger pan moves the map too.
            transformationMatrix.postTranslate(-focusX, -focusY);
            transformationMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor());

            // set image dragging
            // (this is the final translation portion)
            float focusShiftX = focusX - lastFocusX;
            float focusShiftY = focusY - lastFocusY;
            transformationMatrix.postTranslate(focusX + focusShiftX, focusY + focusShiftY);

            // set image transformation matrix
            matrix.postConcat(transformationMatrix);

            // get current scale
            float targetScale = getMScale();

            // make sure target scale does not go beyond constraints
            if (targetScale < MIN_SCALE) {
                float normalizeScale = MIN_SCALE / targetScale;
                matrix.postScale(normalizeScale, normalizeScale);
            }
            if (targetScale > MAX_SCALE) {
                float normalizeScale = MAX_SCALE / targetScale;
                matrix.postScale(normalizeScale, normalizeScale);
            }

            fixScaleConstraints(targetScale);

            lastFocusX = focusX;
            lastFocusY = focusY;

            updateImageMatrix();

            // A pinch must never end as a click on a marker.
            cancelClick = true;

            return true;
        }
    }

    /**
     * This enum describes current image view state.
     */
    private enum State {
        NONE, DRAG, ANIMATE_ZOOM
    }

    /**
     * This interface control the map scale and notify when the scale change.
     */
    public interface OnScaleChangeListener {
        void onScaleChange(float newScale, float oldScale);

        void onSetMinScale();

        void onSetMaxScale();
    }

    /**
     * This interface handle the map location (markers) click event.
     */
    public interface OnLocationClickListener {
        boolean onClick(Location location, int index);
    }

    /**
     * A map location (marker).
     */
    public static class Location {
        public final Point coords;
        public final String name;
        public final String id;

        public Location(String name, String id, String coords) {
            this.id = id;
            this.name = name;
            // Expects "x,y" integers in raw bitmap pixels; any other format throws
            // NumberFormatException or ArrayIndexOutOfBoundsException.
            String[] arr = coords.split(",");
            this.coords = new Point(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
        }
    }
}
