/*
 * Keeps a z-axis rotation angle with matching forward and inverse 4x4 matrices. transformPoint
 * uses them to map 2D points either way.
 */
package beldatro.android.map;

import android.opengl.Matrix;

class RotationHelper
{
	float angle;
	boolean rotated = false;
	
	float[] forwardMatrix = null;
	float[] inverseMatrix = null;
	
	RotationHelper()
	{
		forwardMatrix = new float[16];
		Matrix.setIdentityM(forwardMatrix, 0);
		inverseMatrix = new float[16];
		Matrix.setIdentityM(inverseMatrix, 0);
	}
	
	float getAngle()
	{
		return this.angle;
	}
	
	boolean isRotated()
	{
		return this.rotated;
	}
	
	/**
	 * Both matrices are built as new arrays and are not updated in place, so a reference to an old
	 * array keeps the previous rotation.
	 */
	void setAngle(final float angle)
	{
		this.angle = angle;
		this.rotated = true;
		
		this.forwardMatrix = new float[16];
		Matrix.setIdentityM(forwardMatrix, 0);
		Matrix.rotateM(forwardMatrix, 0, angle, 0.F, 0.F, 1.F);
		
		this.inverseMatrix = new float[16];
		Matrix.setIdentityM(inverseMatrix, 0);
		Matrix.rotateM(inverseMatrix, 0, -angle, 0.F, 0.F, 1.F);
		
		// Only exactly 0, 360 or -360 resets to identity and clears rotated. An angle such as 720
		// stays rotated, with matrices equivalent to identity.
		if(angle == 0 || Math.abs(angle) == 360)
		{
			this.angle = 0;
			this.rotated = false;
			
			this.forwardMatrix = new float[16];
			Matrix.setIdentityM(forwardMatrix, 0);
			
			this.inverseMatrix = new float[16];
			Matrix.setIdentityM(inverseMatrix, 0);
		}
	}
	
	/**
	 * The point is treated as (x, y, 0, 1). With an angle of 90, the forward matrix maps (1, 0) to
	 * about (0, 1), and the inverse maps it back.
	 */
	Coord transformPoint(float x, float y, boolean inverse)
	{
		float[] inputXY = new float [] {x, y, 0, 1};
		float[] outputXY = new float[4];
		
		if (inverse == true)
		{
			Matrix.multiplyMV(outputXY, 0, inverseMatrix, 0, inputXY, 0);
		}
		else
		{
			Matrix.multiplyMV(outputXY, 0, forwardMatrix, 0, inputXY, 0);
		}
		
		return new Coord(outputXY[0], outputXY[1]);
	}
}
