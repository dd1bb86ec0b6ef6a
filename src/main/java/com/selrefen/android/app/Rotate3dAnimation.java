/*
 * Animation that spins its view around the vertical axis through a given pivot, moving from
 * fromDegrees to toDegrees. The Camera is created in initialize, so it exists before the first
 * applyTransformation frame, and each frame writes a fresh transform into the frame's matrix.
 */
package com.selrefen.android.app;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private Camera camera;
    
    public Rotate3dAnimation( float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }
    
    @Override
    public void initialize( int width, int height, int parentWidth, int parentHeight) {
        super.initialize( width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }
    
    @Override
    protected void applyTransformation( float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation of the angle: going from 0 to 180 at interpolatedTime 0.5 gives 90
        // degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        
        // save and restore keep one frame's rotation from adding to the next, because the same
        // Camera is reused on every frame.
        camera.save();
        // setLocation runs only from API 14 up; older devices rotate from the camera's default
        // position.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        	camera.setLocation( 0.0f, 0.0f, 100.0f);
        }
        camera.rotateY( degrees);
        camera.getMatrix( matrix);
        camera.restore();
        
        // Moving the pivot to the origin before the rotation and back afterward makes the view
        // turn about (centerX, centerY) rather than its top-left corner.
        matrix.preTranslate( -centerX, -centerY);
        matrix.postTranslate( centerX, centerY);
    }
}
