/*
 * Animates a page curl over two bitmaps loaded for settings.id: the top-right corner folds across
 * the page, then the animation resets and the other bitmap comes on top. PageCurlThread calls
 * advance to move touchPoint and switch pages, then requests a redraw. onDraw runs calcCurlPoints,
 * which derives every fold point from touchPoint and the corner. It then runs drawPage, which
 * renders into the offscreen curlBitmap, before copying that bitmap to the screen. advance runs on
 * the animation thread and onDraw on the UI thread, and both use touchPoint, pageIndex and
 * frameDelay. The thread runs only between attach and detach.
 */
package mobi.dorbelio.android.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import mobi.dorbelio.android.adapter.FloatingWindow;
import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.common.util.Constants2;
import mobi.dorbelio.android.common.util.DimenUtil;

public class PageCurlView extends View{

    private Context context;
    
    /**
     * Page size in pixels: the front bitmap's size, or the screen size when the bitmap is larger
     * than the screen.
     */
    private int pageWidth, pageHeight;
    private int screenWidth = 0;
    private int screenHeight = 0;
    Bitmap frontBitmap = null;
    Bitmap backBitmap = null;

    private Paint bitmapPaint;
    
    /**
     * The point on the corner's edge where the fold starts, half the control-point distance beyond
     * topCtrlPoint.
     */
    PointF anchorPoint = new PointF();
    /**
     * The tip of the folded corner, moved by advance; the fold size is the tip's distance from the
     * corner.
     */
    PointF touchPoint = new PointF();
    PointF rightCurveEnd = new PointF();
    
    /**
     * The corner being folded. It is set to (pageWidth, 0), the top-right, and is not changed
     * afterwards in this view.
     */
    private int cornerX = 0;
    private int cornerY = 0;
    
    PointF topCtrlPoint = new PointF();
    PointF topCurveEnd = new PointF();
    PointF rightCtrlPoint = new PointF();
    PointF topCurveMid = new PointF();
    PointF rightAnchorPoint = new PointF();
    PointF rightCurveMid = new PointF();
    /**
     * The distance from touchPoint to the corner, used to size the curl shadow's width.
     */
    float curlWidth;
    float midX, midY, foldAngle;
    
    float matrixValues[] = {0, 0, 0, 0, 0, 0, 0, 0, 1.0f};
    GradientDrawable leftShadow;
    GradientDrawable rightShadow;
    GradientDrawable leftCurlShadow;
    GradientDrawable rightCurlShadow;
    GradientDrawable leftFoldShadow;
    GradientDrawable rightFoldShadow;
    GradientDrawable topFoldShadow;
    GradientDrawable bottomFoldShadow;
    
    float diagonal;
    
    int[] darkColors;
    int[] lightColors;

    private Canvas curlCanvas;
    private Bitmap curlBitmap;
    Paint shadowPaint;
    Paint fillPaint;
    Matrix matrix;
    ColorMatrixColorFilter colorFilter;
    private PageCurlThread animThread = null;
    private Path foldPath;
    private Path backPath;
    private int pageIndex = 0;
    /**
     * Chooses which side of anchorPoint the curl shadow lies on; set by updateCornerSide.
     */
    boolean topRightOrBottomLeft;
    Rect pageRect = null;


    public PageCurlView(Context context, ApiItem settings) {
        super(context);

        this.context = context;
        
        // The loaders must return bitmaps, because the front bitmap's size is read right away.
        // Both files are keyed by settings.id.
        frontBitmap = BitmapHelper.loadFrontBitmap(context, DimenUtil.getFile(context, Constants2.FRONT_PAGE_FILE, settings.id).getAbsolutePath());
        backBitmap = BitmapHelper.loadBackBitmap(context, DimenUtil.getFile(context, Constants2.BACK_PAGE_FILE, settings.id).getAbsolutePath());
        
        pageWidth = frontBitmap.getWidth();
        pageHeight = frontBitmap.getHeight();
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight =  dm.heightPixels;
        diagonal = (float)Math.hypot(screenWidth, screenHeight);
        
        // A bitmap larger than the screen in either dimension makes the page the full screen size
        // in both. For example, an 800x600 bitmap on a 720x1280 screen gives a 720x1280 page.
        if(pageWidth <= screenWidth && pageHeight <= screenHeight) {
        	
        	pageRect = new Rect(0, 0, pageWidth, pageHeight);
            
            // The touch starts on the corner, so the fold begins at zero size.
            cornerX = pageWidth;
            cornerY = 0;
            
            touchPoint.x = pageWidth;
            touchPoint.y = 0;
        }else if (pageWidth > screenWidth || pageHeight > screenHeight) {
        	pageWidth = screenWidth;
        	pageHeight = screenHeight;
        	
        	pageRect = new Rect(0, 0, screenWidth, screenHeight);
            
            cornerX = pageWidth;
            cornerY = 0;
            
            touchPoint.x = pageWidth;
            touchPoint.y = 0;
        }
        
        animThread = new PageCurlThread(this);
        	
        foldPath = new Path();
        backPath = new Path();
           
        initShadows();
        
        
        // Created after any clamping, so the offscreen page matches the measured size.
        curlBitmap  = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        curlCanvas  = new Canvas(curlBitmap); 
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        shadowPaint = new Paint();
        fillPaint   = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        
        ColorMatrix colorMatrix = new ColorMatrix();
        // Each colour channel becomes 0.55 times itself plus 80, so 200 turns into 190. Alpha is
        // scaled by 0.2, so 255 turns into 51.
        float[] elements = new float[] {
                0.55f, 0, 0, 0, 80.0f,
        0, 0.55f, 0, 0, 80.0f, 
        0, 0, 0.55f, 0, 80.0f, 
        0, 0, 0, 0.2f, 0 };
        colorMatrix.set(elements);
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        matrix = new Matrix();
    }

    // The animation runs only while the view is attached, so a closed window stops it.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animThread.setRunning(true);
        animThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animThread.setRunning(false);
        // A stopped thread cannot start again, so a fresh one waits for the next attach.
        animThread = new PageCurlThread(this);
        super.onDetachedFromWindow();
    }
    
    private void updateCornerSide(float x, float y) {
    	// The x and y arguments are not read; only the corner decides the result. With the corner
    	// at (pageWidth, 0), this is true only when pageWidth equals screenWidth. So a 400-wide
    	// page on a 720-wide screen gives false and uses the left curl shadow.
    	if((cornerX == 0 && cornerY == screenHeight) || (cornerX == screenWidth && cornerY == 0)) {
    		this.topRightOrBottomLeft = true;
    	}else {
    		this.topRightOrBottomLeft = false;
    	}
    }
    
    /**
     * Paints b inside the folded corner where backPath uncovers it, then draws a curl shadow one
     * quarter of curlWidth wide beside anchorPoint, rotated to the fold angle. Its length is the
     * screen diagonal, so it spans the page at any angle.
     */
    private void drawFoldShadow(Canvas canvas, Bitmap b) {
        // Outlines the folded-back part: from anchorPoint through the two curve midpoints to
        // rightAnchorPoint and then the corner.
        backPath.reset();
        backPath.moveTo(anchorPoint.x, anchorPoint.y);
        backPath.lineTo(topCurveMid.x, topCurveMid.y);
        backPath.lineTo(rightCurveMid.x, rightCurveMid.y);
        backPath.lineTo(rightAnchorPoint.x, rightAnchorPoint.y);
        backPath.lineTo(cornerX, cornerY);
        backPath.close();

        // The fold angle in degrees, from the horizontal offset of topCtrlPoint and the vertical
        // offset of rightCtrlPoint from the corner.
        foldAngle = (float)Math.toDegrees(Math.atan2(topCtrlPoint.x-cornerX, rightCtrlPoint.y-cornerY));

        int left, right;
        GradientDrawable shadow;
        
        if(this.topRightOrBottomLeft) {
        	// Using the calcCurlPoints example, an anchor x of 313 and a curlWidth of about 107.7
        	// give 313 to 339 here, or 286 to 313 in the other branch.
        	left = (int)anchorPoint.x;
            right = (int)(anchorPoint.x+curlWidth/4);
            shadow = rightCurlShadow;
        } else {
        	left = (int)(anchorPoint.x-curlWidth/4);
            right = (int)anchorPoint.x;
            shadow = leftCurlShadow;
        }
        
        // save/restore confines the clip and the rotation to this page.
        canvas.save();
        // Clipping twice keeps only the area inside both foldPath and backPath, so b appears only
        // in the folded corner.
        canvas.clipPath(foldPath);
        canvas.clipPath(backPath);
        canvas.drawBitmap(b, null, pageRect, null);
        canvas.rotate(foldAngle, anchorPoint.x, anchorPoint.y);
        // The band starts at anchorPoint and runs one diagonal long; the rotation is applied
        // around that same point.
        shadow.setBounds(left, (int)anchorPoint.y, right, (int)(anchorPoint.y+diagonal));
        shadow.draw(canvas);
        canvas.restore();
    }
    
    /**
     * Paints b across pageRect outside the folded corner. foldPath is rebuilt to outline that
     * corner from the current curl points.
     */
    private void drawCurl(Canvas canvas, Bitmap b, Path singleEdge) {
    	foldPath.reset();
        // Outline of the folded corner: a curve from anchorPoint to topCurveEnd, straight lines to
        // the touch point and to rightCurveEnd, a curve to rightAnchorPoint, then the corner.
        foldPath.moveTo(anchorPoint.x, anchorPoint.y);
        foldPath.quadTo(topCtrlPoint.x, topCtrlPoint.y, topCurveEnd.x, topCurveEnd.y);
        foldPath.lineTo(touchPoint.x, touchPoint.y);
        foldPath.lineTo(rightCurveEnd.x, rightCurveEnd.y);
        foldPath.quadTo(rightCtrlPoint.x, rightCtrlPoint.y, rightAnchorPoint.x, rightAnchorPoint.y);
        foldPath.lineTo(cornerX, cornerY);
        foldPath.close();

        canvas.save();
        // Both callers pass foldPath, which was just rebuilt above, so DIFFERENCE paints b
        // everywhere except the folded corner.
        canvas.clipPath(singleEdge, Region.Op.DIFFERENCE);
        canvas.drawBitmap(b, null, pageRect, null);
        canvas.restore();
    }
    
    /**
     * The control points are where the perpendicular bisector of touch-to-corner meets the edges y
     * = cornerY and x = cornerX. For corner (400,0) and touch (300,40): mid is (350,20),
     * topCtrlPoint.x = 350 - 400/50 = 342, and rightCtrlPoint.y = 20 + 2500/20 = 145. When touch equals
     * the corner, float division by zero yields Infinity or NaN rather than throwing.
     */
    private void calcCurlPoints() {
    	// calculate midpoints
        midX = (touchPoint.x+cornerX)/2;
        midY = (touchPoint.y+cornerY)/2;
        
        // calculate control points
        topCtrlPoint.x = midX - (cornerY-midY)*(cornerY-midY)/(cornerX-midX);
        topCtrlPoint.y = cornerY;
        
        rightCtrlPoint.x = cornerX;
        rightCtrlPoint.y = midY - (cornerX-midX)*(cornerX-midX)/(cornerY-midY);
        
        // Places anchorPoint half the topCtrl-to-corner distance beyond topCtrl: 342 - 58/2 = 313
        // in the example. Likewise rightAnchorPoint.y = 145 + 145/2 = 217.5.
        anchorPoint.x = topCtrlPoint.x - (cornerX-topCtrlPoint.x)/2;
        anchorPoint.y = cornerY;
        
        rightAnchorPoint.x = cornerX;
        rightAnchorPoint.y = rightCtrlPoint.y - (cornerY-rightCtrlPoint.y)/2;
        
        // In the example this is hypot(100, 40), about 107.7.
        curlWidth = (float)Math.hypot(touchPoint.x-cornerX, touchPoint.y-cornerY);
        
        // Each curve end is where the line from the touch point through a control point meets the
        // line joining the two anchors.
        topCurveEnd = intersect(touchPoint, topCtrlPoint, anchorPoint, rightAnchorPoint);
        rightCurveEnd = intersect(touchPoint, rightCtrlPoint, anchorPoint, rightAnchorPoint);
        
        // calculate shadow corners
        topCurveMid.x = (anchorPoint.x+topCtrlPoint.x*2+topCurveEnd.x) / 4;
        topCurveMid.y = (topCtrlPoint.y*2+anchorPoint.y+topCurveEnd.y) /4;
        
        rightCurveMid.x = (rightAnchorPoint.x+rightCtrlPoint.x*2+rightCurveEnd.x) /4;
        rightCurveMid.y = (rightCtrlPoint.y*2+rightAnchorPoint.y+rightCurveEnd.y) / 4;
    }
    
    private void initShadows() {
        // Colours are ARGB ints, so 0x333333 has alpha zero and this shadow fades from transparent
        // to alpha 0xb0.
        int[] shadowColors = new int[] { 0x333333, 0xb0333333};
        leftShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
        leftShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        rightShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
        rightShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // The dark colours fade from opaque near-black to fully transparent; the light set starts
        // at half alpha instead.
        darkColors = new int[] { 0xff111111, 0x111111};
        leftCurlShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, darkColors);
        leftCurlShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        rightCurlShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, darkColors);
        rightCurlShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        lightColors = new int[] { 0x80111111, 0x111111};
        leftFoldShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, lightColors);
        leftFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        rightFoldShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, lightColors);
        rightFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        topFoldShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, lightColors);
        topFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        bottomFoldShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, lightColors);
        bottomFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    // intersection of line a-b with line c-d, using slope/intercept form
    public PointF intersect(PointF a, PointF b, PointF c, PointF d) {
        // Returns a new PointF on each call, so calcCurlPoints replaces the topCurveEnd and
        // rightCurveEnd objects every frame.
        PointF e = new PointF();
        float slope1 = (b.y-a.y)/(b.x-a.x);
        float intercept1 = (a.x*b.y - b.x*a.y)/(a.x-b.x);
        float slope2 = (d.y-c.y)/(d.x-c.x);
        float intercept2 = (c.x*d.y - d.x*c.y)/(c.x-d.x);
        // Parallel lines make slope1 - slope2 zero, and a vertical line makes a slope infinite;
        // float division then gives Infinity or NaN instead of throwing.
        e.x = (intercept2 - intercept1)/(slope1 - slope2);
        e.y = slope1*e.x + intercept1;
        return e;
    }
    
    /**
     * pageIndex chooses which bitmap each step uses. drawCurl paints one page outside the folded
     * corner, and drawFoldShadow the other inside it, under the shadow.
     */
    public void drawPage() {
        if(pageIndex == 0) {
            drawCurl(curlCanvas, frontBitmap, foldPath);       
            drawFoldShadow(curlCanvas, backBitmap);
        } else {
            drawCurl(curlCanvas, backBitmap, foldPath);
            drawFoldShadow(curlCanvas, frontBitmap);            
        }
    }
    
    public void advance() {
    	// Each step moves the touch 10 left and 2 down, at 20 ms per frame, until x reaches minus
    	// half the page width. For a 400-wide page that is 60 steps from 400 to -200, ending with
    	// y at 120; the next call then resets.
    	if(touchPoint.x > -(pageWidth/2)) {
    		frameDelay = 20;
    		touchPoint.x -= 10;
    		touchPoint.y += 2;
    	}else {
    		// Back at the corner, the pages swap and the thread waits 3000 ms before folding
    		// again.
    		touchPoint.x = pageWidth;
            touchPoint.y = 0;
            
            if(pageIndex == 0) {
            	frameDelay = 3000;
            	pageIndex = 1;
            }else {
            	frameDelay = 3000;
            	pageIndex = 0;
            }
    	}
    	
    	updateCornerSide(touchPoint.x, touchPoint.y);
    }
    
    int frameDelay = 20;  // 20 milliseconds (50 fps) 

    @Override
    protected void onDraw(Canvas canvas) {
        // Dimmed black fills the whole view each frame, and the curl canvas is reset to opaque
        // grey so the last frame's fold leaves no trace.
        canvas.drawColor(0xe0000000);
        curlCanvas.drawColor(0xffaaaaaa);
        
        // The geometry is recomputed from touchPoint on every draw, so advance only needs to move
        // the touch point.
        calcCurlPoints();
        drawPage();

		// The page is centred, using the page size after any clamping, only when the floating
		// window covers the whole screen. In every other case, including null params, it is drawn
		// at the top-left.
		if (FloatingWindow.getInstance(context).getLayoutParams() == null) {
			 canvas.drawBitmap(curlBitmap, 0, 0, bitmapPaint);
		}else {
			if(FloatingWindow.getInstance(context).getLayoutParams().width >= screenWidth && FloatingWindow.getInstance(context).getLayoutParams().height >= screenHeight) {
				 // Centring example: a 400x300 page on a 720x1280 screen is drawn at (160, 490).
				 canvas.drawBitmap(curlBitmap, (screenWidth/2) - (pageWidth/2), (screenHeight/2) - (pageHeight/2), bitmapPaint);
			}else if(FloatingWindow.getInstance(context).getLayoutParams().width < screenWidth && FloatingWindow.getInstance(context).getLayoutParams().height < screenHeight) {
				 canvas.drawBitmap(curlBitmap, 0, 0, bitmapPaint);
			}else {
				 canvas.drawBitmap(curlBitmap, 0, 0, bitmapPaint);
			}
		}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; the view is always exactly the page size.
        setMeasuredDimension(pageWidth,pageHeight);
    }
}
